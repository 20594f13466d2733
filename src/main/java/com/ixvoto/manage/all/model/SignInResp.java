/*
 * Holds a status, a message and a nested Data of sign-in totals, read through getters with no
 * setters, so values arrive by assigning the public fields. toString includes data through
 * Data.toString, or prints null when data is absent.
 */
package com.ixvoto.manage.all.model;

public class SignInResp {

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
        return "SignInResp{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public static class Data {

        public String totalMiles;
        public String totalConsum;
        public int totalSignDayNum;
        public String totalDay;

        public String getTotalMiles() {
            return totalMiles;
        }

        public String getTotalConsum() {
            return totalConsum;
        }

        /**
         * Converts the int count to text by concatenation, so 7 becomes "7" and an unset count
         * reads "0", never null, in line with the String getters beside it.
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
