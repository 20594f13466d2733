/*
 * Computes speed from numeric length and time strings as 18·length / (5·time), which is
 * length/time scaled by 3.6, and formats it with at most two decimals.
 */
package com.ixvoto.zhipao.tools;

import java.text.NumberFormat;

/**
 * 通过跑步时间和路程长度计算速度
 */

public class GetSpeed {
    public static String getSpeed(String Length, String time) {
        double l = Double.parseDouble(Length);
        double t = Double.parseDouble(time);
        double k = Double.parseDouble("18");
        double u = Double.parseDouble("5");
        // Example: a length of 1000 and a time of 300 give 18000 / 1500 = 12.
        double speed = k * l / (u * t);
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        return formatter.format(speed);
    }
}
