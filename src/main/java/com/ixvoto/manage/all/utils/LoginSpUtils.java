/*
 * Persists login state (a token, phone number, openId, third-party login type and three user
 * models) in the private SharedPreferences file "sp_login" through static put/get pairs, one key
 * per value. Model objects are written as Gson JSON strings and parsed back when read. A model
 * getter returns null when its key was never written or the stored text cannot be parsed. Every
 * write uses commit(), which writes synchronously before returning. logoutClearData wipes the
 * whole file, so every getter falls back to its default.
 */
package com.ixvoto.manage.all.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvoto.manage.all.extcabinet.TempUserModel;
import com.ixvoto.manage.all.extcabinet.UserConsoleInfoModel;
import com.ixvoto.manage.all.extcabinet.UserModel;
import com.google.gson.Gson;

public class LoginSpUtils {

    private static final String KEY_OPENID = "openId";
    private static final String KEY_USER_MODEL = "userModel";
    private static final String KEY_USER_CONSOLE_INFO_MODEL = "userConsoleInfoModel";
    private static final String KEY_LOGIN_TOKEN = "loginToken";
    private static final String KEY_LOGIN_PHONE = "loginPhone";
    private static final String KEY_THIRD_LOGIN_TYPE = "thirdLoginType";
    private static final String KEY_TEMP_USER_MODEL = "tempUserModel";

    /**
     * Looks the preferences up by name on each call through ManageApp.APP_CONTEXT, so that context
     * must be set before any method here runs.
     */
    private static SharedPreferences getSp() {
        return ManageApp.APP_CONTEXT.getSharedPreferences("sp_login", Context.MODE_PRIVATE);
    }

    public static void putLoginToken(String loginToken) {
        getSp().edit().putString(KEY_LOGIN_TOKEN, loginToken).commit();
    }

    public static String getLoginToken() {
        // Returns an empty string, not null, when no token is stored; getLoginPhone follows the
        // same rule.
        return getSp().getString(KEY_LOGIN_TOKEN, "");
    }


    public static void putLoginPhone(String loginPhone) {
        getSp().edit().putString(KEY_LOGIN_PHONE, loginPhone).commit();
    }

    public static String getLoginPhone() {
        return getSp().getString(KEY_LOGIN_PHONE, "");
    }


    public static void putUserModel(UserModel userModel) {
        getSp().edit().putString(KEY_USER_MODEL, new Gson().toJson(userModel)).commit();
    }

    public static UserModel getUserModel() {
        try {
            String userModelString = getSp().getString(KEY_USER_MODEL, null);
            // The null check skips Gson when nothing is stored, and parse errors are caught below,
            // so both cases return null.
            if (userModelString != null) {
                return new Gson().fromJson(userModelString, UserModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static void putOpenid(String openid) {
        getSp().edit().putString(KEY_OPENID, openid).commit();
    }

    public static String getOpenid() {
        // Unlike the token and phone getters, this defaults to null.
        return getSp().getString(KEY_OPENID, null);
    }

    public static void putThirdLoginType(String thirdLoginType) {
        getSp().edit().putString(KEY_THIRD_LOGIN_TYPE, thirdLoginType).commit();
    }

    public static String getThirdLoginType() {
        return getSp().getString(KEY_THIRD_LOGIN_TYPE, null);
    }

    public static void putTempUserModel(TempUserModel tempUserModel) {
        getSp().edit().putString(KEY_TEMP_USER_MODEL, new Gson().toJson(tempUserModel)).commit();
    }

    public static TempUserModel getTempUserModel() {
        TempUserModel tempUserModel = null;
        try {
            String tempUserModelString = getSp().getString(KEY_TEMP_USER_MODEL, null);
            // No null check is made here, but Gson's fromJson returns null for a null string, so
            // an unset key still yields null.
            tempUserModel = new Gson().fromJson(tempUserModelString, TempUserModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempUserModel;
    }



    public static void putUserConsoleInfoModel(UserConsoleInfoModel UserConsoleInfoModel) {
        getSp().edit().putString(KEY_USER_CONSOLE_INFO_MODEL, new Gson().toJson(UserConsoleInfoModel)).commit();
    }

    public static UserConsoleInfoModel getUserConsoleInfoModel() {
        try {
            String userConsoleInfoModelString = getSp().getString(KEY_USER_CONSOLE_INFO_MODEL, null);
            if (userConsoleInfoModelString != null) {
                return new Gson().fromJson(userConsoleInfoModelString, UserConsoleInfoModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void logoutClearData(){
        // Removes every key in sp_login, including the token, phone, openId and all three models.
        getSp().edit().clear().commit();
    }
}
