package com.ralvevel.hk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    /**
     * 解码Base64字符串为原始字符串
     * @param base64 Base64编码的字符串
     * @return 解码后的原始字符串
     */
    public static String decodeBase64(String base64) {
        // 解码Base64字节数组为原始字符串
        byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        // Uses the platform default charset, while encodeBase64 always encodes UTF-8. On Android
        // the default is UTF-8, so the two round-trip.
        String decodedString = new String(decodedBytes);
        return decodedString;
    }
    
    /**
     * 将字符串编码为Base64
     * @param str 要编码的字符串
     * @return Base64编码的字符串
     */
    public static String encodeBase64(String str) {
        // 将字符串转换为字节数组
        byte[] strBytes = str.getBytes(StandardCharsets.UTF_8);
        // 编码为Base64字符串
        String base64 = Base64.encodeToString(strBytes, Base64.DEFAULT);
        return base64;
    }
    
    /**
     * 解码Base64字符串为字节数组
     * @param base64 Base64编码的字符串
     * @return 解码后的字节数组
     */
    public static byte[] decodeBase64ToBytes(String base64) {
        // 解码Base64字符串为字节数组
        byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        return decodedBytes;
    }
    
    /**
     * 将字节数组编码为Base64字符串
     * @param bytes 要编码的字节数组
     * @return Base64编码的字符串
     */
    public static String encodeBase64FromBytes(byte[] bytes) {
        // 编码为Base64字符串
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        return base64;
    }
}
