/*
 * Holds an int status, 0 until set, and a message; toString prints status unquoted.
 */
package com.ixvoto.manage.all.model;

public class RegisterResp {

    public int status;
    public String message;

    @Override
    public String toString() {
        return "RegisterResp{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
