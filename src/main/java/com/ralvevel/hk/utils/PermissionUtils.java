/*
 * Asks for Android runtime permissions and reads the answer. Every check funnels into
 * checkAndRequest, with the permission list either given or chosen from the request code by
 * permissionsFor. Every result handler funnels into isGranted. The request code passed to the
 * check is the one the system hands back in onRequestPermissionsResult, so the same code goes to
 * both halves.
 */
package com.ralvevel.hk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.view.ToastUtils2;

/**
 * Runtime permissions by request code: 10090 storage, 10191 camera, 10192 phone call,
 * 10193 phone state. A check returns true when granted, else asks for it and returns false; the
 * screen then passes its onRequestPermissionsResult here.
 */
public class PermissionUtils {
    public static final int CODE_STORAGE = 10090;
    public static final int CODE_CAMERA = 10191;
    public static final int CODE_CALL_PHONE = 10192;
    public static final int CODE_PHONE_STATE = 10193;

    /**
     * Any code other than camera, call or phone state, including codes not declared here, maps to
     * the storage pair of write and read.
     */
    private static String[] permissionsFor(int requestCode) {
        switch (requestCode) {
            case CODE_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case CODE_CALL_PHONE:
                return new String[]{Manifest.permission.CALL_PHONE};
            case CODE_PHONE_STATE:
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            default:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    /** True when every permission is granted; otherwise requests the missing ones. */
    public static boolean checkAndRequest(Activity activity, String[] permissions, int requestCode) {
        // An empty array counts as granted at once and asks for nothing.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The first missing permission triggers a request for the whole array, already
                // granted ones included. The method then returns false without waiting; the answer
                // arrives later through the activity's callback.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * The one-line methods below are aliases. Those taking a request code call this method, and
     * those taking a permission array or a single permission call the array form.
     */
    public static boolean checkAndRequest(Activity activity, int requestCode) {
        return checkAndRequest(activity, permissionsFor(requestCode), requestCode);
    }

    public static boolean checkPermission(Activity activity, int requestCode) {
        return checkAndRequest(activity, requestCode);
    }

    public static boolean checkOrRequest(Activity activity, int requestCode) {
        return checkAndRequest(activity, requestCode);
    }

    public static boolean checkStoragePermission(Activity activity, int requestCode) {
        return checkAndRequest(activity, requestCode);
    }

    public static boolean checkAndRequestPermission(Activity activity, int requestCode) {
        return checkAndRequest(activity, requestCode);
    }

    public static boolean checkAndRequestCallPermission(Activity activity, int requestCode) {
        return checkAndRequest(activity, requestCode);
    }

    public static boolean requestIfNeeded(Activity activity, int requestCode) {
        return checkAndRequest(activity, requestCode);
    }

    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        return checkAndRequest(activity, permissions, requestCode);
    }

    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        return checkAndRequest(activity, new String[]{permission}, requestCode);
    }

    /** Whether the answer grants everything asked; a refusal is told to the user. */
    public static boolean isGranted(Activity activity, int requestCode, int[] grantResults) {
        // A null or empty result array, as when the request is interrupted, counts as refused.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                // Example: results {PERMISSION_GRANTED, PERMISSION_DENIED}, that is {0, -1}, leave
                // granted false, so one refusal fails the whole set.
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (!granted) {
            // The reminder toast shows on every refusal, empty results included.
            ToastUtils2.showToastRes(activity, R.string.permissions_remind);
        }
        return granted;
    }

    /**
     * This and the methods below are aliases of isGranted for the result half.
     */
    public static boolean isPermissionGranted(Activity activity, int requestCode, int[] grantResults) {
        return isGranted(activity, requestCode, grantResults);
    }

    public static boolean handlePermissionResult(Activity activity, int requestCode, int[] grantResults) {
        return isGranted(activity, requestCode, grantResults);
    }

    public static boolean handlePermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        return isGranted(activity, requestCode, grantResults);
    }

    public static boolean handleRequestResult(Activity activity, int requestCode, int[] grantResults) {
        return isGranted(activity, requestCode, grantResults);
    }

    public static boolean handleResult(Activity activity, int requestCode, int[] grantResults) {
        return isGranted(activity, requestCode, grantResults);
    }

    public static boolean onPermissionResult(Activity activity, int requestCode, int[] grantResults) {
        return isGranted(activity, requestCode, grantResults);
    }

    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        return isGranted(activity, requestCode, grantResults);
    }

    public static boolean onRequestResult(Activity activity, int requestCode, int[] grantResults) {
        return isGranted(activity, requestCode, grantResults);
    }
}
