/*
 * Holds a weather reply made of status, state, message and one Data object whose weather values
 * are all strings.
 */
package com.ixvoto.manage.all.model;

public class GetWeatherInfoResp {


    public String status;
    /**
     * Kept alongside status but left out of toString, so printed output never shows it; read the
     * field directly to see it.
     */
    public String state;
    public String message;
    public Data data;

    @Override
    public String toString() {
        return "GetWeatherInfoResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        /**
         * Every weather value is a string, so tmp or pm25 must be parsed before any comparison,
         * and unset ones print as null.
         */
        public String currentcond;
        public String tmp;
        public String cond;
        public String condImg;
        public String daystr;
        public String pm25;
        public String weekstr;

        @Override
        public String toString() {
            return "Data{" +
                    "currentcond='" + currentcond + '\'' +
                    ", tmp='" + tmp + '\'' +
                    ", cond='" + cond + '\'' +
                    ", condImg='" + condImg + '\'' +
                    ", daystr='" + daystr + '\'' +
                    ", pm25='" + pm25 + '\'' +
                    ", weekstr='" + weekstr + '\'' +
                    '}';
        }
    }
}
