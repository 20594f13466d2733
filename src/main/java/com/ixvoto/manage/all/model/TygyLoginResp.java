/*
 * Holds a login result with separate status and state strings, a message, and a nested Data of
 * profile fields plus a UserModel in cabinet.
 */
package com.ixvoto.manage.all.model;

import com.ixvoto.manage.all.extcabinet.UserModel;

public class TygyLoginResp {

    public Data data;
    public String status;
    public String state;
    public String message;

    public static class Data {

        public UserModel cabinet;
        /**
         * Unlike LoginResp, role_id and user_status are strings and id is a boxed Long, so each
         * can be null.
         */
        public String role_id;
        public String img_url;
        public Long id;
        public String sign;
        public String city;
        public String user_name;
        public String rank;
        public String user_status;
        public String points;
        public String user_lev;
        public String user_points;
        public String user_sign;
        public String userType;
        public String nick_name;

    }
}
