/*
 * Holds one set of measurement strings in static fields, so every caller in the process reads and
 * writes the same single copy through the static getters and setters. Each field starts as an
 * empty string rather than null, and a setter simply replaces the stored value until the next
 * call, with no checks or conversion.
 */
package com.ixvoto.zhipao.modes;

public class BZBean {
    /**
     * The fields are public as well as static, so assigning one directly has the same effect as
     * calling its setter.
     */
    public static String wei="";
    public static String figurestr="";//身形测量
    public static String bmi="";
    public static String pbf="";
    public static String smm="";
    public static String whr="";
    public static String registerDate="";

    public static String getWhr() {
        return whr;
    }

    public static void setWhr(String whr) {
        BZBean.whr = whr;
    }

    public static String getFigurestr() {
        return figurestr;
    }

    public static void setFigurestr(String figurestr) {
        BZBean.figurestr = figurestr;
    }

    public static String getRegisterDate() {
        return registerDate;
    }

    public static void setRegisterDate(String registerDate) {
        BZBean.registerDate = registerDate;
    }

    public static String getWei() {
        return wei;
    }

    public static void setWei(String wei) {
        BZBean.wei = wei;
    }

    public static String getBmi() {
        return bmi;
    }

    public static void setBmi(String bmi) {
        BZBean.bmi = bmi;
    }

    public static String getPbf() {
        return pbf;
    }

    public static void setPbf(String pbf) {
        BZBean.pbf = pbf;
    }

    public static String getSmm() {
        return smm;
    }

    public static void setSmm(String smm) {
        BZBean.smm = smm;
    }
}
