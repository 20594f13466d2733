/*
 * Holds a status, a message and a list of history entries, each with addr, day, issuccess,
 * otherside and type as strings. issuccess is text, not a boolean, so callers must compare its
 * content. toString prints the list after status and message, through each entry's own toString.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class ZhiJingMatchingHistroyScoreResp {

    public List<Data> data;
    public String status;
    public String message;

    @Override
    public String toString() {
        return "ZhiJingMatchingHistroyScoreResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String addr;
        public String day;
        public String issuccess;
        public String otherside;
        public String type;

        @Override
        public String toString() {
            return "Data{" +
                    "addr='" + addr + '\'' +
                    ", day='" + day + '\'' +
                    ", issuccess='" + issuccess + '\'' +
                    ", otherside='" + otherside + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
