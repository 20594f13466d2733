/*
 * Holds four text totals for the sign-in screen as private fields with plain getters and setters;
 * each starts null and is stored exactly as given, without parsing or checks.
 */
package com.ixvoto.zhipao.modes;

/**
 * description：签到 界面bean
 */

public class QdBean {
    /**
     * These totals are kept as strings, so any arithmetic or number formatting has to parse them
     * first.
     */
    private String totalMiles;//总里程
    private String totalConsum;//总消耗
    private String totalSignDayNum;//签到次数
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
