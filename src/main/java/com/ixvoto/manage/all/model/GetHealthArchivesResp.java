package com.ixvoto.manage.all.model;

import java.util.List;

public class GetHealthArchivesResp {

    /**
     * status : 1
     * message : 成功
     * data : [{"createTime":"2017-09-20","id":"460330"},{"createTime":"2017-09-20","id":"459750"},{"createTime":"2017-09-19","id":"458847"},{"createTime":"2017-09-18","id":"456333"},{"createTime":"2017-08-31","id":"436860"}]
     */

    public String status;
    public String message;
    public List<Data> data;

    @Override
    public String toString() {
        return "GetHealthArchivesResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        /**
         * createTime : 2017-09-20
         * id : 460330
         */

        public String createTime;
        public String id;

        @Override
        public String toString() {
            return "Data{" +
                    "createTime='" + createTime + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}
