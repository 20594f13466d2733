package com.ixvoto.zhipao.modes;

public class ResultQDBean {
    private String status;
    private QdBean data;

    public String getStatus() {
        return status;
    }

    public QdBean getData() {
        return data;
    }
}
