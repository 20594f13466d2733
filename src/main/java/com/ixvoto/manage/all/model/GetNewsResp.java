/*
 * Holds a news reply made of an int code, a message and a list of string-only Data entries, each
 * shown through its own toString when the reply is printed.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class GetNewsResp {


	public int code;
	public String message;
	public List<Data> data;

	@Override
	public String toString(){
		return "GetNewsResp{" +
				"code=" + code +
				", message='" + message + '\'' +
				", data=" + data +
				'}';
	}

	public static class Data {

		/**
		 * Declared above the fields it reads, which Java allows; unset fields print as null.
		 */
		@Override
		public String toString() {
			return "Data{" +
					"image='" + image + '\'' +
					", info_id='" + info_id + '\'' +
					", info_type='" + info_type + '\'' +
					", is_over='" + is_over + '\'' +
					", num='" + num + '\'' +
					", title='" + title + '\'' +
					'}';
		}

		public String image;
        public String info_id;
        public String info_type;
        public String is_over;
        public String num;
		public String title;

	}

}
