/*
 * Holds a sign-in summary reply. Unlike most replies here it exposes getters, which return the
 * public fields unchanged except for the sign-day count.
 */
package com.ixvoto.manage.all.model;

public class GetSignInInfoResp {

    public String status;
    public Data data;
    public String message;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "GetSignInInfoResp{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public static class Data{
        public String totalMiles;
        public String totalConsum;
        /**
         * The only non-string field in Data; its getter hands it back as a string instead.
         */
        public int totalSignDayNum;
        public String totalDay;

        public String getTotalMiles() {
            return totalMiles;
        }

        public String getTotalConsum() {
            return totalConsum;
        }

        /**
         * Turns the int into text by string concatenation, so 12 becomes "12" and an unset count
         * becomes "0". This getter therefore never returns null, unlike the other three.
         */
        public String getTotalSignDayNum() {
            return totalSignDayNum + "";
        }

        public String getTotalDay() {
            return totalDay;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "totalMiles='" + totalMiles + '\'' +
                    ", totalConsum='" + totalConsum + '\'' +
                    ", totalSignDayNum=" + totalSignDayNum +
                    ", totalDay='" + totalDay + '\'' +
                    '}';
        }
    }

}
