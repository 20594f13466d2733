package com.ixvoto.manage.all.model;

public class CheckFaceRightResp {
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_FAIL = "0";


    /**
     * status : 1（1表示登录成功，其他都是错误信息）
     * message : 该用户没有传过头像
     */

    public String status;
    public String message;
}
