/*
 * Static wrappers around android.util.Log that skip output whenever the public enabled flag is
 * false. Methods without a tag write under the shared TAG, the others take the caller's tag, and
 * many overloads simply forward to log(tag, msg) at debug level. Each message is joined with an
 * empty string first, so any object is written in its string form and null becomes the text null.
 */
package com.ralvevel.hk.framework;

import android.util.Log;

public class Logger {

    public static final String TAG = "framework";

    // 日志是否可以输出
    public static boolean enabled = true;

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, msg + "");
    }

    public static void debugWithTag(String tag, String msg) {
        if (enabled) Log.d(tag, msg + "");
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, msg + "");
    }

    public static void errorWithTag(String tag, String msg) {
        if (enabled) Log.e(tag, msg + "");
    }

    /**
     * 输出调用者的类名、方法名、行号信息
     */
    public static String getCallerInfo() {
        StringBuffer info = new StringBuffer();
        // Element 0 of the new throwable's trace is getCallerInfo itself, so element 1 is the
        // method that called it. enabled is not checked, so this works while logging is off.
        StackTraceElement[] stacks = new Throwable().getStackTrace();

        info.append("class: ").append(stacks[1].getClassName())
                .append("; method: ").append(stacks[1].getMethodName())
                .append("; number: ").append(stacks[1].getLineNumber());

        return info.toString();
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, msg + "");
    }

    public static void infoWithTag(String tag, String msg) {
        if (enabled) Log.i(tag, msg + "");
    }

    public static void verbose(String msg) {
        if (enabled) Log.v(TAG, msg + "");
    }

    public static void verboseWithTag(String tag, String msg) {
        if (enabled) Log.v(tag, msg + "");
    }

    public static void warn(String msg) {
        if (enabled) Log.w(TAG, msg + "");
    }

    public static void warnWithTag(String tag, String msg) {
        if (enabled) Log.w(tag, msg + "");
    }

    public static void log(Object msg) {
        if (enabled) Log.d(TAG, msg + "");
    }

    public static void log(String tag, Object msg) {
        if (enabled) Log.d(tag, msg + "");
    }

    public static void d(String tag, Object msg) {
        log(tag, msg);
    }

    public static void i(String tag, Object msg) {
        if (enabled) Log.i(tag, msg + "");
    }

    public static void i(String tag, String msg, Throwable tr) {
        // Log.i appends the throwable's stack trace after the message.
        if (enabled) Log.i(tag, msg + "", tr);
    }

    public static void w(String tag, Object msg) {
        if (enabled) Log.w(tag, msg + "");
    }

    public static void e(Object msg) {
        if (enabled) Log.e(TAG, msg + "");
    }

    /** The values after the tag are written comma-separated on one line. */
    public static void e(String tag, Object... values) {
        // Arrays.toString adds square brackets: values 1 and "a" give [1, a], and no values give
        // [].
        if (enabled) Log.e(tag, java.util.Arrays.toString(values));
    }

    public static void f(String tag, Object msg) {
        // Writes at error level, the same as e.
        if (enabled) Log.e(tag, msg + "");
    }

    public static void print(String tag, Object msg) {
        log(tag, msg);
    }

    public static void logObject(Object value) {
        log(value);
    }

    public static void logFollow(Object isFollow) {
        log("follow", isFollow);
    }

    /**
     * The name becomes the Log tag and the value is written under it at debug level.
     */
    public static void logParam(String name, String value) {
        log(name, value);
    }

    public static void logValue(String name, Object value) {
        log(name, value);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        if (enabled) Log.e(tag, msg + "", tr);
    }
}
