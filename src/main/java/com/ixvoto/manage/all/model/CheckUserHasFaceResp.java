package com.ixvoto.manage.all.model;

public class CheckUserHasFaceResp {

    public static final String STATUS_HAS = "1";
    public static final String STATUS_NOT = "0";
    public static final String STATUS_NOT_USER= "2";
    public static final String STATUS_USERNAME_IS_EMPTY= "3";
    /**
     * status : 1（0代表没有，1代表有，2代表没有该用户）
     * message : 查询成功
     */

    public String status;
    public String message;
}
