/*
 * Shows a centered popup that previews a video screenshot and offers close, save as image note,
 * write a text note and share. Saving an image note closes the popup and fetches an upload token.
 * It then writes the bitmap to a file, uploads it under the token's save key and records a note
 * with that key plus the video id, time point and title from the constructor. A text note writes
 * the bitmap to a file and starts CreateNotesActivity for result with a prefilled note bean. The
 * dismiss listener restores window alpha and calls the optional CloseListener.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.GenerateTokenBean;
import com.ralvevel.hk.bean.NotesListBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.controller.user.notes.CreateNotesActivity;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.QiniuUploader;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import api.DataCallback;
import api.ErrorHandler;

import java.io.File;

import org.json.JSONObject;

/**
 * 截图弹窗
 */
public class VideoScreenshotPopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private TextView saveNotesView, saveTextNotesView;
    private Bitmap screenshot;
    private String pointOfTime, videoId, title;
    private NotesModelImpl notesModel;
    private CloseListener closeListener;
    private int requestCode;

    public VideoScreenshotPopup(Activity activity, Bitmap bitmap, String videoTime, String videoId, String title, int requestCode) {
        this.activity = activity;
        this.screenshot = bitmap;
        this.pointOfTime = videoTime;
        this.videoId = videoId;
        this.title = title;
        this.requestCode = requestCode;
        // The activity must implement ErrorHandler, or this cast throws ClassCastException during
        // construction.
        notesModel = new NotesModelImpl((ErrorHandler) activity);
    }

    /**
     * popupWindow is kept after dismissal, so isShowing() asks the window itself.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        // Without a bitmap nothing is shown.
        if (screenshot == null) {
            return;
        }
        // A second show() closes the earlier window first; that runs its dismiss listener and so
        // also the CloseListener.
        if (popupWindow != null) {
            dismiss();
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.screening_video_pupwindow, null);
        ImageView videoScreeningImage = contentView.findViewById(R.id.mVideoScreeningImage);
        saveNotesView = contentView.findViewById(R.id.mSaveNotes);
        saveTextNotesView = contentView.findViewById(R.id.mSaveTextNotes);
        ImageView colseIcon = contentView.findViewById(R.id.mCloseIcon);
        ImageView mShareView = contentView.findViewById(R.id.mShare);
        popupWindow = new PopupWindow(contentView);
        //设置背景色
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        // Anchored to its own content view with CENTER gravity, so the popup appears in the middle
        // of the screen.
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });


        //图库
        Glide.with(activity).asBitmap().load(screenshot).into(videoScreeningImage);
        colseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //存图片笔记
        saveNotesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the token request, so the CloseListener runs before the upload
                // and save finish. Their outcome appears only as toasts.
                UmengEventReporter.reportEvent(activity, "C0715002");
                dismiss();
                notesModel.getGenerateToken(new DataCallback<GenerateTokenBean>() {
                    @Override
                    public void onSuccess(GenerateTokenBean result) {
                        //上传截图到七牛云中
                        uploadScreenshot(result, screenshot);
                    }

                    @Override
                    public void onError(int responseCode, String msg) {
                    }
                });
            }
        });

        //存文字笔记
        saveTextNotesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventReporter.reportEvent(activity, "C0715003");
                // This path leaves the popup open. Only the path of the saved file is passed on,
                // in the bean's screenshot field.
                File bitmapFile = BitmapUtils.saveBitmapToFile(screenshot);
                String screenshotPath = bitmapFile.getPath();
                Intent intent = new Intent(activity, CreateNotesActivity.class);
                NotesListBean.ListBean.NotesBean notesBean = new NotesListBean.ListBean.NotesBean();
                notesBean.setIs_private(0);
                notesBean.setTitle(title);
                notesBean.setVideo_id(videoId);
                notesBean.setPoint_of_time(pointOfTime);
                notesBean.setScreenshot(screenshotPath);
                intent.putExtra("data", notesBean);
                // The result comes back to the activity's onActivityResult with the requestCode
                // given to the constructor.
                activity.startActivityForResult(intent, requestCode);
            }
        });

        //分享
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventReporter.reportEvent(activity, "C0715004");
                ShareDataBean shareBean = new ShareDataBean();
                ShareHelper shareHelper = new ShareHelper(activity, shareBean);
                shareHelper.setShareType("7");
                shareHelper.setShareBitmap(screenshot);
                shareHelper.show();
                // Closing the share dialog sets window alpha to 1 and clears the global sharing
                // flag.
                shareHelper.getShareDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1f;
                        activity.getWindow().setAttributes(lp);
                        AppConstants.isSharing = false;
                    }
                });
            }
        });
    }

    /**
     * 存截图
     */
    private void saveNote(String screenshotPath) {
        // The uploaded key is passed as the screenshot argument, together with the constructor's
        // time point, video id and title.
        notesModel.updateNote("", pointOfTime, screenshotPath, videoId, title, "", "1", "", new DataCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult result) {
                dismiss();
                // A successful call can still carry a business code other than 200; in that case
                // its message is shown instead of the saved notice.
                if (result.getBusiness_code() != 200) {
                    ToastUtils2.showCenteredShort(activity, result.getBusiness_message());
                    return;
                }
                ToastUtils2.showCenteredShort(activity, "已保存，可在我的tab-我的笔记中查看");
            }

            @Override
            public void onError(int responseCode, String msg) {
            }
        });
    }

    /**
     * 上传截图七牛云
     */
    private void uploadScreenshot(GenerateTokenBean generateTokenBean, Bitmap screenshot) {
        // The bitmap is written to a file first; the upload sends that file, not the bitmap.
        File screenshotFile = BitmapUtils.saveBitmapToFile(screenshot);
        UploadOptions options = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        // Uploads under the save key from the token response. The key handed back to complete() is
        // the one saveNote stores.
        QiniuUploader.getInstance().upload(screenshotFile, generateTokenBean.getSaveKey(), generateTokenBean.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On failure only a toast is shown and no note is saved.
                if (info.isOK()) {
                    saveNote(key);
                } else {
                    ToastUtils2.showShortText(activity, "保存失败，请稍后重试");
                }
            }
        }, options);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Called from the dismiss listener each time the popup window closes.
     */
    public interface CloseListener {
        void close();
    }
}
