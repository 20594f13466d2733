package com.ixvoto.zhipao.modes;

/**
 * 积分记录
 */
public class JFBean {
    private String time;//时间
    private String point_source;//积分来源
    private String point_val;//积分值

    public String getTime() {
        return time;
    }

    public String getPoint_source() {
        return point_source;
    }

    public String getPoint_val() {
        return point_val;
    }
}
