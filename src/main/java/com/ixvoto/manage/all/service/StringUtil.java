/*
 * Static helpers for emptiness checks, for splitting and joining separated strings of longs or
 * strings, for trimming a trailing 市 from city names and for rendering stack traces as text. The
 * split and join methods all use SEPARATOR_COMMA when the separator is null, and they rely on
 * isEmpty to decide when to return null.
 */
package com.ixvoto.manage.all.service;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 字符串处理工具类
 */
public class StringUtil {
    public static final String SEPARATOR_COMMA = ",";

    /**
     * 字符串，列表，数组 是否为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof String) {
            // The literal text "null" counts as empty, as does ""; a non-empty Map, Collection or
            // array, and any other object such as a number, falls through to false.
            if (((String) obj).equals("null")) return true;
            if (((String) obj).length() == 0) return true;
        } else if (obj instanceof Map) {
            if (((Map) obj).isEmpty()) return true;
        } else if (obj instanceof Collection) {
            if (((Collection) obj).isEmpty()) return true;
        } else if (obj.getClass().isArray()) {
            if (Array.getLength(obj) == 0) return true;
        }
        return false;
    }

    /**
     * 字符串，列表，数组 是否不为空
     */
    public static boolean isNoEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 字符串转换为Long列表，解析失败时返回null
     */
    public static List<Long> str2Longs(String str, String separator) {
        separator = separator == null ? SEPARATOR_COMMA : separator;
        List<Long> longs = null;
        try {
            if (isNoEmpty(str)) {
                // split takes a regular expression, so a separator like "|" or "." needs escaping,
                // and trailing empty pieces are dropped: "1,2," gives [1, 2].
                String strs[] = str.split(separator);
                if (strs != null && strs.length > 0) {
                    List<Long> parsed = new ArrayList<Long>();
                    for (String s : strs) {
                        // An inner empty or non-numeric piece, as in "1,,2" or "1,a", throws
                        // NumberFormatException, which is caught below, and null is returned;
                        // longs is set only after every piece parses, so no partial list is
                        // returned.
                        parsed.add(Long.valueOf(s));
                    }
                    longs = parsed;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longs;
    }

    /**
     * Long列表拼接为字符串
     */
    public static String longs2Str(List<Long> longs, String separator) {
        separator = separator == null ? SEPARATOR_COMMA : separator;
        String str = null;
        try {
            if (isNoEmpty(longs)) {
                StringBuffer sb = new StringBuffer("");
                for (Long item : longs) {
                    sb.append(item).append(separator);
                }
                // Drop the trailing separator: [1, 2] with "," builds "1,2," and becomes "1,2"; a
                // null element is appended as "null".
                str = sb.substring(0, sb.length() - separator.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 字符串转换为字符串列表
     */
    public static List<String> str2Strs(String str, String separator) {
        separator = separator == null ? SEPARATOR_COMMA : separator;
        List<String> strs = null;
        if (isNoEmpty(str)) {
            strs = new ArrayList<String>();
            // Uses the same regex split as str2Longs but keeps the pieces as text, so "a,,b" gives
            // ["a", "", "b"]; null is returned only for null, empty or "null" input.
            String[] arr = str.split(separator);
            for (String s : arr) {
                strs.add(s);
            }
        }
        return strs;
    }

    /**
     * 字符串列表拼接为字符串
     */
    public static String strs2Str(List<String> strs, String separator) {
        separator = separator == null ? SEPARATOR_COMMA : separator;
        String str = null;
        if (isNoEmpty(strs)) {
            StringBuffer sb = new StringBuffer("");
            for (String item : strs) {
                sb.append(item).append(separator);
            }
            str = sb.substring(0, sb.length() - separator.length());
        }
        return str;
    }

    /**
     * Removes a single trailing 市; a null city throws inside the try, and the fixed placeholder
     * name is returned instead.
     */
    public static String getSimpleCityName(String city) {
        try {
            if (city.endsWith("市")) return city.substring(0, city.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "神秘区域";
        }
        return city;
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            // Closing the PrintWriter in finally also closes the StringWriter, whose text has
            // already been taken for the return value.
            throwable.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }
}
