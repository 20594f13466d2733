/*
 * Holds a state and a user_name string; toString quotes both and prints null for unset ones.
 */
package com.ixvoto.manage.all.model;

public class YoukeLoginResp {

    public String state;
    public String user_name;

    @Override
    public String toString() {
        return "YoukeLoginResp{" +
                "state='" + state + '\'' +
                ", user_name='" + user_name + '\'' +
                '}';
    }
}
