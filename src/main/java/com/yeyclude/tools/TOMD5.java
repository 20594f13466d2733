package com.yeyclude.tools;

import com.belrovio.utils.encryption.MD5Utils;

/**
 * MD5 加密
 */
public class TOMD5 {

    /**
     * 返回32位小写十六进制字符串
     */
    public static String MD5Test(String s) {
        return MD5Utils.encryptMD5(s);
    }
}
