/*
 * Uses reflection on a Toast to change the window layout params it will be shown with: full width,
 * content height, and flags that keep the screen on and the toast unfocusable.
 */
package com.ralvevel.hk.utils;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils2 {

    /**
     * 获取对象中的私有属性
     */
    private static Object getPrivateField(final Object toast, final String name) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField looks only at the object's exact class, not its superclasses, and
        // throws NoSuchFieldException when the name is absent.
        Field field = toast.getClass().getDeclaredField(name);
        if (field != null) {
            field.setAccessible(true);
            return field.get(toast);
        }
        return null;
    }

    /**
     * 为toast对象设置自定义样式
     */
    public static void fixToastLayout(final Toast toast) {
        try {
            // If either field is missing or cannot be read, the exception is printed and the toast
            // keeps its own settings.
            final Object TN = getPrivateField(toast, "mTN");
            if (TN != null) {
                final Object params = getPrivateField(TN, "mParams");
                if (params != null && params instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams wmParams = (WindowManager.LayoutParams) params;
                    // Assigning flags replaces any flags set earlier rather than adding to them.
                    wmParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
