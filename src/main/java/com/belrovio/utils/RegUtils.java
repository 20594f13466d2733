package com.belrovio.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 校验工具
 */
public class RegUtils {

    /**
     * 字符串，列表，数组 是否不为空；null 与 "null" 算空
     */
    public static boolean isNoEmpty(Object obj) {
        if (obj == null) return false;
        if (obj instanceof String) {
            String s = (String) obj;
            return !(s.equals("null") || s.length() == 0);
        } else if (obj instanceof Map) {
            return !((Map) obj).isEmpty();
        } else if (obj instanceof Collection) {
            return !((Collection) obj).isEmpty();
        } else if (obj.getClass().isArray()) {
            return Array.getLength(obj) != 0;
        }
        return true;
    }
}
