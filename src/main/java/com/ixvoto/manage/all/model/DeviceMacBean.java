package com.ixvoto.manage.all.model;

public class DeviceMacBean {
}
