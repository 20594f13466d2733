/*
 * Stores ten strings in static fields shared across the process, arranged as five pairs in which
 * each name has an s-prefixed twin: ras/sras, las/slas, trs/strs, rls/srls and lls/slls. Getters
 * and setters read or replace the single shared copy, and there is no instance state, so creating
 * a JDJRBean object changes nothing.
 */
package com.ixvoto.zhipao.modes;

public class JDJRBean {
    /**
     * Every field starts as an empty string, so a getter called before its setter returns ""
     * rather than null.
     */
    public static String ras="";
    public static String sras="";

    public static String las="";
    public static String slas="";

    public static String trs="";
    public static String strs="";

    public static String rls="";
    public static String srls="";

    public static String lls="";
    public static String slls="";


    /**
     * The accessors are static and unchecked, so passing null to a setter stores null.
     */
    public static String getRas() {
        return ras;
    }

    public static void setRas(String ras) {
        JDJRBean.ras = ras;
    }

    public static String getSras() {
        return sras;
    }

    public static void setSras(String sras) {
        JDJRBean.sras = sras;
    }

    public static String getLas() {
        return las;
    }

    public static void setLas(String las) {
        JDJRBean.las = las;
    }

    public static String getSlas() {
        return slas;
    }

    public static void setSlas(String slas) {
        JDJRBean.slas = slas;
    }

    public static String getTrs() {
        return trs;
    }

    public static void setTrs(String trs) {
        JDJRBean.trs = trs;
    }

    public static String getStrs() {
        return strs;
    }

    public static void setStrs(String strs) {
        JDJRBean.strs = strs;
    }

    public static String getRls() {
        return rls;
    }

    public static void setRls(String rls) {
        JDJRBean.rls = rls;
    }

    public static String getSrls() {
        return srls;
    }

    public static void setSrls(String srls) {
        JDJRBean.srls = srls;
    }

    public static String getLls() {
        return lls;
    }

    public static void setLls(String lls) {
        JDJRBean.lls = lls;
    }

    public static String getSlls() {
        return slls;
    }

    public static void setSlls(String slls) {
        JDJRBean.slls = slls;
    }
}
