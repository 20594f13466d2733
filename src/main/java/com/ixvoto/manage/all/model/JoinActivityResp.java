/*
 * Holds a status and a message string; toString quotes both and prints null for an unset field.
 */
package com.ixvoto.manage.all.model;

public class JoinActivityResp {
    public String status;
    public String message;

    @Override
    public String toString() {
        return "JoinActivityResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
