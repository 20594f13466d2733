/*
 * Holds a status and a message string; toString quotes both and prints null for unset ones.
 */
package com.ixvoto.manage.all.model;

public class ZhiJingMatchingSportUploadResp {

    public String status;
    public String message;

    @Override
    public String toString() {
        return "ZhiJingMatchingSportUploadResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
