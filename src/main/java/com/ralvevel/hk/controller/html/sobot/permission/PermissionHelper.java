/*
 * Requests runtime permissions for an Activity or android.app.Fragment and reports the outcome to
 * a PermissionCallback or, when none is set, by reflectively calling the host's
 * ZCPermissionSuccess or ZCPermissionFail method with a matching requestCode. Every request ends
 * in dispatchRequest, which reports success at once when nothing is missing and otherwise asks the
 * system for the missing subset. The host must forward its own onRequestPermissionsResult
 * arguments to onRequestPermissionsResult or onFragmentRequestPermissionsResult, which hand them
 * to handleResult. Both stages read the one static sCallback, so a request started before a result
 * arrives can change who receives it.
 */
package com.ralvevel.hk.controller.html.sobot.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 动态权限申请
 */

public class PermissionHelper {
    /**
     * The Activity or Fragment given to withActivity or withFragment; it both issues the request
     * and is searched for annotated handlers.
     */
    private Object host;
    /**
     * Set by permissions(); on Android 6.0 and later dispatchRequest iterates it, so it has to be
     * set before request() there.
     */
    private String[] permissions;
    /**
     * Stays 0 unless requestCode() is called; handlers are matched by this same value in their
     * annotations.
     */
    private int requestCode;
    /**
     * Shared by all instances and static entry points; when non-null it receives results instead
     * of the annotated methods. Plain requests reset it to null, while the WithCallback variants
     * assign it only for a non-null argument and otherwise keep the earlier one.
     */
    private static PermissionCallback sCallback;

    private PermissionHelper(Object host) {
        this.host = host;
    }


    /**
     * True when no permission in perms is still ungranted, so an empty array counts as granted. A
     * Fragment is checked through its Activity.
     */
    @TargetApi(23)
    public static boolean hasPermissions(@NonNull Object object, String[] perms) {
        Activity activity = PermissionUtils.getActivity(object);
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(activity, perms);
        return deniedPermissions.size() <= 0;
    }

    /****
     * 执行 {@link ZCPermissionFail} 标记的方法
     */
    private static void invokeFailMethod(Object object, int requestCode) {
        // Only methods declared on the host's own class are searched, not inherited ones; no match
        // gives null, which invokeMethod ignores.
        Method failMethod = PermissionUtils.findAnnotatedMethod(object.getClass(), ZCPermissionFail.class, requestCode);
        invokeMethod(object, failMethod);
    }

    /**
     * 执行 {@link ZCPermissionSuccess} 标记的方法
     */
    private static void invokeSuccessMethod(Object object, int requestCode) {
        Method annotatedMethod = PermissionUtils.findAnnotatedMethod(object.getClass(), ZCPermissionSuccess.class, requestCode);
        invokeMethod(object, annotatedMethod);
    }

