package com.ixvoto.zhipao.tools;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 18位身份证号码校验
 */
public class IDCard {
    // 前17位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和模11对应的校验码
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验身份证号码
     *
     * @return 有效时返回""，否则返回错误原因
     */
    public static String IDCardValidate(String idStr) {
        if (idStr == null || idStr.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        String id = idStr.toUpperCase();
        for (int i = 0; i < 17; i++) {
            if (id.charAt(i) < '0' || id.charAt(i) > '9') {
                return "身份证号码除最后一位外，都应为数字。";
            }
        }
        char last = id.charAt(17);
        if (!(last >= '0' && last <= '9') && last != 'X') {
            return "身份证号码最后一位应为数字或X。";
        }

        // 出生日期
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (year < 1900) {
            return "身份证生日不在有效范围。";
        }
        if (month < 1 || month > 12) {
            return "身份证月份无效。";
        }
        GregorianCalendar birth = new GregorianCalendar(year, month - 1, 1);
        if (day < 1 || day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证日期无效。";
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        if (birth.after(Calendar.getInstance())) {
            return "身份证生日不在有效范围。";
        }

        // 校验码（ISO 7064 MOD 11-2）
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES[sum % 11] != last) {
            return "身份证无效，不是合法的身份证号码。";
        }
        return "";
    }
}
