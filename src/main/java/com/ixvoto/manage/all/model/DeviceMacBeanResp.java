package com.ixvoto.manage.all.model;

import java.util.List;

public class DeviceMacBeanResp {
    public String state;
    public String message;

    public List<DeviceMacBean> data;
}
