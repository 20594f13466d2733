/*
 * Holds a ranking reply as plain public fields: an int status, a message and a list of per-user
 * Data rows. There is no constructor, so unset ints stay 0 and unset references stay null.
 * toString embeds the list's own text, which for standard lists calls each row's toString, so
 * printing the reply shows every row.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class GetMySportRankResp {

    public int status;
    public String message;
    public List<Data> data;

    @Override
    public String toString() {
        return "GetMySportRankResp{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One user's row. Its numeric fields are ints except total_mileage, so a value such as 12.5
     * keeps its fraction.
     */
    public static class Data{
        public int flag;
        public int gender;
        public String img_url;
        public int liveness;
        public int mon_ranking;
        public int rank;
        public int today_ranking;
        public double total_mileage;
        public int total_ranking;
        public int user_id;
        public String user_name;
        public int week_ranking;


        @Override
        public String toString() {
            return "Data{" +
                    "flag=" + flag +
                    ", gender=" + gender +
                    ", img_url='" + img_url + '\'' +
                    ", liveness=" + liveness +
                    ", mon_ranking=" + mon_ranking +
                    ", rank=" + rank +
                    ", today_ranking=" + today_ranking +
                    ", total_mileage=" + total_mileage +
                    ", total_ranking=" + total_ranking +
                    ", user_id=" + user_id +
                    ", user_name='" + user_name + '\'' +
                    ", week_ranking=" + week_ranking +
                    '}';
        }
    }
}
