/*
 * Tells device makers apart by upper-casing Build.BRAND, read once when the class loads, and
 * checking whether it contains a maker name, so "vivo" or "Huawei" match in any case.
 */
package com.ixvoto.zhipao.tools;

import android.os.Build;

/**
 * 手机品牌判断工具类
 */

public class PhoneTypeUtils {
    /**
     * These fields are public and not final, so reassigning brand or a constant changes what every
     * check returns.
     */
    public static String brand = Build.BRAND;
    public static String BRAND_OPPO = "OPPO";
    public static String BRAND_VIVO = "VIVO";
    public static String BRAND_HUAWEI = "HUAWEI";
    public static String BRAND_XIAOMI = "XIAOMI";

    /**
     * Matching is by substring, so any brand that contains OPPO returns true.
     */
    public static boolean isOppo() {
        if (brand.toUpperCase().contains(BRAND_OPPO)) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isVivo() {
        if (brand.toUpperCase().contains(BRAND_VIVO)) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isHuawei() {
        if (brand.toUpperCase().contains(BRAND_HUAWEI)) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isXiaomi() {
        if (brand.toUpperCase().contains(BRAND_XIAOMI)) {
            return true;
        } else {
            return false;
        }
    }
}
