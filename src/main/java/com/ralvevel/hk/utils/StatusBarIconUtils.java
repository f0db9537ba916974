/*
 * Switches status bar icons and text between dark and light. Two vendor paths use reflection on
 * window fields or methods and report whether they worked. enableDarkStatusBarMode tries them in
 * order and falls back to the system light-status-bar flag on API 23 and above. It returns a code
 * (0 none, 1, 2 or 3) that setDarkStatusBar and clearDarkStatusBar take to repeat or undo the same
 * path without probing again.
 */
package com.ralvevel.hk.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
修改状态栏图标和文字颜色
 */
public class StatusBarIconUtils {
    /**
     * Reads the flag bit from a static field and the flag word from the window's layout params,
     * sets or clears the bit, then writes the params back. Returns false for a null window, a
     * missing field, or any step that throws.
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // With bit 0x200 and value 0x001, dark gives 0x201 and light gives 0x001;
                    // other bits are kept.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed params take effect only once they are written back through
                // setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Reads the flag constant from the vendor layout params class and calls the window's
     * setExtraFlags(value, mask). A null window or any missing class, field or method gives false.
     */
    public static boolean setMiuiDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    // A value of 0 with the flag as mask clears only that flag.
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * A vendor method that succeeds has already applied dark mode, so the code says which path is
     * active. Below API 23 with neither vendor path, the result is 0 and the window is unchanged.
     */
    public static int enableDarkStatusBarMode(Activity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        int result = 0;
        if (setMiuiDarkStatusBar(activity.getWindow(), true)) {
            //小米
            result = 1;
        } else if (setMeizuDarkStatusBar(activity.getWindow(), true)) {
            //魅族
            result = 2;
        } else {
            //6.0以上
            if (sdkInt >= Build.VERSION_CODES.M) {
                result = 3;
                // LAYOUT_FULLSCREEN also lets the content draw under the status bar.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        return result;
    }

    /**
     * type should be a code from enableDarkStatusBarMode; any other value does nothing.
     */
    public static void setDarkStatusBar(Activity activity,int type) {
        if (type==1){
            setMiuiDarkStatusBar(activity.getWindow(), true);
        } else if (type==2){
            setMeizuDarkStatusBar(activity.getWindow(), true);
        }else if (type==3){
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void clearDarkStatusBar(Activity activity,int type) {
        if (type==1){
            setMiuiDarkStatusBar(activity.getWindow(), false);
        } else if (type==2){
            setMeizuDarkStatusBar(activity.getWindow(), false);
        }else if (type==3){
            // Setting 0 clears every system UI flag on the decor view, not only the light status
            // bar flag.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void makeStatusBarTransparent(Activity activity) {
        // Clearing the translucent flag and enabling system bar backgrounds are both needed for
        // setStatusBarColor to take effect. The layout flags let the content extend under the now
        // transparent bar.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
