/*
 * Stores ten measurement strings as static fields, one copy for the whole process, each with a
 * static getter and setter. The five values wei, fat, ffm, slm and smm each have an s-prefixed
 * partner, all start empty, and the setters store input unchanged.
 */
package com.ixvoto.zhipao.modes;

public class ZFJRBean {
    /**
     * These are public as well as static, so a direct assignment anywhere has the same effect as
     * calling a setter.
     */
    public static String wei="", fat="", ffm="", slm="",
        swei="",smm="", sslm="", sffm="", ssmm="", sfat="";

    /**
     * This wei is separate from the wei fields in BZBean, STCFBean and ZHPJBean; updating one
     * class does not update the others.
     */
    public static String getWei() {
        return wei;
    }

    public static void setWei(String wei) {
        ZFJRBean.wei = wei;
    }

    public static String getSwei() {
        return swei;
    }

    public static void setSwei(String swei) {
        ZFJRBean.swei = swei;
    }

    public static String getFat() {
        return fat;
    }

    public static void setFat(String fat) {
        ZFJRBean.fat = fat;
    }

    public static String getSfat() {
        return sfat;
    }

    public static void setSfat(String sfat) {
        ZFJRBean.sfat = sfat;
    }

    public static String getFfm() {
        return ffm;
    }

    public static void setFfm(String ffm) {
        ZFJRBean.ffm = ffm;
    }

    public static String getSffm() {
        return sffm;
    }

    public static void setSffm(String sffm) {
        ZFJRBean.sffm = sffm;
    }

    public static String getSlm() {
        return slm;
    }

    public static void setSlm(String slm) {
        ZFJRBean.slm = slm;
    }

    public static String getSslm() {
        return sslm;
    }

    public static void setSslm(String sslm) {
        ZFJRBean.sslm = sslm;
    }

    public static String getSmm() {
        return smm;
    }

    public static void setSmm(String smm) {
        ZFJRBean.smm = smm;
    }

    public static String getSsmm() {
        return ssmm;
    }

    public static void setSsmm(String ssmm) {
        ZFJRBean.ssmm = ssmm;
    }
}
