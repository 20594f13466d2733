/*
 * Holds a message and an int status; toString quotes the message but prints status as a bare
 * number.
 */
package com.ixvoto.manage.all.model;

public class SendVerifyCodeResp {

    public String message;
    public int status;

    @Override
    public String toString() {
        return "SendVerifyCodeResp{" +
                "message='" + message + '\'' +
                ", status=" + status +
                '}';
    }
}
