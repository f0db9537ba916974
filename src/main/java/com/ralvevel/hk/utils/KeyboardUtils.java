/*
 * Hides and shows the soft keyboard through InputMethodManager, aiming at the window's decor view,
 * the focused view or a given view. Hiding works by window token, so the view used must be
 * attached to a window.
 */
package com.ralvevel.hk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘管理器
 */
public class KeyboardUtils {

    /**
     * 隐藏软键盘（使用窗口根视图）
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden.
        View focusView = activity.getWindow().peekDecorView();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Hide softkeyboard for the given EditText
     */
    public static void hideKeyboardFromEditText(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 强制隐藏输入法键盘
     */
    public static void hideKeyboardForcibly(Activity activity) {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 关闭软键盘
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            // HIDE_NOT_ALWAYS leaves in place a keyboard opened with SHOW_FORCED. When no view has
            // focus, nothing happens.
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 尝试隐藏键盘，隐藏成功则重新展示键盘
     *
     * @return boolean 隐藏是否成功
     */
    public static boolean toggleKeyboard(Context context, View editView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This returns true only when a keyboard was actually hidden, and it is shown again at
        // once. So the result tells whether the keyboard was up, and it stays up either way.
        if (imm.hideSoftInputFromWindow(editView.getWindowToken(), 0)) {
            imm.showSoftInput(editView, 0);
            return true;
        } else {
            return false;
        }
    }

    public static void showKeyboardForEditText(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly; the HIDE_NOT_ALWAYS call
     * in hideKeyboardForcibly does not close it.
     */
    public static void showKeyboardForcibly(Activity activity) {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 开启软键盘
        imm.showSoftInput(activity.getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
    }

}
