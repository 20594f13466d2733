/*
 * Holds a list reply of all-string Data entries plus state and message strings; with no toString,
 * printing shows only the default object identity.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class GetNewsActivityListResp {
	
    public List<Data> data;
    public String message;


    public String state;

	public static class Data {

        public String image;
        public String info_id;
        public String info_type;
        public String is_over;
        public String num;
        public String summary;
        public String title;
	}

}
