/*
 * Holds a status, a message and a list of Data entries, each describing one piece of equipment
 * with string fields; both classes carry only public fields and print every field through
 * toString.
 */
package com.ixvoto.manage.all.model;

public class ZhijingGetParkApparatusListResp {
    public String status;
    public String message;
    public java.util.List<ZhijingGetParkApparatusListResp.Data> data;

    @Override
    public String toString() {
        // The list prints through each Data's own toString, so the whole response comes out as one
        // nested string.
        return "ZhijingGetParkApparatusListResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String consumes;
        public String equ_name;     //器材名称
        public String exerciseNum;  //锻炼次数
        public String mac;          //器材id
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