    /**
     * Calls the handler with no arguments, so annotated methods must take none; setAccessible lets
     * private handlers run. Exceptions thrown inside the handler arrive as
     * InvocationTargetException and are only printed.
     */
    private static void invokeMethod(Object object, Method method) {
        if (method != null) {
            try {
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static void requestPermission(Activity activity, int requestCode, String permission) {
        sCallback = null;
        requestPermissions(activity, requestCode, new String[]{permission});
    }

    public static void requestPermissionWithCallback(Activity activity, int requestCode, String permission, PermissionCallback callback) {
        if (callback != null) {
            sCallback = callback;
        }
        dispatchRequest(activity, requestCode, new String[]{permission});
    }

    /**
     * 申请权限
     *
     * @param activity    Activity
     * @param requestCode requestCode
     * @param perms       申请的权限
     */
    public static void requestPermissions(Activity activity, int requestCode, @NonNull String[] perms) {
        sCallback = null;
        dispatchRequest(activity, requestCode, perms);
    }

    /**
     * 申请权限，结果通过回调返回
     *
     * @param activity    Activity
     * @param requestCode requestCode
     * @param perms       申请的权限
     * @param callback    权限的回调
     */
    public static void requestPermissionsWithCallback(Activity activity, int requestCode, @NonNull String[] perms, PermissionCallback callback) {
        if (callback != null) {
            sCallback = callback;
        }
        dispatchRequest(activity, requestCode, perms);
    }

    public static void requestFragmentPermission(Fragment fragment, int requestCode, String permission) {
        sCallback = null;
        requestFragmentPermissions(fragment, requestCode, new String[]{permission});
    }

    public static void requestFragmentPermissionWithCallback(Fragment fragment, int requestCode, String permission, PermissionCallback callback) {
        if (callback != null) {
            sCallback = callback;
        }
        dispatchRequest(fragment, requestCode, new String[]{permission});
    }

    public static void requestFragmentPermissions(Fragment fragment, int requestCode, String[] perms) {
        sCallback = null;
        dispatchRequest(fragment, requestCode, perms);
    }

    public static void requestFragmentPermissionsWithCallback(Fragment fragment, int requestCode, String[] perms, PermissionCallback callback) {
        if (callback != null) {
            sCallback = callback;
        }
        dispatchRequest(fragment, requestCode, perms);
    }

    /**
     * 执行权限申请
     */
    @TargetApi(23)
    private static void dispatchRequest(Object object, int requestCode, String[] perms) {
        // Before API 23 permissions are granted at install time, so success is reported
        // synchronously without asking the system.
        if (!PermissionUtils.isMarshmallowOrLater()) {
            //低于 6.0，直接执行成功的方法
            if (sCallback != null) {
                sCallback.onGranted(requestCode);
            } else {
                invokeSuccessMethod(object, requestCode);
            }
            return;
        }

        // Grant state is checked against the host's Activity, but when the host is a Fragment the
        // request below is issued on the Fragment, so the system delivers the result to that
        // Fragment.
        Activity activity = PermissionUtils.getActivity(object);
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(activity, perms);
        // Only missing permissions are requested, so grantResults later covers this subset, not
        // the full perms; e.g. asking for camera and location with camera already granted requests
        // location alone.
        if (deniedPermissions.size() > 0) {
            // 申请尚未授予的权限
            if (object instanceof Activity) {
                ((Activity) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else if (object instanceof Fragment) {
                ((Fragment) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                throw new IllegalArgumentException(object.getClass().getName() + " is not supported");
            }
        } else {
            //权限都已授予，直接执行成功的方法
            if (sCallback != null) {
                sCallback.onGranted(requestCode);
            } else {
                invokeSuccessMethod(object, requestCode);
            }
        }
    }

    /**
     * 处理申请权限的结果
     */
    private static void handleResult(Object object, int requestCode, String[] perms, @NonNull int[] grantResults) {
        // Pairs grantResults[i] with perms[i] and keeps those not equal to 0,
        // PackageManager.PERMISSION_GRANTED; a single denial chooses the failure path. E.g. perms
        // {A, B} with results {0, -1} gives [B] and onDenied. An empty grantResults leaves the
        // list empty and takes the success path.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != 0) {
                list.add(perms[i]);
            }
        }
        if (list.size() > 0) {
            //有权限被拒绝，执行失败的方法
            if (sCallback != null) {
                sCallback.onDenied(requestCode);
            } else {
                invokeFailMethod(object, requestCode);
            }
        } else {
            if (sCallback != null) {
                sCallback.onGranted(requestCode);
            } else {
                invokeSuccessMethod(object, requestCode);
            }
        }
    }

    @TargetApi(23)
    public void request() {
        sCallback = null;
        dispatchRequest(host, requestCode, permissions);
    }

    @TargetApi(23)
    public void requestWithCallback(PermissionCallback callback) {
        if (callback != null) {
            sCallback = callback;
        }
        dispatchRequest(host, requestCode, permissions);
    }

    /**
     * Pass the exact arrays received: handleResult pairs each result with the permission at the
     * same index.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] perms, @NonNull int[] grantResults) {
        handleResult(activity, requestCode, perms, grantResults);
    }

    public static void onFragmentRequestPermissionsResult(Fragment fragment, int requestCode, String[] perms, @NonNull int[] grantResults) {
        handleResult(fragment, requestCode, perms, grantResults);
    }

    public static PermissionHelper withActivity(Activity activity) {
        return new PermissionHelper(activity);
    }

    public static PermissionHelper withFragment(Fragment fragment) {
        return new PermissionHelper(fragment);
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper permissions(String... perms) {
        this.permissions = perms;
        return this;
    }

    public interface PermissionCallback {
        void onGranted(int requestCode);

        void onDenied(int requestCode);
    }
}
