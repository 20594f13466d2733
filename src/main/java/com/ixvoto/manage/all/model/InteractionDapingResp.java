/*
 * Holds a reply carrying only status and message strings, both printed by toString.
 */
package com.ixvoto.manage.all.model;

public class InteractionDapingResp {

    public String status;
    public String message;

    @Override
    public String toString() {
        return "InteractionDapingResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
