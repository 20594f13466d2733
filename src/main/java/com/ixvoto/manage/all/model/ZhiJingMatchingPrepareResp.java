/*
 * Holds status, message, username and session_id strings, the same shape as
 * ZhiJingMatchingExitResp; toString quotes each and prints null for unset ones.
 */
package com.ixvoto.manage.all.model;

public class ZhiJingMatchingPrepareResp {

    public String status;
    public String message;
    public String username;
    public String session_id;

    @Override
    public String toString() {
        return "ZhiJingMatchingPrepareResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", username='" + username + '\'' +
                ", session_id='" + session_id + '\'' +
                '}';
    }
}
