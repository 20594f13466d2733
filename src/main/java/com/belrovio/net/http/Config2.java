/*
 * Holds the same switches, module codes and workflow codes as Config, but with a single MMP_IP
 * that carries a path and no trailing slash. HttpMethods2 builds its Retrofit from this MMP_IP
 * plus a slash. The service URLs here add their own leading slash instead.
 */
package com.belrovio.net.http;

import android.content.Context;

public class Config2 {

    public static final boolean  isEncrypt=true;

    public static final boolean  VPN=false;

    public static  final boolean isOpenChaKong=false;
    public static boolean isXGOpen=false;

    public static final String BUNDLE_CONFIG_NAME = "bundle_config.json";
    public static final String APPLICATION_ID="com.tdh.ydzf.fileprovider";
    public static final String BUNDLE_DIR_URL = "http://192.168.0.49:8080/BundleServer/appBundle";

    /**
     * There is no trailing slash, so anything joined to this value must supply the separating
     * slash itself.
     */
    public static String MMP_IP="https://api.service-host.example/cabinet_admin/rest";

    public static final String IP1="http://192.168.2.56:8080";
    public static final String IP2="http://203.0.113.4:10080/api";
    public static final String MsgIP="http://192.168.0.49:8082/msg_service";

    /**
     * Computed once at class initialization from the MMP_IP value at that moment, for example
     * MMP_IP + "/service/CallService". Reassigning MMP_IP later does not update these three
     * fields.
     */
    public static String MMP_SERVICE_IP=Config2.MMP_IP+"/service/CallService";
    public static String MMP_SERVICE_IP_1=Config2.MMP_IP+"/service/CallServiceWithUploadFileServlet";
    public static String MMP_SERVICE_IP_2=Config2.MMP_IP+"/service/CallServiceWithDownLoadFileServlet";

    public static String MMP_UPLOAD_FILE_PATH="https://api.service-host.example/cabinet_admin/rest/upload/upload/";

    public static String DEFAULTFYDM = "000000";

    public static boolean PERMISSION_CONFIG =false;

    /**
     * Joining this suffix directly to Config2.MMP_IP would need a slash in between, unlike the
     * three service URLs above.
     */
    public static final String CALLSERVICE_SUFFIX = "service/CallService";

    public static final String APP_NAME="移动执行";

    /**
     * This field is separate from Config.APP_CONTEXT and stays null until a caller stores a
     * Context here.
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
