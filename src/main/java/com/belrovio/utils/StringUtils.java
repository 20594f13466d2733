/*
 * Rounds and formats numbers through BigDecimal, and turns second counts into formatted dates or
 * strings with Chinese day, hour, minute and second labels.
 */
package com.belrovio.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtils {
    /**
     * 保留两位小数，恰好为5时舍去（ROUND_HALF_DOWN）
     */
    public static double formatDouble2Decimal4S5R(double d) {
        return round(d, 2, BigDecimal.ROUND_HALF_DOWN);
    }

    /**
     * 费用格式化，向上取整保留两位小数
     */
    public static String formatMoney2Decimal(double d) {
        // ROUND_UP rounds away from zero, so 1.231 gives 1.24 and -1.231 gives -1.24.
        double dd = round(d, 2, BigDecimal.ROUND_UP);
        String s = dd + "";
        int i = s.indexOf(".");
        if (i == -1) {
            return s + ".00";
        }

        // The double drops trailing zeros, so one digit after the point is padded: "1.5" leaves
        // ".5", which is shorter than 3, and the result is "1.50".
        s = s.substring(i);
        if (s.length() < 3) {
            return dd + "0";
        } else {
            return dd + "";
        }
    }

    public static double round(double value, int scale, int roundingMode) {
        // BigDecimal.valueOf(double) uses the double's shortest decimal form, so half-down applies
        // to written halves: 0.125 gives 0.12, and 2.675 gives 2.67.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(scale, roundingMode);
        // The result is a double, so trailing zeros are lost: 1.50 comes back as 1.5.
        double d = bd.doubleValue();
        return d;
    }


    /**
     * 时间戳（秒）转为日期
     *
     * @param timestamp
     * @param pattern   简单时间格式
     */
    public static String secondToDate(long timestamp, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Seconds are scaled to milliseconds; the format uses the default time zone and locale.
        calendar.setTimeInMillis(timestamp * 1000);
        Date d = calendar.getTime();

        SimpleDateFormat formattime = new SimpleDateFormat(pattern);
        return formattime.format(d);
    }

    /**
     * 秒转为“X天，X小时，X分，X秒”，不足一天时省略天
     */
    public static String secondToTime(long duration) {
        // Example: 90061 gives 1 day, 1 hour, 1 minute and 1 second.
        long days = duration / 86400;
        long dayRest = duration % 86400;
        long hours = dayRest / 3600;
        long hourRest = dayRest % 3600;
        long minutes = hourRest / 60;
        long seconds = hourRest % 60;
        if (0L < days) {
            return days + "天，" + hours + "小时，" + minutes + "分，" + seconds + "秒";
        }
        return hours + "小时，" + minutes + "分，" + seconds + "秒";
    }

    /**
     * 对secondToTime的结果进行裁剪，只保留到分钟
     */
    public static String secondToTimeCutMins(long duration) {
        String time = secondToTime(duration);
        int index = time.indexOf("分");
        // Keeps the text up to and including the minute label: 3725 gives "1小时，2分".
        time = time.substring(0, index + 1);
        return time;
    }
}
