/*
 * Holds a status and a message string; toString quotes both and prints null for unset ones.
 */
package com.ixvoto.manage.all.model;

public class UploadSportDataResp {

    public String status;
    public String message;

    @Override
    public String toString() {
        return "UploadSportDataResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
