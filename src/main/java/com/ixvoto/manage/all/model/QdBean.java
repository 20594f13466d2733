/*
 * Holds four totals as private strings, with getters and setters that store and return them
 * unchanged. The field names match SignInResp.Data, which keeps totalSignDayNum as an int; here it
 * is a String, so it can be null instead of defaulting to 0.
 */
package com.ixvoto.manage.all.model;

public class QdBean {

    private String totalMiles;
    private String totalConsum;
    private String totalSignDayNum;
    private String totalDay;

    public String getTotalMiles() {
        return totalMiles;
    }

    public void setTotalMiles(String totalMiles) {
        this.totalMiles = totalMiles;
    }

    public String getTotalConsum() {
        return totalConsum;
    }

    public void setTotalConsum(String totalConsum) {
        this.totalConsum = totalConsum;
    }

    public String getTotalSignDayNum() {
        return totalSignDayNum;
    }

    public void setTotalSignDayNum(String totalSignDayNum) {
        this.totalSignDayNum = totalSignDayNum;
    }

    public String getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(String totalDay) {
        this.totalDay = totalDay;
    }
}
