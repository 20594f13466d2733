package com.ixvoto.manage.all.model;

public class GetActivityRankResp {
    /**
     * status : 1
     * message : 成功
     */

    public String status;
    public String message;
}
