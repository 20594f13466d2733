/*
 * Holds a user sport summary reply as five public strings, with consume, mileage and speed kept as
 * text and printed by toString.
 */
package com.ixvoto.manage.all.model;

public class GetUserSportInfoResp {

	
	public String status;
	public String message;
	public String consume;
	public String mileage;
	public String speed;

	@Override
	public String toString() {
		return "GetUserSportInfoResp{" +
				"status='" + status + '\'' +
				", message='" + message + '\'' +
				", consume='" + consume + '\'' +
				", mileage='" + mileage + '\'' +
				", speed='" + speed + '\'' +
				'}';
	}
}
