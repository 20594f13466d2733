/*
 * Keeps fifteen measurement strings in static fields, one copy for the whole process, with a
 * static getter and setter for each. Values are stored exactly as passed and start as empty
 * strings, so a setter call shows up at once in every later getter call anywhere.
 */
package com.ixvoto.zhipao.modes;

public class STCFBean {
    /**
     * Declared together in one statement, so all fifteen are public static and can also be
     * assigned directly without the setters.
     */
    public static String wei="", ffm="", sff="", mm="", spr="",
            spbf="", fat="", ssl="", stb="", tbw="",
            pro="", icf="", ecf="",nwe="",slm="";

    /**
     * The accessors are not in declaration order, but each pair reads and writes only the field
     * with the same name.
     */
    public static String getIcf() {
        return icf;
    }

    public static void setIcf(String icf) {
        STCFBean.icf = icf;
    }

    public static String getEcf() {
        return ecf;
    }

    public static void setEcf(String ecf) {
        STCFBean.ecf = ecf;
    }

    public static String getTbw() {
        return tbw;
    }

    public static void setTbw(String tbw) {
        STCFBean.tbw = tbw;
    }

    public static String getStb() {
        return stb;
    }

    public static void setStb(String stb) {
        STCFBean.stb = stb;
    }

    public static String getPro() {
        return pro;
    }

    public static void setPro(String pro) {
        STCFBean.pro = pro;
    }

    public static String getSpr() {
        return spr;
    }

    public static void setSpr(String spr) {
        STCFBean.spr = spr;
    }

    public static String getMm() {
        return mm;
    }

    public static void setMm(String mm) {
        STCFBean.mm = mm;
    }

    public static String getSpbf() {
        return spbf;
    }

    public static void setSpbf(String spbf) {
        STCFBean.spbf = spbf;
    }

    public static String getFat() {
        return fat;
    }

    public static void setFat(String fat) {
        STCFBean.fat = fat;
    }

    public static String getSlm() {
        return slm;
    }

    public static void setSlm(String slm) {
        STCFBean.slm = slm;
    }

    public static String getSsl() {
        return ssl;
    }

    public static void setSsl(String ssl) {
        STCFBean.ssl = ssl;
    }

    public static String getFfm() {
        return ffm;
    }

    public static void setFfm(String ffm) {
        STCFBean.ffm = ffm;
    }

    public static String getSff() {
        return sff;
    }

    public static void setSff(String sff) {
        STCFBean.sff = sff;
    }

    public static String getWei() {
        return wei;
    }

    public static void setWei(String wei) {
        STCFBean.wei = wei;
    }

    /**
     * nwe also exists as a separate static field in ZHPJBean; setting one does not change the
     * other.
     */
    public static String getNwe() {
        return nwe;
    }

    public static void setNwe(String nwe) {
        STCFBean.nwe = nwe;
    }


}
