package com.ixvoto.manage.all.model;

import java.util.List;

public class GetAllTrailInfoResp {
    
    public String code;
    public String message;
    public List<Data> data;

    @Override
    public String toString() {
        return "GetAllTrailInfoResp{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String cate_name;
        public String latitude;
        public String longitude;
        public String trail_id;
        public String trail_length;

        @Override
        public String toString() {
            return "Data{" +
                    "cate_name='" + cate_name + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", trail_id='" + trail_id + '\'' +
                    ", trail_length='" + trail_length + '\'' +
                    '}';
        }
    }

}
