/*
 * Answers whether mobile data, Wi-Fi or any network is up by asking ConnectivityManager. Each of
 * the three answers is cached for 5000 ms in its own static value and timestamp. That cache is
 * shared by all callers and contexts, so a result obtained with one Context is returned for
 * another within the window. isNetworkAvailable, isWifi and isMobile only delegate to the matching
 * check.
 */
package com.ralvevel.hk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkStatusUtils {



    public static String TAG = "NetworkUtils";

    /**
     * Starts at false with time 0, so the first call always queries, because the current time
     * minus 0 is far above 5000.
     */
    private static Boolean mobileConnected = false;
    private static long mobileCheckTime = 0;

    /**
     * 检测移动网络是否连接
     */
    public static boolean isMobileConnected(Context context) {
        Log.i(TAG, "isMobileConnected: ");
        //防止频繁调用，5秒内直接返回上次的检测结果
        if (System.currentTimeMillis() - mobileCheckTime < 5000 && mobileConnected != null) {
            return mobileConnected;
        }

        boolean isConnected = false;
        // A null context yields false, and that false is cached for the next 5000 ms like any real
        // answer.
        if (context != null) {
            //获取手机所有连接管理类对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            //获取移动网络连接信息
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                isConnected = mobileInfo.isConnected();
            }
        }
        mobileConnected = isConnected;
        mobileCheckTime = System.currentTimeMillis();
        return isConnected;
    }
    private static long networkCheckTime = 0;
    private static Boolean networkConnected = false;

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        Log.i(TAG, "isNetworkConnected: ");
        //防止频繁调用，5秒内直接返回上次的检测结果
        if (System.currentTimeMillis() - networkCheckTime < 5000 && networkConnected != null) {
            return networkConnected;
        }
        boolean isConnected = false;
        if (context != null) {
            //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            //获取网络连接信息
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            //判断当前网络是否可用
            if (networkInfo != null) {
                // Uses isAvailable rather than isConnected, unlike the mobile and Wi-Fi checks.
                isConnected = networkInfo.isAvailable();
            }
        }
        // The timestamp is taken after the query, so the window starts when the answer is known.
        networkConnected = isConnected;
        networkCheckTime = System.currentTimeMillis();
        return isConnected;
    }

    private static long wifiCheckTime = 0;
    private static Boolean wifiConnected = false;

    /**
     * 检测wi-fi网络是否连接
     */
    public static boolean isWifiConnected(Context context) {
        Log.i(TAG, "isWifiConnected: ");
        //防止频繁调用，5秒内直接返回上次的检测结果
        if (System.currentTimeMillis() - wifiCheckTime < 5000 && wifiConnected != null) {
            return wifiConnected;
        }
        boolean isConnected = false;
        if (context != null) {
            //获取手机所有连接管理类对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            //获取wi-fi网络连接信息
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                isConnected = wifiInfo.isConnected();
            }
        }
        wifiConnected = isConnected;
        wifiCheckTime = System.currentTimeMillis();
        return isConnected;
    }

    /**
     * Same result as isNetworkConnected, and it shares that method's cache.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobile(Context context) {
        return isMobileConnected(context);
    }
}
