/*
 * Holds a status, a message and a single Data with username, session_id, name and userimage
 * strings. The outer toString prints data last through Data.toString, and Data.toString lists name
 * first, then session_id, userimage and username, not in declaration order.
 */
package com.ixvoto.manage.all.model;

public class ZhiJingMatchingResp {

    public Data data;
    public String status;
    public String message;

    @Override
    public String toString() {
        return "ZhiJingMatchingResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String username;
        public String session_id;
        public String name;
        public String userimage;

        @Override
        public String toString() {
            return "Data{" +
                    "name='" + name + '\'' +
                    ", session_id='" + session_id + '\'' +
                    ", userimage='" + userimage + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }
    }
}
