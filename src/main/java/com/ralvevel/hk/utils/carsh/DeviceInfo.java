/*
 * Static, stateless lookups of device identity, build fields and locale settings.
 */
package com.ralvevel.hk.utils.carsh;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfo {
	/**
	 * 获取Android手机设备IMEI号
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getImei yields null when the system has no telephony service.
		if (tm != null) {
			return tm.getDeviceId();
		} else {
			return null;
		}
	}

	/**
	 * 获取Android手机设备品牌
	 */
	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 获取Android手机设备所选语言
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static Locale[] getAvailableLocales() {
		return Locale.getAvailableLocales();
	}

	/**
	 * 获取Android手机设备型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取Android手机操作系统版本 如：1.6/2.2/2.3等
	 */
	public static String getOsVersion() {
		// This is the user-visible release string, such as "2.3", not the numeric API level.
		return android.os.Build.VERSION.RELEASE;
	}
}
