package com.ixvoto.manage.all.model;

import java.util.List;

public class GetAllTrailNodeInfoResp {
    
    
    public String code;
    public String message;
    public List<Data> data;


    @Override
    public String toString() {
        return "GetAllTrailNodeInfoResp{" +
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
        public String ismap;
        public List<Node> list;

        @Override
        public String toString() {
            return "Data{" +
                    "cate_name='" + cate_name + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", trail_id='" + trail_id + '\'' +
                    ", trail_length='" + trail_length + '\'' +
                    ", ismap='" + ismap + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    public static class Node {
        public String node_name;
        public String mac;
        public String latitude;
        public String longitude;
        public List<AdjoinNode> list;

        @Override
        public String toString() {
            return "Node{" +
                    "node_name='" + node_name + '\'' +
                    ", mac='" + mac + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", list=" + list +
                    '}';
        }
    }
    public static class AdjoinNode {
        public String adjoin_node_name;
        public String length;

        @Override
        public String toString() {
            return "AdjoinNode{" +
                    "adjoin_node_name='" + adjoin_node_name + '\'' +
                    ", length='" + length + '\'' +
                    '}';
        }
    }
}
