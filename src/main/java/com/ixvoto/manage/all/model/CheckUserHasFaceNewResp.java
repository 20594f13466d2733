package com.ixvoto.manage.all.model;

public class CheckUserHasFaceNewResp {
    public static final String DATA_HAS = "1";
    public static final String DATA_NOT_HAS = "0";
    /**
     * status : 1
     * message : 成功
     * data : 1
     */

    public String status;
    public String message;
    public String data;
    public String state;

}
