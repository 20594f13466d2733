package com.ixvoto.manage.all.model;

/**
 * 步道节点（蓝牙信标）
 */
public class DeviceMacBean {
    public String node_name;
    public String mac;
}
