/*
 * Helpers for drawing content under the status bar: reading the bar's height, offsetting a toolbar
 * by it, colouring the bar with dark icons, and judging whether a colour is light.
 * setStatusBarColorWithFallback and clearStatusBarColor both go through setStatusBarColorCompat.
 */
package com.ralvevel.hk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import java.lang.reflect.Field;

/**
 * 状态栏透明工具类
 */

public class TransparentStatusBarUtils {

    private static final int DEFAULT_OFFSET = 0;                         //默认偏移量

    /**
     * 为Toolbar添加一个顶部外边距
     *
     * @param toolbar Toolbar
     * @param activity Activity
     */
    public static void applyToolbarTopMargin(Toolbar toolbar, Activity activity) {
        // A failed height lookup gives 0, so the toolbar then gets no top margin.
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Throws ClassCastException if the toolbar's params do not support margins.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(0, statusBarHeight, 0, 0);
    }

    /**
     * 获取状态栏高度
     * @param context Context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the resource id of the internal status_bar_height dimension by reflection and
        // converts it to pixels. Any failure prints the stack trace and returns 0.
        int statusBarHeight = DEFAULT_OFFSET;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 设置状态栏颜色
     * @param activity
     * @param colorRes 状态栏颜色
     */
    public static void setStatusBarColorWithFallback(Activity activity, @ColorInt int colorRes) {
        setStatusBarColorCompat(activity,colorRes);
    }

    /**
     * 清除状态栏颜色
     * @param activity
     */
    public static void clearStatusBarColor(Activity activity){
        // Colour 0 is fully transparent, so the content behind the bar shows through.
        setStatusBarColorWithFallback(activity,0);
    }




    /**
     * 状态栏颜色，默认是白色
     * @return
     */
    @ColorInt
    public static int defaultStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * 通过颜色来判断是浅色还是深色
     * true : 浅色
     * false : 深色
     * @param color
     * @return
     */
    public static boolean isLightColor(@ColorInt int color) {
        // Luminance runs from 0 for black to 1 for white; 0.5 and above counts as light.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * 设置状态栏颜色，状态栏图标为深色
     */
    public static void setStatusBarColorCompat(Activity activity,int color){
        final Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        // The flag is added and then cleared, so the window ends without translucent status, which
        // setStatusBarColor needs.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//关键
        // LIGHT_STATUS_BAR turns the icons dark, and the layout flags put the content under the
        // bar so the colour sits behind it.
        int visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(visibility);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(color);
    }

    /**
     * Only the light-status-bar flag is set, replacing any other system UI flags; the colour
     * argument does not affect the result.
     */
    public static void setLightStatusBarIcons(Activity activity, @ColorInt int color) {
        // 仅当Android 6.0及以上时，将状态栏图标改为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * 按进度加深颜色，返回不透明的颜色
     */
    private static int darkenColor(int color, int progress) {
        // Progress 0 keeps the colour and 255 gives black. For 0x808080 at progress 128 the factor
        // is 1 − 128/255 ≈ 0.498, and 128 × 0.498 + 0.5 ≈ 64.2, which truncates to 64, giving
        // 0x404040.
        float fProgress = 1.0f - (progress / 255.0f);
        int r = (int) (((color >> 16) & 0xFF) * fProgress + 0.5);
        int g = (int) (((color >> 8) & 0xFF) * fProgress + 0.5);
        int b = (int) (((color >> 0) & 0xFF) * fProgress + 0.5);

        // Alpha is forced to 0xFF, so any input alpha is dropped.
        return 0xFF << 24 | r << 16 | g << 8 | b;
    }

}
