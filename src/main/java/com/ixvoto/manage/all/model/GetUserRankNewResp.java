/*
 * Holds a ranking reply in which status and every row value are strings, including rank, gender
 * and total_mileage, so numeric comparisons need parsing first. Rows resemble those of
 * GetSportRankResp but have no liveness field and add stepNum. toString prints each row field in
 * declaration order.
 */
package com.ixvoto.manage.all.model;

import java.util.List;


public class GetUserRankNewResp {



    public String status;
    public String message;
    public List<Data> data;

    @Override
    public String toString() {
        return "GetUserRankNewResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String flag;
        public String gender;
        public String img_url;
        public String mon_ranking;
        public String rank;
        public String today_ranking;
        public String total_mileage;
        public String total_ranking;
        public String user_id;
        public String user_name;
        public String week_ranking;
        /**
         * Among the ranking replies shown, only this row type has stepNum. It is a string, so when
         * unset it prints as null rather than 0.
         */
        public String stepNum;

        @Override
        public String toString() {
            return "Data{" +
                    "flag='" + flag + '\'' +
                    ", gender='" + gender + '\'' +
                    ", img_url='" + img_url + '\'' +
                    ", mon_ranking='" + mon_ranking + '\'' +
                    ", rank='" + rank + '\'' +
                    ", today_ranking='" + today_ranking + '\'' +
                    ", total_mileage='" + total_mileage + '\'' +
                    ", total_ranking='" + total_ranking + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", week_ranking='" + week_ranking + '\'' +
                    ", stepNum='" + stepNum + '\'' +
                    '}';
        }
    }
}
