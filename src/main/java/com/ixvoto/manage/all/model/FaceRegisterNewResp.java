package com.ixvoto.manage.all.model;

public class FaceRegisterNewResp {

    /**
     * status : 1
     * message : 成功
     * data : 成功
     */

    public String status;
    public String message;
    public String data;
    public String state;

}
