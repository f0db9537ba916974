/*
 * Shows toasts from static methods that share one current Toast, a cached toast view and the last
 * shown message. Most public wrappers check for a null context, switch to the application context
 * and route into three private show methods that each rebuild the toast through prepareToast;
 * showToast instead reuses the current toast and only updates its text when the message changes.
 * prepareToast cancels whatever toast is still held, so a new message from the text or resource
 * variants replaces the previous one on screen; the centered variant drops its reference after
 * showing, so the next call cannot cancel it.
 */
package com.ralvevel.hk.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ralvevel.hk.framework.Logger;

public class ToastUtils2 {
    /**
     * Set only in the reuse branch of showToast when the message changes, so it starts null and is
     * not updated when a new toast is created.
     */
    private static String lastMessage;
    private static Toast toast;
    private static View toastView;
    private static Context context;
    private static long currentShowTime;
    private static long lastShowTime;

    @SuppressLint("ShowToast")
    private static void prepareToast(Context cxt) {
        context = cxt;
        // Cancelling hides the previous toast at once before a new one is created.
        if(toast != null){
            toast.cancel();
            toast = null;
        }
        toast = new Toast(cxt);
        if(toastView == null){
            // The view of a throwaway makeText toast is cached once and reused for every later
            // toast built here, so it keeps the Context of the first call.
            toastView = Toast.makeText(cxt,"",Toast.LENGTH_SHORT).getView();
        }
        toast.setView(toastView);
    }

    private static void showCenteredToast(Context cxt, CharSequence text, int duration) {
        try {
            prepareToast(cxt);
            toast.setText(text);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            // Dropping the reference means the next prepareToast cannot cancel this toast and the
            // next showToast builds a new one.
            toast = null;
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }

    }

    public static void showToast(Context context,String message){
        // With no held toast a new one is created and shown; this also happens right after a
        // centered toast, which clears the field.
        if(toast==null){
            toast=Toast.makeText(context,message,Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime=System.currentTimeMillis();

        }else{
            currentShowTime=System.currentTimeMillis();
            // A repeated message is shown again on the held toast; a different one replaces its
            // text first. A null lastMessage never matches, so the first reuse always sets the
            // text.
            if(message.equals(lastMessage)){
                if((currentShowTime-lastShowTime)>0){
                    toast.show();
                }
            }else{
                lastMessage=message;
                toast.setText(message);
                toast.show();
            }
        }
        lastShowTime=currentShowTime;
    }


    private static void showToastResId(Context cxt, int resId, int duration) {
        // A resource id of 0 is treated as no text and nothing is shown.
        if (resId == 0) {
            return;
        }
        try {
            prepareToast(cxt);
            toast.setText(resId);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }

    }

    private static void showToastText(Context cxt, CharSequence text, int duration) {
        try {
            prepareToast(cxt);
            toast.setText(text);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }

    }

    private ToastUtils2() {
    }

    public static void showCenteredLong(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        // The application context is passed on, so toasts built on this path hold it rather than
        // an activity.
        showCenteredToast(context.getApplicationContext(), text, Toast.LENGTH_LONG);
    }

    public static void showLongRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToastResId(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
    }

    public static void showLongText(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        showToastText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
    }

    public static void showCenteredShort(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        showCenteredToast(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToastResId(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showShortText(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        showToastText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence message) {
        // A null message becomes the text "null" through String.valueOf.
        showToast(context, String.valueOf(message));
    }

    public static void show(Context context, CharSequence text) {
        showShortText(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        showShortText(context, text);
    }

    public static void showShortToast(Context context, CharSequence text) {
        showShortText(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        showShortText(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        showShortText(context, text);
    }

    public static void showWarning(Context context, CharSequence text) {
        showShortText(context, text);
    }

    public static void showTip(Context context, CharSequence text) {
        showCenteredShort(context, text);
    }

    public static void showTipToast(Context context, CharSequence text) {
        showCenteredShort(context, text);
    }

    public static void showCenter(Context context, CharSequence text) {
        showCenteredShort(context, text);
    }

    public static void showLong(Context context, CharSequence text) {
        showLongText(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        showShortRes(context, resId);
    }
}
