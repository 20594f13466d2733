package com.ixvoto.manage.all.model;

public class CheckSignXiaoyuanResp {

    /**
     * status : 1
     * message : 成功
     */

    public String status;
    public String message;
}
