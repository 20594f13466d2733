/*
 * Keeps nine measurement strings in static fields, one shared copy per process, reached through
 * static getters and setters or directly, since the fields are public. Every value starts as "",
 * and a setter stores its argument without checks, so null can be stored.
 */
package com.ixvoto.zhipao.modes;

public class ZHPJBean {
    public static String scr="", bmr="", drc="", dre="", nwe="",
            wei="", csl="", cfa="", cwe="";

    /**
     * Returns the shared value last set by any caller, or "" if none has been set.
     */
    public static String getWei() {
        return wei;
    }

    public static void setWei(String wei) {
        ZHPJBean.wei = wei;
    }

    public static String getNwe() {
        return nwe;
    }

    public static void setNwe(String nwe) {
        ZHPJBean.nwe = nwe;
    }

    public static String getCwe() {
        return cwe;
    }

    public static void setCwe(String cwe) {
        ZHPJBean.cwe = cwe;
    }

    public static String getCfa() {
        return cfa;
    }

    public static void setCfa(String cfa) {
        ZHPJBean.cfa = cfa;
    }

    public static String getCsl() {
        return csl;
    }

    public static void setCsl(String csl) {
        ZHPJBean.csl = csl;
    }

    public static String getBmr() {
        return bmr;
    }

    public static void setBmr(String bmr) {
        ZHPJBean.bmr = bmr;
    }

    public static String getDrc() {
        return drc;
    }

    public static void setDrc(String drc) {
        ZHPJBean.drc = drc;
    }

    public static String getDre() {
        return dre;
    }

    public static void setDre(String dre) {
        ZHPJBean.dre = dre;
    }

    public static String getScr() {
        return scr;
    }

    public static void setScr(String scr) {
        ZHPJBean.scr = scr;
    }
}
