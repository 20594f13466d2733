package com.ixvoto.zhipao.modes;

public class ResultQDBean {
    private QdBean data;

    public QdBean getData() {
        return data;
    }
}
