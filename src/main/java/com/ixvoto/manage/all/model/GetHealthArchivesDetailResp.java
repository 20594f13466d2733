package com.ixvoto.manage.all.model;

public class GetHealthArchivesDetailResp {
    /**
     * status : 1
     * message : 成功
     * data : 体测报告详情
     */

    public String status;
    public String message;
    public JkdaContent data;
}
