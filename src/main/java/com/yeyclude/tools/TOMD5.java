package com.yeyclude.tools;

import java.security.MessageDigest;

/**
 * MD5 加密
 */
public class TOMD5 {

    /**
     * 返回32位小写十六进制字符串
     */
    public static String MD5Test(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
