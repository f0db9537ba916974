/*
 * Wraps a full-width PopupWindow with three rows: the camera and album rows hand off to the
 * callback, and any other tap closes the sheet. The popup is built once in the constructor and can
 * be shown and dismissed repeatedly.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralvevel.hk.R;

/**
 * Bottom sheet for choosing where a new avatar comes from: the camera or the album. The callback
 * asks for the permission it needs and then opens the source.
 */
public class PhotoSourcePopup implements View.OnClickListener {

    public interface PhotoSourceCallback {
        void onStorageGranted();

        void onCameraGranted();
    }

    private final Activity activity;
    private final PopupWindow popupWindow;
    private PhotoSourceCallback callback;

    public PhotoSourcePopup(Activity activity) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_photo_source, null);
        contentView.findViewById(R.id.photo_source_camera).setOnClickListener(this);
        contentView.findViewById(R.id.photo_source_album).setOnClickListener(this);
        contentView.findViewById(R.id.photo_source_cancel).setOnClickListener(this);
        // Focusable, full width and as tall as its content; the empty background lets a tap
        // outside close it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnItemClickListener(PhotoSourceCallback callback) {
        this.callback = callback;
    }

    public void showPopup() {
        // Anchored to the decor view, so it sits at the window's bottom edge whichever view
        // triggered it.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        // The isShowing check makes calling dismissPopup on a closed sheet a no-op.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The camera and album rows leave the sheet open, so the callback must call dismissPopup
        // if it should close. Taps made while no callback is set are dropped.
        int id = v.getId();
        if (id == R.id.photo_source_camera) {
            if (callback != null) {
                callback.onCameraGranted();
            }
        } else if (id == R.id.photo_source_album) {
            if (callback != null) {
                callback.onStorageGranted();
            }
        } else {
            // Cancel ends up here, as would any other view given this listener.
            dismissPopup();
        }
    }
}
