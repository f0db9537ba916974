/*
 * Holds one shared instance with two dialogs built from the same context: a warning that continued
 * playback uses mobile data, and a prompt with caller-supplied text and an activate-now button.
 * The dialogs are static, so every caller of getInstance shares them. Either button on either
 * dialog dismisses it and clears the instance, which makes the next getInstance build fresh
 * dialogs; the positive button first runs the caller's callback.
 */
package com.ralvevel.hk.utils.view;

import android.content.Context;

import com.ralvevel.hk.widget.mydialog.NetFlowDialog;
import com.ralvevel.hk.widget.mydialog.SimpleDialog;

public class TrafficDialogManager {
    private static TrafficDialogManager instance;
    private static NetFlowDialog messageDialog;
    private static SimpleDialog actionDialog;
    private static Context appContext;

    public interface ConfirmCallback {
        void onConfirm();
    }

    private TrafficDialogManager() {}

    /**
     * The dialogs are built from the given context. They are built again when a button press has
     * cleared the instance, or when a different context is passed while neither dialog is showing.
     */
    public static TrafficDialogManager getInstance(Context context) {
        // The dialogs are only dereferenced once instance is set, so the short-circuit keeps them
        // from being read while still null.
        if (instance == null || (context != appContext && !messageDialog.isShowing()
                && !actionDialog.isShowing())) {
            instance = new TrafficDialogManager();
            messageDialog = new NetFlowDialog(context);
            actionDialog = new SimpleDialog(context);
            appContext = context;
        }
        return instance;
    }


    public void showTrafficWarning(ConfirmCallback callback) {
        // Repeated calls while the warning is visible do nothing.
        if (messageDialog.isShowing()) return;
        try {
            if (messageDialog.isShowing()) return;
            messageDialog.setMessage("当前为流量状态，继续播放会消耗你的流量哦~")
                    .setTitleText("流量提醒")
                    .setPositiveText("继续播放")
                    .setHideButtons(false)
                    .setListener(new NetFlowDialog.NetFlowListener() {
                        @Override
                        public void onPositive() {
                            // callback must be non-null; it runs before the dialog is dismissed.
                            callback.onConfirm();
                            messageDialog.dismiss();
                            instance = null;
                        }

                        @Override
                        public void onNegative() {
                            messageDialog.dismiss();
                            instance = null;
                        }
                    })
                    .show();
        } catch (Exception e) {

        }
    }

    public void showOpenPrompt(String message,ConfirmCallback callback) {
        // As with the warning, a visible prompt is left alone, and callback must be non-null
        // because the positive button calls it.
        if (actionDialog.isShowing()) return;
        actionDialog.setMessage(message)
                .setPositiveText("立即开通")
                .setHideButtons(false)
                .setListener(new SimpleDialog.SimpleDialogListener() {
                    @Override
                    public void onPositive() {
                        callback.onConfirm();
                        actionDialog.dismiss();
                        instance = null;
                    }
                    @Override
                    public void onNegative() {
                        actionDialog.dismiss();
                        instance = null;
                    }
                })
                .show();
    }
}
