/*
 * Runs sharing from an Activity through the Umeng share SDK. The caller sets share data, an
 * optional thumbnail bitmap, a type and a video id; the data, type and id are also copied into
 * static fields of ShareReporter. Picking a platform in the dialog stores it and calls shareTo,
 * which builds an image or web link, checks storage permission and fires a ShareAction. When the
 * SDK reports a result, reportShareResult fetches a business message from the server and then
 * notifies the caller. The stored platform lets shareSelected repeat the share, for example after
 * permission is granted.
 */
package com.ralvevel.hk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import api.DataCallback;
import api.ErrorHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.pupwindow.SharePopupWindow;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.mydialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 统一管理分享流程：弹窗、权限检查、UMShare、结果上报。
 */
public class ShareHelper {

    private Activity activity;
    private ShareDataBean shareData;
    private String shareType;
    private String videoId;
    private ShareDialog shareDialog = null;
    private Bitmap thumbBitmap;
    private SHARE_MEDIA selectedMedia;
    private ShareHelper.ShareCallback shareCallback;
    private com.ralvevel.hk.model.impl.DataModelImpl sharePresenter;

    /**
     * Every ShareAction uses this listener except WeChat friend shares, which pass no listener, so
     * none of these callbacks run for that platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            Toast.makeText(activity, shareMedia + " 分享取消了", Toast.LENGTH_SHORT).show();
            if (shareDialog != null) {
                shareDialog.dismissDialog();
            }
            if (shareCallback != null) {
                shareCallback.onCancel(shareMedia);
            }
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            if (shareDialog != null) {
                shareDialog.dismissDialog();
            }
            if (shareCallback != null) {
                shareCallback.onError(shareMedia, throwable);
            }
            Toast.makeText(activity, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            if (shareCallback != null) {
                shareCallback.onStart(shareMedia);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A success closes the dialog and makes the server call before the caller's onResult
            // is reached.
            reportShareResult(platform);
        }
    };

    /**
     * 分享结果上报：获取业务回调 + 日志记录
     */
    private void reportShareResult(final SHARE_MEDIA shareMedia) {
        if (shareDialog != null) {
            shareDialog.dismissDialog();
        }

        // The activity is cast to ErrorHandler, so a host Activity that doesn't implement it makes
        // this line throw ClassCastException.
        sharePresenter = new com.ralvevel.hk.model.impl.DataModelImpl((ErrorHandler) activity);

        // An explicitly set share type wins, and the data's type is used only when none was set. A
        // video id in the data, by contrast, overrides one set earlier.
        if (!StringUtils.isNotEmpty(shareType) && shareData != null) {
            shareType = shareData.getType();
        }

        if (shareData != null && StringUtils.isNotEmpty(shareData.getVideo_id())) {
            videoId = shareData.getVideo_id();
        }

        sharePresenter.getBaseBusinessByKeys(videoId, shareType, MyApplication.androidId,
                new DataCallback<BaseBusinessBean>() {
                    @Override
                    public void onSuccess(BaseBusinessBean baseBusinessBean) {
                        // 分享类型 16 时上报点击记录
                        if ("16".equals(shareType)) {
                            SlsLogHelper.logClickRecord(activity, "6");
                        }

                        // The caller receives onResult whether the business call succeeds or
                        // fails. Only success shows the server's message as a toast.
                        if (shareCallback != null) {
                            shareCallback.onResult(shareMedia);
                        }

                        Toast.makeText(activity, baseBusinessBean.getBusiness_message(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (shareCallback != null) {
                            shareCallback.onResult(shareMedia);
                        }
                    }
                });
    }

    /**
     * 获取分享弹窗对象
     */
    public AlertDialog getShareDialog() {
        // This is null until showShareDialog has run.
        return shareDialog != null ? shareDialog.getDialog() : null;
    }

    /**
     * 构建 UMImage/UMWeb 并带权限检查执行分享。
     */
    public void shareTo(SHARE_MEDIA platform) {
        // A thumbnail bitmap wins; otherwise the data's image URL is used. With no bitmap and no
        // data, nothing is shared. When share_type is "2", the image URL is shared alone and the
        // web link is skipped.
        UMImage image = null;
        UMWeb web = null;
        if (thumbBitmap != null) {
            image = new UMImage(activity, thumbBitmap);
        } else if (shareData == null) {
            return;
        } else if (StringUtils.isNotEmpty(shareData.getImg_url())) {
            if ("2".equals(shareData.getShare_type())) {
                image = new UMImage(activity, shareData.getImg_url());
                image.setTitle("");
                shareWithPermissionCheck(platform, image, web);
                return;
            } else {
                image = new UMImage(activity, shareData.getImg_url());
                image.setTitle("");
            }
        }

        // A web link is built only from a non-empty web_url. It takes the image as its thumbnail,
        // plus a description and title when those are present.
        if (shareData != null) {
            if (StringUtils.isNotEmpty(shareData.getWeb_url())) {
                web = new UMWeb(shareData.getWeb_url());
            }
            if (web != null) {
                if (image != null) {
                    web.setThumb(image);
                }
                if (StringUtils.isNotEmpty(shareData.getInfo())) {
                    web.setDescription(shareData.getInfo());
                }
                if (StringUtils.isNotEmpty(shareData.getTitle())) {
                    web.setTitle(shareData.getTitle());
                }
            }
        }

        // A web link is shared in preference to a bare image. With neither, the call does nothing.
        if (web != null) {
            shareWithPermissionCheck(platform, null, web);
        } else if (image != null) {
            shareWithPermissionCheck(platform, image, null);
        }
    }

    /**
     * 带权限检查的分享执行。
     */
    private void shareWithPermissionCheck(SHARE_MEDIA platform, UMImage image, UMWeb web) {
        // When the check fails, nothing is shared here. onPermissionGranted can later share again
        // to the stored platform.
        if (PermissionUtils.checkPermission(activity, PermissionUtils.CODE_STORAGE)) {
            doShare(platform, image, web);
        }
    }

    /**
     * 实际执行分享。
     */
    private void doShare(SHARE_MEDIA platform, UMImage image, UMWeb web) {
        // The image takes precedence and the web link is used only when the image is null; callers
        // pass one of the two as null. WEIXIN gets no listener, so for it neither
        // reportShareResult nor the caller's callbacks run.
        ShareAction shareAction = new ShareAction(activity);
        if (image != null) {
            shareAction.withMedia(image);
        } else {
            shareAction.withMedia(web);
        }
        // 分享到微信好友时不设置 UMShareListener
        shareAction.setCallback(platform == SHARE_MEDIA.WEIXIN ? null : umShareListener).setPlatform(platform).share();
        // 微信好友和朋友圈分享后直接关闭弹窗
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // For both WeChat targets the dialog closes right after handing off, without waiting
            // for a result.
            if (shareDialog != null) {
                shareDialog.dismissDialog();
            }
        }
    }

    /**
     * 设置分享数据，并同步到 ShareReporter。
     */
    public void setShareData(ShareDataBean shareData) {
        this.shareData = shareData;
        // ShareReporter's static copy is updated here too, so the last ShareHelper to set data
        // decides what it holds.
        com.ralvevel.hk.utils.ShareReporter.shareData = shareData;
    }

    public void setShareCallback(ShareHelper.ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
        com.ralvevel.hk.utils.ShareReporter.shareType = shareType;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        com.ralvevel.hk.utils.ShareReporter.videoId = videoId;
    }

    public void shareSelected() {
        // This does nothing until a platform has been picked in the dialog.
        if (selectedMedia != null) {
            shareTo(selectedMedia);
        }
    }

    public ShareHelper(Activity activity, ShareDataBean shareData) {
        this.activity = activity;
        this.shareData = shareData;
        // Unlike the Activity-only constructor, this one also publishes the data to ShareReporter.
        com.ralvevel.hk.utils.ShareReporter.shareData = shareData;
    }

    /** 无参构造器，后续通过 setter 注入数据 */
    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 弹出分享弹窗面板，自动处理分享成功后的数据上报
     */
    public void showShareDialog() {
        // Nothing is shown without share data. Each call builds a new dialog from the data's
        // channel list and replaces the stored one.
        if (shareData == null) return;

        shareDialog = new ShareDialog(activity, shareData.getChannel_list());
        shareDialog.show();

        if (thumbBitmap != null) {
            // With a screenshot, the dialog shows its local preview area, hides the confirm button
            // and loads the bitmap into the preview image.
            shareDialog.getLocalLayout().setVisibility(View.VISIBLE);
            shareDialog.getSureButton().setVisibility(View.GONE);

            // 在弹窗中展示传入的截图
            RequestOptions options = new RequestOptions()
                    .autoClone()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.banner_empty);
            Glide.with(activity).load(thumbBitmap).apply(options).into(shareDialog.getShareImage());
        }

        shareDialog.setOnItemClickListener(new SharePopupWindow.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(View view, SHARE_MEDIA platform) {
                // Storing the platform lets shareSelected and onPermissionGranted repeat this
                // share later.
                selectedMedia = platform;
                shareTo(selectedMedia);
            }
        });
    }

    public void showSharePopup() {
        showShareDialog();
    }

    public void show() {
        showShareDialog();
    }

    public void share() {
        showShareDialog();
    }

    /** Shares again to the platform picked last in the dialog. */
    public void shareToLastMedia() {
        shareSelected();
    }

    public void setShareBitmap(Bitmap bitmap) {
        setThumbBitmap(bitmap);
    }

    public void setThumbnail(Bitmap bitmap) {
        setThumbBitmap(bitmap);
    }

    /** The storage permission asked for before sharing was granted: share to the picked platform. */
    public void onPermissionGranted() {
        shareSelected();
    }

    /**
     * onResult fires after the server business call, whether it succeeded or not. onStart, onError
     * and onCancel come straight from the SDK listener.
     */
    public interface ShareCallback {
        void onStart(SHARE_MEDIA shareMedia);

        void onResult(SHARE_MEDIA platform);

        void onError(SHARE_MEDIA shareMedia, Throwable throwable);

        void onCancel(SHARE_MEDIA shareMedia);
    }
}
