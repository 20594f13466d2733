package com.ixvoto.manage.all.model;

public class CheckFaceRightNewResp {
    public static final String DATA_LEGAL = "1";
    public static final String DATA_ILLEGAL = "0";
    /**
     * status : 1
     * message : 成功
     * data : 1
     */

    public String status;//1代表成功
    public String message;
    public String data;
    public String state;

}
