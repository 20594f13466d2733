/*
 * Holds the current user's profile as public static strings: one shared copy, read and written
 * directly.
 */
package com.ixvoto.zhipao.modes;

public class UserInfor {
    public static String userid = "";
    public static String username = "";
    public static String name = "";

    public static String contact = "";
    public static String nickname = "";
    public static String avatar = "";
    public static String sex = "";
    public static String step = "";
    public static String sign = "";
    public static String points = "";
    /**
     * Fields with no initializer, such as user_points, user_lev, user_sign and userType, start
     * null, while the others start as "" or "0".
     */
    public static String user_points;
    public static String user_lev;
    public static String energy_time = "0";
    public static String energy_target = "0";
    public static String user_sign;

    public static String status = "";
    public static String userType;
}
