package com.ralvevel.hk.utils;

import android.text.TextUtils;

import com.ralvevel.hk.utils.view.StringUtils;

/** Checks on values typed into or shown by forms. */
public class PhoneUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }

    public static boolean isValid(String value) {
        return StringUtils.isValid(value);
    }
}
