package com.ixvoto.manage.all.model;

public class GetActivityDetailResp {


    public String code;
    public String message;
    public Data data;

    @Override
    public String toString() {
        return "GetActivityDetailResp{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String description;
        public String etime;
        public String info_type;
        public String ntype;
        public String stime;
        public String title;
        @Override
        public String toString() {
            return "Data{" +
                    "description='" + description + '\'' +
                    ", etime='" + etime + '\'' +
                    ", info_type='" + info_type + '\'' +
                    ", ntype='" + ntype + '\'' +
                    ", stime='" + stime + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
