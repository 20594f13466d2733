/*
 * Process-wide mutable statics that LocationService.onLocationChanged overwrites on each fix; none
 * of them is synchronized or volatile.
 */
package com.ixvoto.manage.all.service;

public class Global {
    /**
     * Derived from the GCJ-02 pair through LocationConvert.gcj02ToWgs84, and left at the default
     * 0.0 until a conversion first succeeds.
     */
    public static double curWgs84Lng;
    public static double curWgs84Lat;//wgs84
    public static double curGcj02Lng;
    public static double curGcj02Lat;//gcj02
    public static int curLocationType;//定位类型
    //逆向解析的信息如下
    public static String curAdCode;//行政区编码
    public static String curAddress;//地址,当前定位点的地址描述
    public static String curCity;//获取定位点的城市
    public static String curCityCode;//获取定位点的城市编码
    public static String curCountry;//获取定位点的国家
    public static String curDistrict;//获取定位点的地区（区县）
    public static String curProvince;//获取定位点的省份
    public static String curStreet;//获取定位点的街道
    public static String curProvider;//定位所使用的定位系统提供者，如 android.location.LocationProvider#GPS_PROVIDER

    public static String hxcApkDownloadUrl = "http://180.96.30.31/download.sj.qq.com/upload/connAssitantDownload/upload/MobileAssistant_1.apk?mkey=5865dfa971471a80&f=1b58&c=0&p=.apk";
    public static String hxcNewVersion = "";
}
