package com.ralvevel.hk.utils.view;

import android.text.TextUtils;
import android.util.Patterns;

/** String checks used before showing or opening a value. */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /** Non-empty and not the text "null" some responses carry. */
    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value.trim());
    }

    /** An http(s) web address. */
    public static boolean isValidUrl(String value) {
        return isValid(value) && (value.startsWith("http://") || value.startsWith("https://"))
                && Patterns.WEB_URL.matcher(value).matches();
    }

    public static boolean isUrl(String value) {
        return isValidUrl(value);
    }
}
