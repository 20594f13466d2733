/*
 * Holds status, message, username and session_id strings; toString quotes each in declaration
 * order and prints null for any that is unset.
 */
package com.ixvoto.manage.all.model;

public class ZhiJingMatchingExitResp {
    public String status;
    public String message;
    public String username;
    public String session_id;

    @Override
    public String toString() {
        return "ZhiJingMatchingExitResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", username='" + username + '\'' +
                ", session_id='" + session_id + '\'' +
                '}';
    }
}
