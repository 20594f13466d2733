/*
 * Holds a sport target reply as six public strings, including step count, time, speed and
 * completion percentage, all printed by toString in declaration order.
 */
package com.ixvoto.manage.all.model;

public class GetSportTargetResp {


	public String status;
	public String stepCountComplete;
	public String time;
	public String speed;
	public String percentComplete;
	public String message;

	@Override
	public String toString() {
		return "GetSportTargetResp{" +
				"status='" + status + '\'' +
				", stepCountComplete='" + stepCountComplete + '\'' +
				", time='" + time + '\'' +
				", speed='" + speed + '\'' +
				", percentComplete='" + percentComplete + '\'' +
				", message='" + message + '\'' +
				'}';
	}
}
