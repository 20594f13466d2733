/*
 * Holds a message string and an int status that defaults to 0; toString prints status unquoted.
 */
package com.ixvoto.manage.all.model;

public class ModifySportPlanResp {

    public String message;
    public int status;

    @Override
    public String toString() {
        return "ModifySportPlanResp{" +
                "message='" + message + '\'' +
                ", status=" + status +
                '}';
    }
}
