/*
 * Shows a centered dialog with a QR image loaded from a URL. On save, it captures the dialog's
 * card as a bitmap and passes it to a caller-supplied SaveCallback instead of writing the file
 * itself. showPopup closes any earlier dialog, reports an analytics event, dims the activity,
 * shows the dialog and starts the asynchronous image load. The class handles both button clicks in
 * onClick, and the dismiss listener restores full window opacity whichever way the dialog closes.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.R;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

public class TrainCampQrPopup implements View.OnClickListener {
    private PopupWindow popupWindow;
    private String imageUrl;
    private ImageView qrImageView;
    private LinearLayout qrLayout;
    private LinearLayout saveLayout;
    private ImageView closeButton;
    /**
     * Root of the inflated layout; onClick looks up the capture views in it, so showPopup must
     * have set it before any click.
     */
    private View rootView;
    private Bitmap qrBitmap;
    private Activity activity;
    /**
     * Receives the captured bitmap; when it is null, the capture is still made but handed to no
     * one.
     */
    private SaveCallback saveCallback;

    // 保存图片的回调接口
    public interface SaveCallback {
        /**
         * Called with the captured card image; the implementer decides how to store it.
         */
        void onSave(Bitmap bitmap);
    }

    public TrainCampQrPopup(Activity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }


    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clearing the field means a second call does nothing.
            popupWindow = null;
        }
    }

    public void showPopup() {
        if (popupWindow != null) {
            dismissPopup();
        }
        UmengEventReporter.reportEvent(activity, "C4601001");
        rootView = LayoutInflater.from(activity).inflate(R.layout.train_camp_teacher_qr_code_layout, null);
        popupWindow = new PopupWindow(rootView);
        //设置背景变暗
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the activity to 70% opacity until the dismiss listener below resets it to 1.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(rootView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f; // 恢复背景透明度
                activity.getWindow().setAttributes(params);
            }
        });

        closeButton = rootView.findViewById(R.id.closeImage);
        saveLayout = rootView.findViewById(R.id.mSaveQRCode);
        qrImageView = rootView.findViewById(R.id.mQRcodeImage);
        qrLayout = rootView.findViewById(R.id.qrLayout);
        // disallowHardwareConfig keeps the decoded image out of hardware-bitmap memory, whose
        // pixels cannot be drawn onto a software Canvas; ARGB_8888 keeps full colour.
        RequestOptions options = new RequestOptions().fitCenter().disallowHardwareConfig().diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.drawable.empty_square);
        options.format(DecodeFormat.PREFER_ARGB_8888);

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                qrImageView.setImageBitmap(bitmap);
                qrBitmap = bitmap;
            }

            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                // On failure the placeholder remains shown.
                super.onLoadFailed(placeholder);

            }
        };

        Glide.with(activity)
            .asBitmap()
            .load(imageUrl)
            .apply(options)
            .into(target);

        closeButton.setOnClickListener(this);
        saveLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.closeImage) {
            dismissPopup();
        } else if (id == R.id.mSaveQRCode) {
            //保存二维吗
            if (PermissionUtils.checkPermission(activity, PermissionUtils.CODE_STORAGE)) {
                // This branch runs only when PermissionUtils reports storage permission. It
                // switches the card to its capture look by showing the center button and hiding
                // the label and save area. The close image is hidden with INVISIBLE so it keeps
                // its space.
                RoundTextView mCenterBtn = rootView.findViewById(R.id.mCenterBtn);
                TextView mCenterLable = rootView.findViewById(R.id.mCenterLable);
                mCenterLable.setVisibility(View.GONE);
                mCenterBtn.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.INVISIBLE);
                // The capture waits 300 ms on the clicking thread's looper, giving the swapped
                // views time to be laid out and drawn before they are read into a bitmap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Captures the mRootView card as it looks now and hands the bitmap to
                        // saveCallback if one is set.
                        Bitmap bitmap = BitmapUtils.viewToBitmap((RoundLinearLayout) rootView.findViewById(R.id.mRootView));
                        if (saveCallback != null) {
                            saveCallback.onSave(bitmap);
                        }
                        // Restores the normal look after the capture, reversing each visibility
                        // change made before the delay.
                        mCenterLable.setVisibility(View.VISIBLE);
                        mCenterBtn.setVisibility(View.GONE);
                        saveLayout.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        }
    }

    /**
     * The field is read when the delayed capture runs, so a callback set here also applies to a
     * capture whose delay is still pending.
     */
    public void setSaveCallback(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }
}
