/*
 * Builds a request suffix of the form "&posttime=...&sign=...": the posttime is the current time
 * as a 14-digit yyyyMMddHHmmss string, and the sign is that time plus a fixed suffix passed
 * through TOMD5.MD5Test.
 */
package com.ixvoto.zhipao.tools;

import com.yeyclude.tools.TOMD5;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetKey {
    public static String getkey() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String n = df.format(new Date()); // new Date()为获取当前系统时间
        String key1 = n + "SIGN_SALT_PLACEHOLDER";
        key1 = TOMD5.MD5Test(key1);
        String key = "&posttime=" + n + "&sign=" + key1;
        return key;

    }
}
