/*
 * Computes lowercase hex MD5 digests of strings, builds random alphanumeric strings and copies
 * string maps into key order. Both digest methods turn each of the 16 digest bytes into two hex
 * digits, giving 32 characters. They differ in how the text becomes bytes and in what they return
 * for empty input. All methods are static and keep no state.
 */
package com.ralvevel.hk.utils.file;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FileHashUtils {
    public static String md5Chars(String string)
    {
        MessageDigest md5 ;
        try{
            md5 = MessageDigest.getInstance("MD5");
        }catch(Exception e) {
            e.printStackTrace();
            return "";
        }
        // Each char is narrowed to its low 8 bits rather than encoded, so characters above U+00FF
        // lose their high byte; plain ASCII gives the same digest as md5.
        char[] cs = string.toCharArray();
        byte[] bs = new byte[cs.length];
        for (int i=0;i<cs.length;i++)
        {
            bs[i] = (byte) cs[i];
        }
        byte[] result = md5.digest(bs);
        StringBuffer hexString = new StringBuffer();
        for (int i=0;i<result.length;i++) {
            // Masking turns a signed byte such as -1 into 255; values below 16 get a leading zero,
            // so 5 becomes "05" and every byte yields exactly two digits.
            int temp = result[i] & 0xFF;
            if (temp<0x10)
                hexString.append("0");
            hexString.append(Integer.toHexString(temp));
        }
        return hexString.toString();
    }

    public static String randomString(int length)
    {
        String range = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer needString = new StringBuffer();
        for (int i=0;i<length;i++)
        {
            needString.append(range.charAt(random.nextInt(range.length())));
        }
        return needString.toString();
    }



    /**
     * Returns null, not an empty map, for null or empty input; otherwise a new TreeMap copy
     * ordered by String.compareTo, e.g. keys b, a, C iterate as C, a, b because uppercase sorts
     * first.
     */
    public static Map<String, String> sortKeys(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<>(new KeyComparator());
        sortMap.putAll(map);
        return  sortMap;
    }

    static class KeyComparator implements Comparator<String> {
        @Override
        public int compare(String key1, String key2) {
            return key1.compareTo(key2);
        }
    }

    @NonNull
    public static String md5(String input) {
        if(TextUtils.isEmpty(input)){
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(input.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xFF);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                stringBuilder.append(temp);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    }
