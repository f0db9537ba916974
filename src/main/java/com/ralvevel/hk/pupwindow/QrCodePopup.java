/*
 * Shows a popup with a QR code image loaded from a URL, an optional name label, a save button and
 * a close icon. show() replaces any showing window, dims the host activity, displays the window,
 * then binds the views and starts an asynchronous Glide load. Once decoding succeeds, the bitmap
 * is kept in a field. Saving reports an analytics event, checks storage permission, and writes the
 * kept bitmap to the gallery, with a toast for the outcome.
 */
package com.ralvevel.hk.pupwindow;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

//二维码的弹窗
public class QrCodePopup implements View.OnClickListener {


    private Activity activity;
    /**
     * Passed straight to Glide's load, which fetches and decodes it as a bitmap.
     */
    private String qrCodeUrl;
    private String wxName;
    private QrActionListener listener;
    private PopupWindow popupWindow;
    private ImageView qrCodeImage;            //二维码的imagview
    private TextView wxNameText;              //微信名
    private RoundTextView saveButton;         //保存二维码
    private ImageView closeImage;             //关闭按钮
    private LinearLayout qrLayout;            //二维码的布局
    /**
     * Set only by the Glide target on success. show() does not reset it, so until a new load
     * succeeds it still holds the previous image, or null if no load has succeeded yet.
     */
    private Bitmap bitmap;                    //二维码转换成bimap

    public QrCodePopup(Activity activity, String qrCodeUrl, String wxName) {
        this.activity = activity;
        this.qrCodeUrl = qrCodeUrl;
        this.wxName = wxName;
    }



    /**
     * 保存图片
     */
    private void saveImage() {
        // A bitmap that has not loaded yet gives the same failure toast as a failed write.
        if (bitmap == null) {
            Toast.makeText(activity, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            // The boolean from BitmapUtils.saveBitmapToGallery alone decides which toast appears.
            boolean saved = BitmapUtils.saveBitmapToGallery(activity, bitmap);
            if (saved) {
                Toast.makeText(activity, "保存图片成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The reference is cleared so the next show builds a fresh popup; a popup that is not showing
     * is left untouched.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {
        // Any window still showing is closed first, so at most one QR popup from this instance is
        // visible.
        if (popupWindow != null) {
            dismiss();
        }

        View contentView = LayoutInflater.from(activity).inflate(R.layout.teacher_qr_code_layout, null);
        popupWindow = new PopupWindow(contentView);
        // Dims the host window to 0.7; the dismiss listener below sets it back to 1f.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        // Views are looked up after showing; this works because they belong to the already
        // inflated contentView, not the window.
        closeImage = contentView.findViewById(R.id.closeImage);
        saveButton = contentView.findViewById(R.id.mSaveQRCode);
        qrCodeImage = contentView.findViewById(R.id.mQRcodeImage);
        qrLayout = contentView.findViewById(R.id.qrLayout);
        wxNameText = contentView.findViewById(R.id.mWXName);


        //二维码加载
        RequestOptions options = new RequestOptions()
                .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.drawable.empty_square);
        options.format(DecodeFormat.PREFER_ARGB_8888);
        //加载到的二维码图片
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                qrCodeImage.setImageBitmap(resource);
                bitmap = resource;
            }

            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                super.onLoadFailed(placeholder);
            }
        };

        //加载微信名
        if (!TextUtils.isEmpty(wxName)) {
            wxNameText.setText(wxName);
        }

        Glide.with(activity)
                .asBitmap()
                .load(qrCodeUrl)
                .apply(options)
                .into(target);
        closeImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One handler serves both the close icon and the save button, told apart by view id.
        switch (v.getId()) {
            case R.id.closeImage:
                dismiss();
                break;
            case R.id.mSaveQRCode:
                // The fixed event id is reported before the permission check, so every tap is
                // counted even when nothing gets saved.
                UmengEventReporter.reportEvent(activity, "C3902001");
                // saveImage runs only when checkAndRequest returns true; otherwise this tap saves
                // nothing.
                if (PermissionUtils.checkAndRequest(activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PermissionUtils.CODE_STORAGE)) {
                    saveImage();
                }
                break;
        }
    }

    public interface QrActionListener {
        public void onAction(View view);
    }

    public void setListener(QrActionListener listener) {
        this.listener = listener;
    }

}
