package com.belrovio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 今天，格式 yyyy-MM-dd
     */
    public static String todayYyyyMmDd() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
