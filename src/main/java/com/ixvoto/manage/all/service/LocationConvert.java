package com.ixvoto.manage.all.service;

/**
 * 坐标转换：GCJ-02（火星坐标）转 WGS-84
 */
public class LocationConvert {

    private static final double PI = 3.14159265358979324;
    // 克拉索夫斯基椭球长半轴
    private static final double A = 6378245.0;
    // 椭球第一偏心率平方
    private static final double EE = 0.00669342162296594323;

    public static class GeoPoint {
        public double lat;
        public double lng;

        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * GCJ-02 转 WGS-84（近似反算：用GCJ坐标求偏移后减去）
     */
    public static GeoPoint gcj02ToWgs84(GeoPoint gcj) {
        if (outOfChina(gcj.lat, gcj.lng)) {
            return new GeoPoint(gcj.lat, gcj.lng);
        }
        double dLat = transformLat(gcj.lng - 105.0, gcj.lat - 35.0);
        double dLng = transformLng(gcj.lng - 105.0, gcj.lat - 35.0);
        double radLat = gcj.lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new GeoPoint(gcj.lat - dLat, gcj.lng - dLng);
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
