package com.ixvoto.manage.all.model;

public class EditUserInfoResp {
    public int state;
    public String message;
    @Override
    public String toString() {
        return "EditUserInfoResp{" +
                "state=" + state +
                ", message='" + message + '\'' +
                '}';
    }
}
