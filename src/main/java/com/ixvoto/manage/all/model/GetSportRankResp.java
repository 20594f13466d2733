/*
 * Holds a ranking reply with an int status, a message and a list of per-user Data rows. Its fields
 * and toString output match GetMySportRankResp name for name, apart from the class names printed.
 * Fields are public and there is no constructor, so unset ints read 0 and references read null.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class GetSportRankResp {

    public int status;
    public String message;
    public List<Data> data;

    @Override
    public String toString() {
        return "GetSportRankResp{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data{

        public int flag;
        public int gender;
        public String img_url;
        public int liveness;
        public int mon_ranking;
        public int rank;
        public int today_ranking;
        /**
         * The only floating-point field in a row, so a fractional mileage such as 3.75 survives;
         * every other numeric field is an int.
         */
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
