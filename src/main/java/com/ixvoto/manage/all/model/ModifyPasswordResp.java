/*
 * Holds a state and a message string; toString wraps both in single quotes and prints null for
 * unset ones.
 */
package com.ixvoto.manage.all.model;

public class ModifyPasswordResp {

    public String state;
    public String message;

    @Override
    public String toString() {
        return "ModifyPasswordResp{" +
                "state='" + state + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
