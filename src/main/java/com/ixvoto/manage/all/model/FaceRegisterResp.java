package com.ixvoto.manage.all.model;

public class FaceRegisterResp {
    public static final String STATUS_SUCCESS = "1";
    /**
     * status : 1
     * message : 上传成功
     */

    public String status;
    public String message;
}
