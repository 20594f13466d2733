/*
 * Holds a username and a password as public strings, with no methods.
 */
package com.ixvoto.manage.all.model;

public class ZhiDaoLoginInfo {
    public String username;
    public String password;
}
