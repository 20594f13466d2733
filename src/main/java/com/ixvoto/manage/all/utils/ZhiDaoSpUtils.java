/*
 * Stores session and account data in the private SharedPreferences file "sp_zhidao": login
 * responses, the youke flag and response, session id, saved credentials, reminder and first-run
 * flags, and the server IP list. Objects are saved as Gson JSON and parsed back on read, and most
 * object getters catch parse failures and return null. Some keys are built at call time. The
 * first-run key appends the app version name, the face-register key prefixes today's date, and the
 * check-sign key appends the stored LoginResp's user_name, so each value is scoped to that
 * version, day or user. logout resets the two login objects and the youke flag but leaves every
 * other key in place.
 */
package com.ixvoto.manage.all.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrovio.utils.AppUtils;
import com.belrovio.utils.DateUtils;
import com.ixvoto.manage.all.model.GetUserInfoResp;
import com.ixvoto.manage.all.model.LoginResp;
import com.ixvoto.manage.all.model.YoukeLoginResp;
import com.ixvoto.manage.all.model.ZhiDaoLoginInfo;
import com.google.gson.Gson;

import java.util.List;

public class ZhiDaoSpUtils {

    private static final String KEY_PERSONAL_INFO = "personalInfo";
    private static final String KEY_LOGIN_RESP = "loginResp";
    private static final String KEY_ZHI_DAO_LOGIN_INFO = "zhiDaoLoginInfo";
    private static final String KEY_IS_YOUKE = "isYouke";
    private static final String KEY_YOUKE_LOGIN_RESP = "youkeLoginResp";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_MATCHING_USERNAME = "matchingUsername";
    private static final String KEY_IS_FIRST_RUN_VERSION = "isFirstRunVersion";
    private static final String KEY_USER_HEAD_PORTRAIT_GLIDE_SIGNATURE = "userHeadPortraitGlideSignature";
    private static final String KEY_FACE_REGISTER_NEED_REMIND = "faceRegisterNeedRemind";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_LOGIN_USERNAME = "loginUsername";
    private static final String KEY_LOGIN_PASSWORD = "loginPassword";
    private static final String KEY_CHECK_SIGN_DATE = "checkSignDate";
    private static final String KEY_GET_IP_LIST_RESP = "getIpListResp";

    /**
     * Opens the same named file on every call through ManageApp.APP_CONTEXT, which must already be
     * set.
     */
    private static SharedPreferences getSp() {
        return ManageApp.APP_CONTEXT.getSharedPreferences("sp_zhidao", Context.MODE_PRIVATE);
    }


