/*
 * Holds a status and a message string; toString quotes both and prints null for unset ones.
 */
package com.ixvoto.manage.all.model;

public class ZhiJingUploadSportInfoResp {

    public String status;
    public String message;

    @Override
    public String toString() {
        return "ZhiJingUploadSportInfoResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
