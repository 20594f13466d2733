package com.ixvoto.manage.all.model;

public class AddFeedbackResp {

    /**
     * status : 1
     * state : 1
     * message : 成功
     */

    public String status;
    public String state;
    public String message;

}
