/*
 * Holds a status, a message and a list of per-device records, each with consumes, equ_name,
 * exerciseNum, mac and node_name as strings. toString prints data through List.toString, which
 * calls each Data.toString and gives [Data{...}, Data{...}], or null when the list is unset.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class ZhiJingGetUserInParkSportInfoResp {

    public List<Data> data;
    public String status;
    public String message;

    @Override
    public String toString() {
        return "ZhiJingGetUserInParkSportInfoResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String consumes;
        public String equ_name;
        public String exerciseNum;
        public String mac;
        public String node_name;

        @Override
        public String toString() {
            return "Data{" +
                    "consumes='" + consumes + '\'' +
                    ", equ_name='" + equ_name + '\'' +
                    ", exerciseNum='" + exerciseNum + '\'' +
                    ", mac='" + mac + '\'' +
                    ", node_name='" + node_name + '\'' +
                    '}';
        }
    }
}
