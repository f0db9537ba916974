/*
 * Static helpers for PermissionHelper: resolving the Activity behind an Activity or Fragment,
 * listing permissions PermissionChecker does not report as granted, detecting API 23 or later, and
 * reflectively finding a method on a class that carries ZCPermissionSuccess or ZCPermissionFail
 * with a given requestCode. PermissionHelper uses getDeniedPermissions to decide whether to ask
 * the system, and findAnnotatedMethod, which relies on matchesRequestCode, to pick the handler.
 * The class keeps no state.
 */
package com.ralvevel.hk.controller.html.sobot.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 权限工具类
 */

public final class PermissionUtils {

    /**
     * 检查权限是否已经授予
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // PermissionChecker can also return PERMISSION_DENIED_APP_OP, which counts as not granted
        // here.
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * 是否为 Android 6.0 及以上
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 获取尚未授予的权限
     */
    @TargetApi(23)
    public static List<String> getDeniedPermissions(Activity activity, String... perms) {
        // Keeps input order and duplicates; an empty perms gives an empty list.
        List<String> list = new ArrayList<>();
        for (String perm : perms) {
            if (!isPermissionGranted(activity, perm)) {
                list.add(perm);
            }
        }
        return list;
    }

    /***
     * 查找权限申请失败时的回调方法
     *
     * @param annotationClass  Annotation 类
     * @param requestCode     申请权限时指定的requestCode
     */
    public static <A extends Annotation> Method findFailMethod(Class object, Class<A> annotationClass, int requestCode) {
        // Reads the code from the ZCPermissionFail annotation, so annotationClass is expected to
        // be ZCPermissionFail.class. getDeclaredMethods has no guaranteed order, so when two
        // methods share a code either may be returned; null means none matched.
        Method[] methods = object.getDeclaredMethods();
        for (Method method : methods) {
            boolean annotationPresent = method.isAnnotationPresent(annotationClass);
            if (annotationPresent) {
                ZCPermissionFail annotation = method.getAnnotation(ZCPermissionFail.class);
                int snum = annotation.requestCode();
                if (requestCode == snum) {
                    return method;
                }
            }
        }
        return null;
    }

    /***
     * 查找权限申请成功时的回调方法
     *
     * @param annotationClass  Annotation 类
     */
    public static <A extends Annotation> Method findSuccessMethod(Class object, Class<A> annotationClass, int requestCode) {
        // Same search, reading the code from ZCPermissionSuccess, so annotationClass is expected
        // to be ZCPermissionSuccess.class.
        Method[] methods = object.getDeclaredMethods();
        for (Method method : methods) {
            boolean annotationPresent = method.isAnnotationPresent(annotationClass);
            if (annotationPresent) {
                ZCPermissionSuccess annotation = method.getAnnotation(ZCPermissionSuccess.class);
                int snum = annotation.requestCode();
                if (requestCode == snum) {
                    return method;
                }
            }
        }
        return null;
    }

    /***
     * 查找带指定注解且 requestCode 匹配的方法
     */
    public static <A extends Annotation> Method findAnnotatedMethod(Class object, Class<A> annotationClass, int requestCode) {
        // Works for either annotation type because matchesRequestCode reads whichever one
        // annotationClass names; only methods declared on that class itself are searched.
        Method[] methods = object.getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(annotationClass) && matchesRequestCode(method, annotationClass, requestCode)) {
                return method;
            }
        }
        return null;
    }

    /**
     * 获取Activity
     */
    public static Activity getActivity(Object object) {
        // Returns null for any other type, and for a Fragment whose getActivity() is null, such as
        // one not attached.
        Activity activity = null;
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            activity = fragment.getActivity();
        } else if (object instanceof Activity) {
            activity = (Activity) object;
        }
        return activity;
    }

    /***
     * 注解的 requestCode 是否与指定值一致
     */
    public static boolean matchesRequestCode(Method method, Class annotationClass, int requestCode) {
        // Any other annotation class returns false. Example: a method marked
        // @ZCPermissionSuccess(requestCode = 1) matches requestCode 1 but not 2.
        boolean left = false;
        if (annotationClass.equals(ZCPermissionFail.class)) {
            ZCPermissionFail annotation = method.getAnnotation(ZCPermissionFail.class);
            left = requestCode == annotation.requestCode();
        } else if (annotationClass.equals(ZCPermissionSuccess.class)) {
            ZCPermissionSuccess annotation = method.getAnnotation(ZCPermissionSuccess.class);
            left = requestCode == annotation.requestCode();
        }
        return left;
    }

    /**
     * 获取带指定注解的所有方法
     */
    public static List<Method> getAnnotatedMethods(Class object, Class<? extends Annotation> annotationClass) {
        // Collects every declared method carrying the annotation, whatever its requestCode.
        List<Method> list = new ArrayList<>();
        for (Method method : object.getDeclaredMethods()) {
            if (method.isAnnotationPresent(annotationClass)) {
                list.add(method);
            }
        }
        return list;
    }

    /**
     * All members are static and the constructor is private, so the class is never instantiated
     * from outside.
     */
    private PermissionUtils() {
    }
}
