/*
 * Holds a login result as public fields: numeric data, id, role_id and user_status, text profile
 * and points fields, and a UserModel in cabinet. toString lists every field in declaration order
 * except cabinet, so that object never appears in the output.
 */
package com.ixvoto.manage.all.model;

import com.ixvoto.manage.all.extcabinet.UserModel;

public class LoginResp {

    /**
     * Primitive fields default to 0 when never assigned, so a 0 here cannot be told apart from a
     * real zero.
     */
    public int data;
    public long id;
    public String user_name;
    public String user_pass;
    public String nick_name;
    public String img_url;
    public int role_id;
    public String rank;
    public int user_status;
    public String city;
    public String points;
    public String sign;
    public String user_points;
    public String user_lev;
    public String user_sign;
    public String userType;
    public UserModel cabinet;

    @Override
    public String toString() {
        return "LoginResp{" +
                "data=" + data +
                ", id=" + id +
                ", user_name='" + user_name + '\'' +
                ", user_pass='" + user_pass + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", img_url='" + img_url + '\'' +
                ", role_id=" + role_id +
                ", rank='" + rank + '\'' +
                ", user_status=" + user_status +
                ", city='" + city + '\'' +
                ", points='" + points + '\'' +
                ", sign='" + sign + '\'' +
                ", user_points='" + user_points + '\'' +
                ", user_lev='" + user_lev + '\'' +
                ", user_sign='" + user_sign + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }
}
