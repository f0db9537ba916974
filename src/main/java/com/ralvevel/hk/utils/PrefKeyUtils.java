/*
 * Preference-backed one-time flags keyed by caller-supplied strings, plus a small lookup from
 * string length to a quality number.
 */
package com.ralvevel.hk.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * SharedPreferences Key工具类
 */
public class PrefKeyUtils {

    /**
     * 判断指定key是否是第一次显示
     * @param context 上下文
     * @param key 存储的key
     * @return true表示是第一次显示，false表示不是第一次显示
     */
    public static boolean markFirstShown(Context context, String key) {
        // The stored value is the key itself, so any non-empty value marks the key as shown.
        // saveKey writes the same value without checking, which makes later markFirstShown calls
        // return false.
        String keyValue = PreferenceHelper.getInstance(context).getString(key, "");
        if (TextUtils.isEmpty(keyValue)) {
            // 第一次调用，保存key值并返回true
            PreferenceHelper.getInstance(context).putString(key, key);
            return true;
        } else {
            // 不是第一次调用，直接返回false
            return false;
        }
    }

    /**
     * 根据字符串长度获取对应的数值
     * @param voiceData 字符串
     * @return 对应的数值，默认70
     */
    public static int getQualityForLength(String voiceData) {
        int quality;

        if (TextUtils.isEmpty(voiceData)) {
            return 70; // 默认值
        }

        // For example, length 4 gives 85. Lengths 3 or outside 2 to 5 give 70, and so does an
        // empty or null string.
        switch (voiceData.length()) {
            case 2:
                quality = 60;
                break;
            case 3:
                quality = 70;
                break;
            case 4:
                quality = 85;
                break;
            case 5:
                quality = 100;
                break;
            default: // 其他情况
                quality = 70; // 默认值
                break;
        }
        
        return quality;
    }

    /**
     * 保存指定key值到SharedPreferences
     * @param context 上下文
     * @param key 存储的key
     */
    public static void saveKey(Context context, String key) {
        PreferenceHelper.getInstance(context).putString(key, key);
    }
}
