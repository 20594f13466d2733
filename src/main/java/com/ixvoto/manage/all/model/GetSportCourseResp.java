/*
 * Holds a course summary reply made of status, message and a single Data object. Data's counts and
 * totals are strings that callers must parse before doing arithmetic. Data also holds a list of
 * Trail entries, and printing the reply walks down through Data into each Trail's toString.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class GetSportCourseResp {



    public String status;

    public String message;

    public Data data;

    @Override
    public String toString() {
        return "GetSportCourseResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {



        public String userLev;
        public String trailNum;
        public String sumMiles;
        public String provinceNum;
        public String cityNum;
        public List<Trail> trailList;

        @Override
        public String toString() {
            return "Data{" +
                    "userLev='" + userLev + '\'' +
                    ", trailNum='" + trailNum + '\'' +
                    ", sumMiles='" + sumMiles + '\'' +
                    ", provinceNum='" + provinceNum + '\'' +
                    ", cityNum='" + cityNum + '\'' +
                    ", trailList=" + trailList +
                    '}';
        }
    }
    /**
     * Declared at the outer level beside Data, not inside it, so it is named
     * GetSportCourseResp.Trail. Its distance field is spelled sumMils, unlike Data's sumMiles.
     */
    public static class Trail {

        public String no;
        public String sumMils;
        public String trail_id;
        public String trail_name;

        @Override
        public String toString() {
            return "Trail{" +
                    "no='" + no + '\'' +
                    ", sumMils='" + sumMils + '\'' +
                    ", trail_id='" + trail_id + '\'' +
                    ", trail_name='" + trail_name + '\'' +
                    '}';
        }
    }
}
