/*
 * Holds a status, a message and a list of Data records. Each record is a park with id, code, name
 * and coordinate strings plus a list of Node entries, and each Node carries a mac, names and its
 * own coordinates. Every class prints all its fields through toString.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class ZhijingGetParkApparatusResp {
    public String status;
    public String message;
    public List<Data> data;

    @Override
    public String toString() {
        return "ZhijingGetParkApparatusResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String park_id;
        public String park_code;
        public String park_name;
        public String longitude;
        public String latitude;
        /**
         * Printed last in toString, after the park fields, through each Node's own toString.
         */
        public List<Node> nodes;
        @Override
        public String toString() {
            // Fields print in alphabetical order rather than declaration order, so latitude comes
            // before longitude and nodes comes last.
            return "Data{" +
                    "latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", park_code='" + park_code + '\'' +
                    ", park_id='" + park_id + '\'' +
                    ", park_name='" + park_name + '\'' +
                    ", nodes=" + nodes +
                    '}';
        }
    }
    public static class Node {
        public String mac;
        public String equ_Name;
        public String node_Name;
        public String longitude;
        public String latitude;

        @Override
        public String toString() {
            return "Node{" +
                    "equ_Name='" + equ_Name + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", mac='" + mac + '\'' +
                    ", node_Name='" + node_Name + '\'' +
                    '}';
        }
    }
}
