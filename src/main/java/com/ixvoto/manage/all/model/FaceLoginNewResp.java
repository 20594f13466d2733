package com.ixvoto.manage.all.model;

public class FaceLoginNewResp {
    /**
     * status : 1
     * message : 成功
     */

    public String status;
    public String message;
    public LoginResp data;
    public String state;

}
