/*
 * Holds the app-wide switches, server base addresses, module codes and workflow codes that the
 * HTTP layer and other code read as static fields. The final fields are fixed at compile time. The
 * non-final ones are MMP_IP and the URLs derived from it, isXGOpen, DEFAULTFYDM, PERMISSION_CONFIG
 * and APP_CONTEXT, and any code can reassign them at run time. HttpMethods reads MMP_IP when it
 * builds an instance, so a new value reaches that class only after HttpMethods.refreshInstance.
 */
package com.belrovio.net.http;

import android.content.Context;

public class Config {

    public static final boolean  isEncrypt=true;

    public static final boolean  VPN=false;

    public static  final boolean isOpenChaKong=false;
    public static boolean isXGOpen=false;

    public static final String BUNDLE_CONFIG_NAME = "bundle_config.json";
    public static final String APPLICATION_ID="com.tdh.ydzf.fileprovider";
    public static final String BUNDLE_DIR_URL = "http://192.168.0.49:8080/BundleServer/appBundle";

    /**
     * This base ends with a slash, so the paths appended to it below start without one.
     */
    public static String MMP_IP="http://203.0.113.1:5004/";
    public static String MMP_IP_10076="http://203.0.113.2:10076/";
    public static String MMP_IP_CJDA="http://203.0.113.2:10090/";
    public static String MMP_IP_DOMAIN="http://www.domain-host.example:8081/";
    public static String MMP_IP_WEATHER="http://203.0.113.3:5004/";

    public static final String IP1="http://192.168.2.56:8080";
    public static final String IP2="http://203.0.113.4:10080/api";
    public static final String MsgIP="http://192.168.0.49:8082/msg_service";

    /**
     * These three URLs are computed once, when the class is initialized, from the MMP_IP value at
     * that moment. Assigning MMP_IP later leaves them unchanged unless they are reassigned as
     * well.
     */
    public static String MMP_SERVICE_IP=Config.MMP_IP+"service/CallService";
    public static String MMP_SERVICE_IP_1=Config.MMP_IP+"service/CallServiceWithUploadFileServlet";
    public static String MMP_SERVICE_IP_2=Config.MMP_IP+"service/CallServiceWithDownLoadFileServlet";

    public static String MMP_UPLOAD_FILE_PATH="https://api.service-host.example/cabinet_admin/rest/upload/upload/";

    public static String DEFAULTFYDM = "000000";

    public static boolean PERMISSION_CONFIG =false;

    /**
     * This suffix has no leading slash, like the paths appended in MMP_SERVICE_IP and the two
     * fields after it.
     */
    public static final String CALLSERVICE_SUFFIX = "service/CallService";

    public static final String APP_NAME="移动执行";

    /**
     * Nothing in this class assigns it, so it stays null until some caller stores a Context.
     */
    public static Context APP_CONTEXT;

    public static final String CKXT = "ckxt";
    public static final String YDZF = "ydzf";
    public static final String SSZX = "sszx";
    public static final String SSFW = "ssfw";
    public static final String YDZX = "ydzx";
    public static final String SSXF = "ssxf";
    public static final String SPXT = "spxt";

    // 移动座席流程编号
    public static final String JABJLCH="ZXXT_10016";//警案报警流程编号
    public static final String SXBGLCH="ZXXT_10012";//事项报告流程编号
    public static final String WSSPLCH="ZXXT_10021";//文上审批流程编号
    public static final String YYDMS="ZXXT";//应用代码

    public static final boolean DEBUG=true;

}
