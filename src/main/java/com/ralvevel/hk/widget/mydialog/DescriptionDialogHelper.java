/*
 * Builds, configures and shows a CustomDescriptionDialog in one call and forwards its confirm and
 * cancel events to the caller's listener. That listener is invoked without a null check, so it
 * must be non-null.
 */
package com.ralvevel.hk.widget.mydialog;

import android.content.Context;

public class DescriptionDialogHelper {
    public DescriptionDialogHelper() {

    }
    public static void showDescriptionDialog(Context context, String title, String content,CustomDescriptionDialog.ButtonClickListener listener){
        CustomDescriptionDialog dialog = new CustomDescriptionDialog(context).setTitleText(title).setContentText(content);
        dialog.setOnButtonClickListener(new CustomDescriptionDialog.ButtonClickListener() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
