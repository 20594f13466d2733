package com.ixvoto.manage.all.model;

import java.util.List;

public class NearDeviceBean {
    public String state;
    public String message;

    public List<DeviceBean> data;
}