    public static void putPersonalInfo(GetUserInfoResp.PersonalInfo personalInfo) {
        try {
            String personalInfoString = new Gson().toJson(personalInfo);
            getSp().edit().putString(KEY_PERSONAL_INFO, personalInfoString).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GetUserInfoResp.PersonalInfo getPersonalInfo() {
        try {
            String personalInfoString = getSp().getString(KEY_PERSONAL_INFO, null);
            // When nothing is stored the string is null and Gson returns null for it, so no
            // separate null check is needed.
            GetUserInfoResp.PersonalInfo personalInfo = new Gson().fromJson(personalInfoString, GetUserInfoResp.PersonalInfo.class);
            return personalInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void putLoginResp(LoginResp loginResp) {
        // Unlike putPersonalInfo, this method has no try/catch, so any exception from
        // serialization reaches the caller.
        String loginRespString = new Gson().toJson(loginResp);
        getSp().edit().putString(KEY_LOGIN_RESP, loginRespString).commit();
    }

    public static LoginResp getLoginResp() {
        try {
            String loginRespString = getSp().getString(KEY_LOGIN_RESP, null);
            LoginResp loginResp = new Gson().fromJson(loginRespString, LoginResp.class);
            return loginResp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static void putZhiDaoLoginInfo(ZhiDaoLoginInfo zhiDaoLoginInfo) {
        String zhiDaoLoginInfoString = new Gson().toJson(zhiDaoLoginInfo);
        getSp().edit().putString(KEY_ZHI_DAO_LOGIN_INFO, zhiDaoLoginInfoString).commit();
    }

    public static ZhiDaoLoginInfo getZhiDaoLoginInfo() {
        try {
            String zhiDaoLoginInfoString = getSp().getString(KEY_ZHI_DAO_LOGIN_INFO, null);
            ZhiDaoLoginInfo zhiDaoLoginInfo = new Gson().fromJson(zhiDaoLoginInfoString, ZhiDaoLoginInfo.class);
            return zhiDaoLoginInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void putIsYouke(boolean isYouke) {
        getSp().edit().putBoolean(KEY_IS_YOUKE, isYouke).commit();
    }

    public static boolean getIsYouke() {
        // Defaults to false, so a fresh install reads as not youke.
        return getSp().getBoolean(KEY_IS_YOUKE, false);
    }


    public static void putYoukeLoginResp(YoukeLoginResp youkeLoginResp) {

        String youkeLoginRespString = new Gson().toJson(youkeLoginResp);
        getSp().edit().putString(KEY_YOUKE_LOGIN_RESP, youkeLoginRespString).commit();
    }

    public static YoukeLoginResp getYoukeLoginResp() {
        try {
            String youkeLoginRespString = getSp().getString(KEY_YOUKE_LOGIN_RESP, null);
            YoukeLoginResp youkeLoginResp = new Gson().fromJson(youkeLoginRespString, YoukeLoginResp.class);
            return youkeLoginResp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void putSessionId(String sessionId) {
        getSp().edit().putString(KEY_SESSION_ID, sessionId).commit();
    }

    public static String getSessionId() {
        return getSp().getString(KEY_SESSION_ID, null);
    }

    // 智静校园用户名
    public static void putMatchingUsername(String matchingUsername) {
        getSp().edit().putString(KEY_MATCHING_USERNAME, matchingUsername).commit();
    }

    public static String getMatchingUsername() {
        return getSp().getString(KEY_MATCHING_USERNAME, null);
    }

    // 是否首次运行版本
    public static boolean getIsFirstRunVersion() {
        // Because the key includes the current version name, this reads true again after each
        // version change until putIsFirstRunVersion stores false under the new key.
        return getSp().getBoolean(KEY_IS_FIRST_RUN_VERSION + AppUtils.getVersionName(ManageApp.APP_CONTEXT), true);
    }

    public static void putIsFirstRunVersion(boolean isFirstRunVersion) {
        getSp().edit().putBoolean(KEY_IS_FIRST_RUN_VERSION + AppUtils.getVersionName(ManageApp.APP_CONTEXT), isFirstRunVersion).commit();
    }


    /**
     * Falls back to an empty string when no ZhiDaoLoginInfo is stored or it cannot be parsed,
     * though the username field itself may still be null.
     */
    public static String getZhiDaoUsername() {
        String zhiDaoUsername = "";
        ZhiDaoLoginInfo zhiDaoLoginInfo = ZhiDaoSpUtils.getZhiDaoLoginInfo();
        if (zhiDaoLoginInfo != null) {
            zhiDaoUsername = zhiDaoLoginInfo.username;
        }

        return zhiDaoUsername;

    }

    public static void updateUserHeadPortraitGlideSignature() {
        // Each call stores the current millisecond time as text, replacing the old value, so any
        // reader that compares it sees a change after every update.
        getSp().edit().putString(KEY_USER_HEAD_PORTRAIT_GLIDE_SIGNATURE, System.currentTimeMillis() + "").commit();
    }

    public static String getUserHeadPortraitGlideSignature() {
        return getSp().getString(KEY_USER_HEAD_PORTRAIT_GLIDE_SIGNATURE, null);
    }


    public static void putToddayFaceRegisterRemind(boolean isRemind) {
        // Today's date from DateUtils.todayYyyyMmDd is part of the key, so a stored false
        // suppresses the reminder only for the current day.
        getSp().edit().putBoolean(DateUtils.todayYyyyMmDd() + "_" + KEY_FACE_REGISTER_NEED_REMIND, isRemind).commit();
    }

    public static boolean getToddayFaceRegisterRemind() {
        // Defaults to true, so each new day reports that a reminder is needed until that day's key
        // is written.
        return getSp().getBoolean(DateUtils.todayYyyyMmDd() + "_" + KEY_FACE_REGISTER_NEED_REMIND, true);
    }


    public static void logout() {
        // Gson turns null into the JSON text "null", which getLoginResp and getZhiDaoLoginInfo
        // parse back to null.
        putLoginResp(null);
        putZhiDaoLoginInfo(null);
        putIsYouke(false);
    }

    public static boolean isLogin() {
        return getSp().getBoolean(KEY_IS_LOGIN, false);
    }

    public static void putIsLogin(boolean isLogin) {
        getSp().edit().putBoolean(KEY_IS_LOGIN, isLogin).commit();
    }

    public static String getLoginUsername() {
        return getSp().getString(KEY_LOGIN_USERNAME, null);
    }

    public static void putLoginUsername(String loginUsername) {
        getSp().edit().putString(KEY_LOGIN_USERNAME, loginUsername).commit();
    }

    public static String getLoginPassword() {
        return getSp().getString(KEY_LOGIN_PASSWORD, null);
    }

    public static void putLoginPassword(String loginPassword) {
        getSp().edit().putString(KEY_LOGIN_PASSWORD, loginPassword).commit();
    }


    public static void putCheckSignDate(String checkSignDate) {
        // The key appends the user_name of the stored LoginResp, so each account keeps its own
        // date; getLoginResp must return non-null here or the dereference throws.
        getSp().edit().putString(KEY_CHECK_SIGN_DATE+getLoginResp().user_name, checkSignDate).commit();
    }

    public static String getCheckSignDate() {
        // Uses the same per-user key as putCheckSignDate and returns an empty string when this
        // user has nothing stored.
        return getSp().getString(KEY_CHECK_SIGN_DATE+getLoginResp().user_name,"");
    }


    /**
     * IP 列表返回数据
     */
    public static class GetIpListResp {

        public String state;
        public String message;
        public List<IpModel> data;
    }

    /**
     * One server entry, with ip, port and order all kept as the strings parsed from JSON.
     */
    public static class IpModel {

        public String ip;
        public String port;
        public String order;
    }

    public static void putGetIpListResp(GetIpListResp getIpListResp) {
        try {
            getSp().edit().putString(KEY_GET_IP_LIST_RESP, new Gson().toJson(getIpListResp)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GetIpListResp getGetIpListResp() {
        try {
            // The default is an empty string, and Gson's fromJson returns null for empty input, so
            // an unset key still yields null.
            String getIpListRespString = getSp().getString(KEY_GET_IP_LIST_RESP, "");
            GetIpListResp getIpListResp = new Gson().fromJson(getIpListRespString, GetIpListResp.class);
            return getIpListResp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
