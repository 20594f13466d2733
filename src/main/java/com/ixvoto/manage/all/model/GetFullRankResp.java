package com.ixvoto.manage.all.model;

public class GetFullRankResp {
    public String state;
    public String status;
    public String message;

    public Data data;
    public static final String FLAG_SELF = "1";
    public static final String FLAG_OTHER = "0";

    public static class Data {
        public String rank;
        public String flag;
        public String user_id;
        public String user_name;
        public String gender;
        public String img_url;
        public String stepNum;
        public String total_mileage;
        public String total_duration;
        public String total_comsume;
        
    }

}
