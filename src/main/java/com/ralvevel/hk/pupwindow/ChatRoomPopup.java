/*
 * Shows a centred, full-width popup with an open button and a close icon, dimming the host
 * activity to 0.7 alpha while it is visible. show() first dismisses any window that is still
 * showing and then builds a new one. It skips display when the activity is finishing. The open tap
 * goes to the listener, and the close tap dismisses the popup, which restores full alpha.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

public class ChatRoomPopup {

    Activity activity;

    PopupWindow popupWindow;

    private ChatRoomListener listener;

    public ChatRoomPopup(Activity ctx) {
        activity = ctx;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clearing the field lets the next show() tell whether an old window is still alive.
            popupWindow = null;
        }
    }

    public void show() {

        // dismiss() only acts on a showing window; a window that is not showing is simply replaced
        // by the new one.
        if (popupWindow != null) {
            dismiss();
        }

        View contentView = LayoutInflater.from(activity).inflate(R.layout.to_char_room_layout, null);
        popupWindow = new PopupWindow(contentView);

        // Dimming happens before the finishing check; restoring it depends on the dismiss
        // listener, which is attached only after the window has actually been shown.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        RoundTextView openText = contentView.findViewById(R.id.mOpen);
        openText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    // Opening does not close the popup; the listener decides what happens next.
                    listener.onOpenClick(view);
                }

            }
        });

        ImageView closeButton = contentView.findViewById(R.id.mClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);

        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);

        // The window is shown only while the activity is not finishing; otherwise the method
        // returns before the dismiss listener is attached.
        if (!activity.isFinishing()){
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }else {
            return;
        }

        // Puts the host window back to alpha 1f whenever the popup closes, by any path.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

    }

    public void setListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    public interface ChatRoomListener {
        public void onOpenClick(View v);
    }

}
