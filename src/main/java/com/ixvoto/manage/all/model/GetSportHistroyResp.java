/*
 * Holds a sport history reply as status, message and a list of Data entries, each with a date,
 * distants, time and trail name.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class GetSportHistroyResp {


	public String status;
	public String message;
	public List<Data> data;

	@Override
	public String toString() {
		return "GetSportHistroyResp{" +
				"status='" + status + '\'' +
				", message='" + message + '\'' +
				", data=" + data +
				'}';
	}

	/**
	 * All four fields are strings, so sorting by date or distance needs parsing first.
	 */
	public static class Data {
		public String date;
		public String distants;
		public String time;
		public String trailName;

		@Override
		public String toString() {
			return "Data{" +
					"date='" + date + '\'' +
					", distants='" + distants + '\'' +
					", time='" + time + '\'' +
					", trailName='" + trailName + '\'' +
					'}';
		}
	}
}
