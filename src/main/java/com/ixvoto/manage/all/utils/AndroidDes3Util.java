package com.ixvoto.manage.all.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密（DESede/CBC/PKCS5Padding），结果为Base64文本
 */
public class AndroidDes3Util {

    // 密钥（24字节），与服务端一致
    public static final String SECRET_KEY = "3DES_KEY_PLACEHOLDER_24B";
    // 向量（8字节）
    public static final String IV = "01234567";
    private static final String ENCODING = "utf-8";

    /**
     * 3DES加密
     */
    public static String encode(String plainText) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
        Key deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(IV.getBytes(ENCODING)));
        byte[] encryptData = cipher.doFinal(plainText.getBytes(ENCODING));
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }
}
