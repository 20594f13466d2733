/*
 * Holds a score reply with a string status, a message and a list of Data rows, all public and
 * mutable, defaulting to null or 0. Each row carries nine numbered flags, then nine counters named
 * by scope (nation, province, city) and by period (month, week, day).
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class GetRecentScoreResp {

    public String status;
    public String message;
    public List<Data> data;

    @Override
    public String toString() {
        return "GetRecentScoreResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data{
        /**
         * flag1 to flag9 are separate ints rather than an array, so adding a tenth means a new
         * field plus a new toString entry.
         */
        public int flag1;
        public int flag2;
        public int flag3;
        public int flag4;
        public int flag5;
        public int flag6;
        public int flag7;
        public int flag8;
        public int flag9;
        /**
         * Fields follow scope-then-period order, month before week before day, and toString prints
         * them in that same order.
         */
        public int nation_wide_month;
        public int nation_wide_week;
        public int nation_wide_day;
        public int province_wide_month;
        public int province_wide_week;
        public int province_wide_day;
        public int city_wide_month;
        public int city_wide_week;
        public int city_wide_day;

        @Override
        public String toString() {
            return "Data{" +
                    "flag1=" + flag1 +
                    ", flag2=" + flag2 +
                    ", flag3=" + flag3 +
                    ", flag4=" + flag4 +
                    ", flag5=" + flag5 +
                    ", flag6=" + flag6 +
                    ", flag7=" + flag7 +
                    ", flag8=" + flag8 +
                    ", flag9=" + flag9 +
                    ", nation_wide_month=" + nation_wide_month +
                    ", nation_wide_week=" + nation_wide_week +
                    ", nation_wide_day=" + nation_wide_day +
                    ", province_wide_month=" + province_wide_month +
                    ", province_wide_week=" + province_wide_week +
                    ", province_wide_day=" + province_wide_day +
                    ", city_wide_month=" + city_wide_month +
                    ", city_wide_week=" + city_wide_week +
                    ", city_wide_day=" + city_wide_day +
                    '}';
        }
    }
}
