/*
 * Keeps ten measurement strings in static fields shared by the whole process, set up as pairs of a
 * value and an s-prefixed partner, for example bmi with sbmi and pbf with spbf. Each getter
 * returns the current shared value, and each setter overwrites it for every later reader.
 */
package com.ixvoto.zhipao.modes;

public class FPZDBean {
    /**
     * Declared in one statement, so all ten are public static and start as empty strings, and code
     * can also assign them directly without the setters.
     */
    public static String bmi="", pbf="", od="", vfa="",
            whr="",spbf="", sbmi="", sod="", svfa="", swhr="";

    public static String getBmi() {
        return bmi;
    }

    public static void setBmi(String bmi) {
        FPZDBean.bmi = bmi;
    }

    public static String getSbmi() {
        return sbmi;
    }

    public static void setSbmi(String sbmi) {
        FPZDBean.sbmi = sbmi;
    }

    public static String getPbf() {
        return pbf;
    }

    public static void setPbf(String pbf) {
        FPZDBean.pbf = pbf;
    }

    public static String getSpbf() {
        return spbf;
    }

    public static void setSpbf(String spbf) {
        FPZDBean.spbf = spbf;
    }

    public static String getOd() {
        return od;
    }

    public static void setOd(String od) {
        FPZDBean.od = od;
    }

    public static String getSod() {
        return sod;
    }

    public static void setSod(String sod) {
        FPZDBean.sod = sod;
    }

    public static String getWhr() {
        return whr;
    }

    public static void setWhr(String whr) {
        FPZDBean.whr = whr;
    }

    public static String getSwhr() {
        return swhr;
    }

    public static void setSwhr(String swhr) {
        FPZDBean.swhr = swhr;
    }

    public static String getVfa() {
        return vfa;
    }

    public static void setVfa(String vfa) {
        FPZDBean.vfa = vfa;
    }

    public static String getSvfa() {
        return svfa;
    }

    public static void setSvfa(String svfa) {
        FPZDBean.svfa = svfa;
    }
}
