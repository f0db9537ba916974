/*
 * Shows a centered dialog that displays a QR image fetched from a URL and can save that image to
 * the device gallery. showPopup closes any earlier popup, reports an analytics event, dims the
 * activity window and shows the dialog. It then starts an asynchronous Glide load whose result is
 * kept in qrBitmap. The class is its own click listener: the close image dismisses the dialog, and
 * the save button checks the storage permission before saveImage writes the stored bitmap. When
 * that permission is missing, a dialog explains it first. The dismiss listener restores full
 * window opacity however the dialog closes.
 */
package com.ralvevel.hk.pupwindow;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import com.ralvevel.hk.widget.mydialog.CustomDescriptionDialog;
import com.ralvevel.hk.widget.mydialog.DescriptionDialogHelper;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

/**
 * 直播间老师二维码
 */
public class LiveTeacherQrPopup implements View.OnClickListener {
    /**
     * Non-null from showPopup until dismissPopup closes the window and clears the field.
     */
    private PopupWindow popupWindow;
    private String imageUrl;
    private ImageView qrImageView;
    private LinearLayout qrLayout;
    private RoundTextView saveButton;
    private ImageView closeButton;
    private ViewCallback viewCallback;
    /**
     * Set only when the image load succeeds; until then saveImage reports failure instead of
     * saving.
     */
    private Bitmap qrBitmap;

    /**
     * Filled only by the three-argument constructor; when it is null or empty, the layout's
     * default title stays.
     */
    private String titleText;
    private Activity activity;
    private TextView titleView;

    public LiveTeacherQrPopup(Activity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showPopup() {
        // Dismisses an earlier dialog that is still showing before a new one is built.
        if (popupWindow != null) {
            dismissPopup();
        }
        UmengEventReporter.reportEvent(activity, "C4601001");
        View view = LayoutInflater.from(activity).inflate(R.layout.live_teacher_qr_code_layout, null);
        popupWindow = new PopupWindow(view);
        //设置背景变暗
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        // Dims the activity to 70% opacity; the dismiss listener set below puts it back to 1.
        activity.getWindow().setAttributes(params);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f; // 恢复背景透明度
                activity.getWindow().setAttributes(params);
            }
        });

        closeButton = view.findViewById(R.id.closeImage);
        saveButton = view.findViewById(R.id.mSaveQRCode);
        qrImageView = view.findViewById(R.id.mQRcodeImage);
        qrLayout = view.findViewById(R.id.qrLayout);
        titleView = view.findViewById(R.id.mTitleText);

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        // fitCenter scales the image to fit its view, ALL caches both the source and the decoded
        // result on disk, and ARGB_8888 asks for a full-colour bitmap, which is the one later
        // saved.
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.drawable.empty_square);
        options.format(DecodeFormat.PREFER_ARGB_8888);

        // Receives the decoded bitmap, which is both shown and kept for saving.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                qrImageView.setImageBitmap(bitmap);
                qrBitmap = bitmap;
            }

            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                // On failure the placeholder stays and qrBitmap keeps its previous value, which is
                // null on a fresh instance.
                super.onLoadFailed(placeholder);

            }


        };

        Glide.with(activity)
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .into(target);

        // Both buttons route to onClick below, which tells them apart by view id.
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.closeImage) {
            dismissPopup();
        } else if (id == R.id.mSaveQRCode) {
            //保存二维吗
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // With storage access already granted, the bitmap is saved at once.
                saveImage();
            } else {
                // Otherwise a dialog first explains why storage access is needed; cancelling it
                // does nothing.
                DescriptionDialogHelper.showDescriptionDialog(activity
                        , "示例学院想访问你的 照片权限"
                        , "示例学院使用“存储”权限，才能保存直播助教二维码图片，你可以通过“设置中心-权限管理”进行权限修改"
                        , new CustomDescriptionDialog.ButtonClickListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // Saving proceeds only when PermissionUtils.checkPermission
                                // reports the storage permission as available; otherwise the
                                // confirm does nothing further here.
                                if (PermissionUtils.checkPermission(activity, PermissionUtils.CODE_STORAGE)) {
                                    if (PermissionUtils.checkPermission(activity, PermissionUtils.CODE_STORAGE)) {
                                        saveImage();
                                    }
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Shows a short toast for each outcome. It reports failure when no image has loaded yet or
     * when BitmapUtils.saveBitmapToGallery returns false, and success otherwise.
     */
    private void saveImage() {
        if (qrBitmap == null) {
            Toast.makeText(activity, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (BitmapUtils.saveBitmapToGallery(activity, qrBitmap)) {
            Toast.makeText(activity, "保存图片成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback type held in viewCallback and set through setViewCallback.
     */
    public interface ViewCallback {
        void onView(View view);
    }

    /**
     * Same as the two-argument constructor, but also sets the title that showPopup writes into the
     * dialog.
     */
    public LiveTeacherQrPopup(Activity activity, String imageUrl, String titleText) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.titleText = titleText;
    }
}
