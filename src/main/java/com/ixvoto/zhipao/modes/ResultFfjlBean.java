package com.ixvoto.zhipao.modes;

import java.util.List;

public class ResultFfjlBean {
    private List<JFBean> data;

    public List<JFBean> getData() {
        return data;
    }
}
