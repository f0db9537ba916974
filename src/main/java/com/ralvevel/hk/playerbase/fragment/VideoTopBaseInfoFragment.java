/*
 * Renders the top information block of a video detail page and handles its buttons: collect,
 * download, share, add to album, certificate badge, package course link and album link.
 * newInstance stores a VideoDetailBean under "data". lazyLoad reads it, builds the title line, and
 * creates videoModel, shareHelper and currentListBean; the click handlers rely on all of these.
 * Collecting goes through requestCollect, and downloading goes from requestDownloadUrl to
 * startDownload or the batch page. Download state is looked up on a worker thread and handed to
 * uiHandler, while downloadListener watches DownloadManager between onResume and onPause.
 */
package com.ralvevel.hk.playerbase.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.bean.VideoPlayBean;
import com.ralvevel.hk.controller.download.DownloadBatchActivity;
import com.ralvevel.hk.controller.video.album.AddAlbumListActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.DownloadObserver;
import com.ralvevel.hk.event.LiveStateEvent;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.pupwindow.VipPopupWindow;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.AppVersionUtils;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PrefKeyUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.VideoBeanUtils;
import com.ralvevel.hk.utils.ViewAnimUtils;
import com.ralvevel.hk.utils.file.DownloadGuard;
import com.ralvevel.hk.utils.file.DownloadStateHelper;
import com.ralvevel.hk.utils.rxtools.SpanTextBuilder;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;

import java.util.List;

import app.colorutil.NightResourceMapper;
import event.TextFlagHolder;
import api.DataCallback;
import api.ErrorHandler;
import org.greenrobot.eventbus.EventBus;
import listener.VideoClickListener;

/**
 * The host context must implement ErrorHandler, because lazyLoad casts getContext() to it when
 * building the data model; any other host throws ClassCastException there.
 */
public class VideoTopBaseInfoFragment<T> extends BaseFragment implements View.OnClickListener {
    private RelativeLayout shareLayout;
    private ImageView downloadIcon;
    private TextView downloadLabel;
    private ImageView collectIcon;
    private TextView collectLabel;
    private RelativeLayout collectLayout;
    private RelativeLayout downloadLayout;
    private TextView labelText;
    private TextView dateText;
    private TextView difficultyText;
    private TextView studyingBtn;
    private TextView studyNumText;
    private RelativeLayout addAlbumLayout;
    private DataModelImpl videoModel;
    private VideoDetailBean videoDetail;
    /**
     * Local mirror of the server's collect state. toggleCollect chooses add or remove from it, and
     * it changes only in requestCollect's success callback, so a failed request leaves it as it
     * was.
     */
    private boolean isCollected = false;
    private ShareHelper shareHelper;
    private ShareHelper.ShareCallback shareListener;
    private PlayerCallback albumListener;
    private DownloadAnimator downloadAnimator;
    /**
     * Set only by startDownload; downloadListener ignores every change while it is null, so
     * nothing is tracked until a download has been started from this screen.
     */
    private DownloadEntity downloadEntity;
    /**
     * A list-style copy of videoDetail made in lazyLoad. It supplies the video id for download
     * lookups and gets the URL, user id and type filled in just before it is handed to
     * DownloadStateHelper.
     */
    private VideoListBean.ListBean currentListBean;
    /**
     * Ties the add-album launch in onClick to the check in onActivityResult; both must use this
     * value.
     */
    private static final int REQUEST_CODE_ADD_ALBUM = 10001;
    private View emptyView01;
    private View emptyView02;
    private RoundLinearLayout certLayout;
    private TextView certText;
    private ImageView certImage;
    private LinearLayout albumLayout;
    private LinearLayout packageCourseLayout;
    private TextView albumName;
    private BaseVideoBean baseVideoBean;
    /**
     * openDownloadBatch checks only for the value 1, which adds a chapter_id extra; any other
     * value adds nothing.
     */
    private int sourceType;
    private VideoClickListener detailListener;
    private RoundTextView tipsTag;

    /**
     * 设置视频数据源
     */
    public void setBaseVideoBean(BaseVideoBean baseVideoBean) {
        // May stay null: lazyLoad and onCollectClick check for that. When sourceType is 1,
        // openDownloadBatch reads it without a check, so set both together.
        this.baseVideoBean = baseVideoBean;
    }


    public void setAlbumListener(PlayerCallback listener) {
        albumListener = listener;
    }

    public void setDetailListener(VideoClickListener listener) {
        detailListener = listener;
    }

    /**
     * 设置视频来源
     *
     * @param sourceType 为1时，批量下载页会带上章节ID
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setShareListener(ShareHelper.ShareCallback shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Optional; startDownload plays the icon animation only when one has been set.
     */
    public void setDownloadAnimator(DownloadAnimator downloadAnimator) {
        this.downloadAnimator = downloadAnimator;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_top_info;
    }

    @Override
    protected void setupViews(View rootView) {
        // Binds every view field; afterViewCreated then registers this fragment as click listener
        // on most of them.
        labelText = (TextView) rootView.findViewById(R.id.mDetailVideoLabel);
        difficultyText = (TextView) rootView.findViewById(R.id.mDetailVideoDifficulty);
        studyNumText = (TextView) rootView.findViewById(R.id.mDetailVideoStudyNum);
        collectLayout = (RelativeLayout) rootView.findViewById(R.id.mDetailVideoCollection);
        downloadLayout = (RelativeLayout) rootView.findViewById(R.id.mDetailVideoDownload);
        collectIcon = (ImageView) rootView.findViewById(R.id.mDetailVideoCollectIcon);
        downloadIcon = (ImageView) rootView.findViewById(R.id.mDetailVideoDownloadIcon);
        downloadLabel = (TextView) rootView.findViewById(R.id.mDetailVideoDownloadLable);
        collectLabel = (TextView) rootView.findViewById(R.id.mDetailVideoCollectLable);
        studyingBtn = (TextView) rootView.findViewById(R.id.mCourseStudyingBtn);
        dateText = (TextView) rootView.findViewById(R.id.mDetailVideoDate);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.mDetailVideoShare);
        addAlbumLayout = (RelativeLayout) rootView.findViewById(R.id.mDetailAddAlbum);
        emptyView01 = rootView.findViewById(R.id.mEmptyView01);
        emptyView02 = rootView.findViewById(R.id.mEmptyView02);
        certLayout = (RoundLinearLayout) rootView.findViewById(R.id.mVertificateTopLayout);
        certText = (TextView) rootView.findViewById(R.id.mVertificateTopText);
        certImage = (ImageView) rootView.findViewById(R.id.mVertificateTopImage);
        albumLayout = (LinearLayout) rootView.findViewById(R.id.mAlbumRoot);
        albumName = (TextView) rootView.findViewById(R.id.mAlbumName);
        packageCourseLayout = (LinearLayout) rootView.findViewById(R.id.mValuePackageCourseRoot);
        tipsTag = (RoundTextView) rootView.findViewById(R.id.rtIsFodder);
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // albumLayout is not registered here; lazyLoad attaches its listener only when the video
        // has an album.
        shareLayout.setOnClickListener(this);
        addAlbumLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        studyingBtn.setOnClickListener(this);
        certLayout.setOnClickListener(this);
        packageCourseLayout.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The model reports errors through the host, hence the ErrorHandler cast.
        videoModel = new DataModelImpl((ErrorHandler) getContext());
        videoDetail = (VideoDetailBean) getArguments().get("data");
        // The class-name badge is inflated off-screen, styled, and captured as a Bitmap. Its size
        // arguments come from PrefKeyUtils.getQualityForLength of the class name and the fixed 30.
        // The bitmap is then placed inline between the literal "ss" run and the video title, so
        // badge and title share one line capped at a single line.
        View vs = LayoutInflater.from(getActivity()).inflate(R.layout.video_details_type_layout, null, false);
        RoundTextView roundTextView = (RoundTextView) vs.findViewById(R.id.mDetailVideoTypeLable);
        roundTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),R.color.CEEF5FF));
        roundTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.labelColor));
        roundTextView.setText(videoDetail.getClass_name());
        int dp = PrefKeyUtils.getQualityForLength(videoDetail.getClass_name());
        Bitmap bitmap = BitmapUtils.captureViewWithDp(vs, getContext(), dp, 30);
        SpanTextBuilder.from("")
                .useDefaults()
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .appendText("ss")
                .appendImage(bitmap)
                .appendText(videoDetail.getVideo_title() + "")
                .setMaxLines(1)
                .into(labelText);
        // The copy is made once per lazyLoad, so later edits to currentListBean by startDownload
        // do not touch videoDetail.
        currentListBean = new VideoListBean.ListBean();
        VideoBeanUtils.copyVideoDetail(currentListBean, videoDetail);
        if (videoDetail.getAlbum() != null) {
            albumLayout.setVisibility(View.VISIBLE);
            albumName.setText(videoDetail.getAlbum().getName());
            albumLayout.setOnClickListener(this);
        } else {
            albumLayout.setVisibility(View.GONE);
        }
        // The package-course entry shows only for a series the user has not bought: is_series true
        // with is_buy_series false gives VISIBLE, and every other combination gives GONE.
        packageCourseLayout.setVisibility(videoDetail.isIs_series() && !videoDetail.isIs_buy_series() ? View.VISIBLE : View.GONE);
        // Type 4 hides difficulty, the first spacer and add-to-album. The difficulty text below is
        // still filled in, just not shown.
        if (videoDetail.getVideo_type() == 4) {
            difficultyText.setVisibility(View.GONE);
            emptyView01.setVisibility(View.GONE);
            addAlbumLayout.setVisibility(View.GONE);
        }
        difficultyText.setText(getString(R.string.video_detail_difficulty) + videoDetail.getViedeo_difficulty());
        dateText.setText(videoDetail.getVideo_duration() + "");
        studyNumText.setText(videoDetail.getVideo_play() + "");
        // Seeds the toggle state before rendering it, so the first tap on collect sends the
        // opposite of what the server reported.
        isCollected = videoDetail.is_collect();
        updateCollectState(videoDetail.is_collect());
        // When the video has slave videos, the duration and the second spacer are hidden; with an
        // empty list both are shown again.
        if (videoDetail.getSalve_video_list().size() > 0) {
            dateText.setVisibility(View.GONE);
            emptyView02.setVisibility(View.GONE);
        } else {
            dateText.setVisibility(View.VISIBLE);
            emptyView02.setVisibility(View.VISIBLE);
        }
        // Share clicks use this helper, so it must exist before the share button is tapped.
        shareHelper = new ShareHelper(getActivity());
        shareHelper.setVideoId(videoDetail.getVideo_id());
        // Download is hidden only when baseVideoBean is set and either comes from training (value
        // 1) or the video is a series. For example, a series video with a null baseVideoBean still
        // shows the download button.
        if (baseVideoBean != null && (baseVideoBean.getIsFromTraining() == 1 || videoDetail.isIs_series())) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
        }
        // The certificate badge is handled only for type 1 videos with obtain_info. If
        // app_cert_show is 1, a completed video gets a filled light badge without the icon, and an
        // unfinished one gets an outlined white badge with the icon. If obtain_info is null, the
        // badge keeps its layout visibility.
        if (videoDetail.getVideo_type() == 1) {
            if (videoDetail.getObtain_info() != null) {
                if (videoDetail.getObtain_info().getApp_cert_show() == 1) {
                    certLayout.setVisibility(View.VISIBLE);
                    RoundViewDelegate delegate = certLayout.getDelegate();
                    delegate.setStrokeWidth(1);
                    if (videoDetail.getObtain_info().getIs_completed() == 1) {
                        delegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.Cfff0e6));
                        delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Cfff0e6));
                        certImage.setVisibility(View.GONE);
                        certText.setText("");
                    } else {
                        delegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.CFF7820));
                        delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                        certImage.setVisibility(View.VISIBLE);
                        certText.setText("");
                    }
                } else {
                    certLayout.setVisibility(View.GONE);
                }
            }
        }
        // Only the value 1 shows the tip tag; any other value hides it.
        if (videoDetail.getIs_show_tips() == 1) {
            tipsTag.setVisibility(View.VISIBLE);
        } else {
            tipsTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful return from the add-album screen that carries data. The
        // "data" string extra is put into the message. The first time (per
        // AppVersionUtils.checkFirstAddAlbum) it shows a dialog with its buttons hidden, whose
        // callbacks both just dismiss; later it shows a centered short toast.
        if (requestCode == REQUEST_CODE_ADD_ALBUM && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            String result = data.getStringExtra("data");
            if (AppVersionUtils.checkFirstAddAlbum(getContext())) {
                String message = "已添加到专辑“" + result + "”。可以在学习-我的专辑中进行管理";
                AgreementDialog dialog = new AgreementDialog(getContext());
                dialog.setMessage(message).setPositiveText("").setHideButtons(true)
                        .setListener(new AgreementDialog.AgreementListener() {
                            @Override
                            public void onSure() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                ToastUtils2.showCenteredShort(getContext(), "" + result + "");
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_STATE:
                    // The entity is null when nothing is stored for this video;
                    // updateDownloadState treats that as not downloaded.
                    DownloadEntity downloadEntity = (DownloadEntity) msg.getData().getSerializable("downloadEntity");
                    updateDownloadState(downloadEntity);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Drops taps that arrive while the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        switch (v.getId()) {
            case R.id.mDetailVideoCollection://收藏
                onCollectClick();
                break;
            case R.id.mDetailVideoDownload://下载
                UmengEventReporter.reportEvent(getActivity(), "");
                // Logged-out users are sent to login with a source tag, and the method returns
                // before the button is disabled.
                if (!MyApplication.getInstance().isLoggedIn()) {
                    SlsLogHelper.logButtonClick(getContext(), "3", "1");
                    startLoginWithSource("video_detail_download");
                    return;
                }
                // Disabled so repeated taps cannot start parallel requests. Each path turns it
                // back on: the no-permission branch, the batch branch, both requestDownloadUrl
                // callbacks, and the end of startDownload.
                downloadLayout.setClickable(false);
                // Type 0 is a single-video download. With can_download equal to 1 it fetches the
                // play URL; otherwise it shows a toast, sets the shared AppConstants value, logs,
                // and opens the VIP popup if a limited-playback VIP list exists or the VIP
                // redirect if not. Every other type goes straight to the batch download page.
                if (videoDetail.getVideo_type() == 0) {
                    if (videoDetail.getCan_download() == 1) {
                        if (videoDetail.getVideo_type() == 0) {
                            requestDownloadUrl();
                        }
                    } else {
                        ToastUtils2.showCenteredShort(getContext(), "仅付费VIP可下载视频");
                        AppConstants.VALUE_ZERO_STRING_H3 = "8";
                        SlsLogHelper.logAppEvent(getContext(), "");
                        downloadLayout.setClickable(true);
                        if (videoDetail.getLimited_playback_vip_list() != null && videoDetail.getLimited_playback_vip_list().size() > 0) {
                            showVipPayPopup();
                        } else {
                            openVipRedirect();
                        }
                    }
                } else {
                    downloadLayout.setClickable(true);
                    openDownloadBatch();

                }
                break;
            case R.id.mDetailVideoShare://分享
                UmengEventReporter.reportEvent(getActivity(), "");
                // Share data is set on each tap from the current detail. The callback is replaced
                // only when a listener was provided, so an earlier one stays otherwise.
                shareHelper.setShareData(videoDetail.getShare_data());
                if (shareListener != null) {
                    shareHelper.setShareCallback(shareListener);
                }
                shareHelper.showSharePopup();
                break;
            case R.id.mDetailAddAlbum:
                UmengEventReporter.reportEvent(getActivity(), "");
                if (MyApplication.getInstance().isLoggedIn()) {
                    // Launched for a result so onActivityResult can show the confirmation using
                    // REQUEST_CODE_ADD_ALBUM.
                    Intent addIntent = new Intent(getContext(), AddAlbumListActivity.class);
                    addIntent.putExtra("video_id", videoDetail.getVideo_id());
                    startActivityForResult(addIntent, REQUEST_CODE_ADD_ALBUM);
                } else {
                    goToLogin();
                }
                break;
            case R.id.mCourseStudyingBtn:
                ToastUtils2.showShortText(getContext(), "可以在目录中查看所有练习题哦~");
                break;
            case R.id.mVertificateTopLayout:
                UmengEventReporter.reportEvent(getActivity(), "");
                // A completed certificate opens its redirect package. Otherwise a LiveStateEvent
                // with change set to true is posted on the default EventBus for whatever
                // subscribes to it.
                if (videoDetail.getObtain_info().getIs_completed() == 1) {
                    H5JumpHelper.startActivityFromH5(getContext(), videoDetail.getObtain_info().getRedirect_package());
                } else {
                    LiveStateEvent changeIndicatorPosition = new LiveStateEvent();
                    changeIndicatorPosition.setChange(true);
                    EventBus.getDefault().post(changeIndicatorPosition);
                }
                break;
            case R.id.mValuePackageCourseRoot:
                UmengEventReporter.reportEvent(getContext(), "");
                // Copies the series URL to the clipboard, using it as both the label and the text.
                // With an empty URL it returns without doing anything.
                if (videoDetail != null && !TextUtils.isEmpty(videoDetail.getSeries_url())) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(videoDetail.getSeries_url(), videoDetail.getSeries_url()));
                    ToastUtils2.showLongText(getContext(), "链接已复制，请在电脑浏览器打开");
                } else {
                    return;
                }
                break;
            case R.id.mAlbumRoot:
                UmengEventReporter.reportEvent(getContext(), "");
                if (videoDetail != null && videoDetail.getAlbum() != null) {
                    H5JumpHelper.startActivityFromH5(getContext(), videoDetail.getAlbum().getRedirect_package());
                }
                break;
        }
    }

    /**
     * 打开VIP页
     */
    private void openVipRedirect() {
        // Opens the VIP page only when the detail, its redirect and the redirect package are all
        // present; otherwise it does nothing.
        if (videoDetail != null && videoDetail.getVipRedirect() != null && videoDetail.getVipRedirect().getRedirect_package() != null) {
            H5JumpHelper.startActivityFromH5(getContext(), videoDetail.getVipRedirect().getRedirect_package());
        }
    }

    /**
     * 收藏点击
     */
    public void onCollectClick() {
        UmengEventReporter.reportEvent(getActivity(), "");
        // For from value 4, statistics must exist. If it is null the method returns before the
        // login check and the toggle, so the tap has no effect. relation_type "1" or "2" each logs
        // a tag, and any other value logs nothing.
        if (baseVideoBean != null && baseVideoBean.getFrom() == 4) {
            BaseVideoBean.Statistics statistics = baseVideoBean.getStatistics();
            if (statistics == null) {
                return;
            } else {
                String relationType = statistics.getStatistics_soure_data().get("relation_type");
                if ("1".equals(relationType)) {
                    SlsLogHelper.logShortVideoTag(getContext(), "");
                } else if ("2".equals(relationType)) {
                    SlsLogHelper.logShortVideoTag(getContext(), "");
                }
            }
        }
        if (!MyApplication.getInstance().isLoggedIn()) {
            SlsLogHelper.logButtonClick(getContext(), "2", "1");
            startLoginWithSource("video_detail_collection");
        } else {
            // The layout stays unclickable until requestCollect's callback runs, which blocks a
            // second toggle while one is pending.
            toggleCollect();//切换收藏状态
            ViewAnimUtils.playClickAnimation(collectLayout);
            collectLayout.setClickable(false);
        }
    }


    /**
     * 切换收藏状态（根据当前状态取反）
     */
    private void toggleCollect() {
        // Type "2" removes the collection and "1" adds it. The choice rests on isCollected, not on
        // the icon.
        if (isCollected) {
            requestCollect("2", videoDetail.getVideo_id()); // 取消收藏
        } else {
            requestCollect("1", videoDetail.getVideo_id()); // 添加收藏
        }
    }

    /**
     * The what code shared by the worker message in queryDownloadState and the switch in
     * uiHandler.
     */
    private static final int MSG_DOWNLOAD_STATE = 10100;

    /**
     * 查询下载状态
     */
    public void queryDownloadState() {
        // Returns when lazyLoad has not yet filled videoDetail, so an early onStart skips the
        // lookup.
        if (videoDetail == null) return;
        // The stored-entity lookup runs on a new thread. Its result, possibly null, travels back
        // to uiHandler as a Serializable in the message Bundle under "downloadEntity".
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadEntity downloadEntity = DownloadGuard.findDownloadEntity(getContext(), videoDetail.getVideo_id(), videoDetail.getVideo_type() + "");
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("downloadEntity", downloadEntity);
                message.setData(bundle);
                message.what = MSG_DOWNLOAD_STATE;
                uiHandler.sendMessage(message);
            }
        });
        thread.start();
    }

    /**
     * Maps the entity to icon and label. idle gives the download icon with the "down" label, done
     * gives download_icon with the "done" label, and any other state gives download_icon with the
     * in-progress label. A null entity, or no live activity, also resets to the "down" pair.
     * startDownload later compares the label text, so the label also serves as state.
     */
    public void updateDownloadState(final DownloadEntity downloadEntity) {
        if (downloadEntity != null && getActivity() != null && !getActivity().isFinishing()) {
            if (downloadEntity.state == DownloadEntity.State.idle || downloadEntity.state == DownloadEntity.State.done) {
                if (downloadEntity.state == DownloadEntity.State.idle) {
                    // 设置状态为未下载的代码
                    downloadIcon.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_vipdownload_v2_4));
                    downloadLabel.setText(getString(R.string.download_state_lable_down));
                } else if (downloadEntity.state == DownloadEntity.State.done) {
                    downloadIcon.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.download_icon));
                    downloadLabel.setText(getString(R.string.download_state_lable_done));
                }
            } else {
                downloadIcon.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.download_icon));
                downloadLabel.setText(getString(R.string.download_state_lable_img));
                // 设置状态为正在下载的代码
            }
        } else {
            downloadIcon.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_vipdownload_v2_4));
            downloadLabel.setText(getString(R.string.download_state_lable_down));
        }
    }

    public void showCollectionToast(String toastMsg) {
        // Builds a toast with a custom layout centered on screen, used for collect and uncollect
        // results.
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0); // 设置toast显示位置在屏幕中央
        View contentView = View.inflate(getContext(), R.layout.toast_layout, null); // 自定义一个Toast布局文件
        TextView toastLable = contentView.findViewById(R.id.mCollectionToastLable);
        toastLable.setText(toastMsg);
        toast.setView(contentView);
        toast.show();
    }

    /**
     * 下载视频
     */
    private void startDownload(final String downloadUrl) {
        // Only type 0 downloads here. The label must still read the "down" text; any other label
        // means already queued or done, so it shows a toast and returns. A stored entity for the
        // video is reused; otherwise a new one is built with range requests off plus the type and
        // user id.
        if (videoDetail.getVideo_type() == 0) {
            if (getString(R.string.download_state_lable_down).equals(downloadLabel.getText().toString())) {
                downloadEntity = DownloadGuard.findDownloadEntity(getContext(), currentListBean.getVideo_id(), currentListBean.getVideo_type());
                // 创建新的下载任务
                if (downloadEntity == null) {
                    downloadEntity = new DownloadEntity(currentListBean.getVideo_id(), downloadUrl);
                    downloadEntity.isSupportRange = false;
                    downloadEntity.video_type = videoDetail.getVideo_type() + "";
                    downloadEntity.userid = MyApplication.getInstance().getUserId();
                }
            } else {
                ToastUtils2.showShortText(getContext(), getString(R.string.video_detail_down_over));
                return;
            }
            // DownloadGuard decides whether starting is allowed and calls start() if so. Only then
            // is currentListBean filled with the URL, user and type and handed to
            // DownloadStateHelper with the entity.
            DownloadGuard.startDownloadIfAllowed(getContext(), downloadEntity, currentListBean, new DownloadGuard.Starter() {
                @Override
                public void start() {
                    // 允许下载后，启动下载
                    currentListBean.setVideo_url(downloadUrl);
                    currentListBean.setUserid(MyApplication.getInstance().getUserId());
                    currentListBean.setVideo_type(videoDetail.getVideo_type() + "");
                    DownloadStateHelper.handleDownloadAction(getContext(), downloadEntity, currentListBean);
                    // 播放下载动画
                    if (downloadAnimator != null) {
                        downloadAnimator.addDownloadAnimation(downloadIcon);
                    }
                }
            });
        } else {
            openDownloadBatch();
        }
        // Re-enabled whether or not the guard allowed the start; the batch branch is covered by
        // this too.
        downloadLayout.setClickable(true);
    }

    /**
     * 跳转到下载批量页面
     */
    private void openDownloadBatch() {
        // The whole detail goes to the batch page under "video_detail_data". chapter_id is added
        // only for source type 1 with a non-empty value in the statistics source data. Starting is
        // skipped when the fragment is no longer added.
        Intent intent = new Intent(getContext(), DownloadBatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_detail_data", videoDetail);
        if (sourceType == 1) {
            BaseVideoBean.Statistics statistics = baseVideoBean.getStatistics();
            if (statistics != null) {
                String chapter_id = statistics.getStatistics_soure_data().get("chapter_id");
                if (!TextUtils.isEmpty(chapter_id)) {
                    intent.putExtra("chapter_id", chapter_id);
                }
            }
        }
        intent.putExtras(bundle);
        if (isAdded()) {
            startActivity(intent);
        }
    }

    private void requestDownloadUrl() {
        // Any business_code other than 200 opens the VIP page. Type 4 then decides on is_download,
        // and other types on can_download; 1 starts the download with the returned URL. The button
        // is re-enabled on success and on error.
        videoModel.getVideoPlayUrl(currentListBean.getVideo_id(), videoDetail.getVideo_type() + "", baseVideoBean, new DataCallback<VideoPlayBean>() {
            @Override
            public void onSuccess(VideoPlayBean result) {
                if (result.getBusiness_code() != 200) {
                    openVipRedirect();
                } else if (videoDetail.getVideo_type() == 4) {
                    if (result.getIs_download() == 1) {
                        startDownload(result.getVideo_url());
                    } else {
                        ToastUtils2.showShortText(getContext(), "");
                    }
                } else {
                    if (result.getCan_download() == 1) {
                        startDownload(result.getVideo_url());
                    } else {
                        UmengEventReporter.reportEvent(getActivity(), "");
                        SlsLogHelper.logAppEvent(getContext(), "");
                        openVipRedirect();
                    }
                }
                downloadLayout.setClickable(true);
            }

            @Override
            public void onError(int code, String msg) {
                downloadLayout.setClickable(true);
            }
        });
    }

    /**
     * The detail is passed as a Serializable under "data", the key lazyLoad reads back.
     */
    public static VideoTopBaseInfoFragment newInstance(VideoDetailBean item) {
        VideoTopBaseInfoFragment videoTopBaseInfoFragment = new VideoTopBaseInfoFragment<>();
        Bundle args = new Bundle();
        args.putSerializable("data", item);
        videoTopBaseInfoFragment.setArguments(args);
        return videoTopBaseInfoFragment;
    }

    private void showVipPayPopup() {
        // If a pay listener was registered, it is attached to the popup and its onCancel is called
        // before the popup is shown.
        VipPopupWindow vipPopupWindow = new VipPopupWindow(getActivity(), videoDetail.getLimited_playback_vip_list());
        if (vipPayListener != null) {
            vipPopupWindow.setOnItemClickListener(vipPayListener);
            vipPayListener.onCancel();
        }
        vipPopupWindow.show();
    }

    private VipPopupWindow.VipPopupListener vipPayListener;
    public void setOnPayClickListener(VipPopupWindow.VipPopupListener vipPayListener) {
        this.vipPayListener = vipPayListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is registered only while the fragment is resumed; onResume adds it back
        // even after it has removed itself.
        DownloadManager.getInstance(getContext()).removeObserver(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadManager.getInstance(getContext()).addObserver(downloadListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged-out users have no stored downloads to show, so the lookup runs only after login.
        if (MyApplication.getInstance().isLoggedIn()) {
            queryDownloadState();
        }
    }

    /**
     * 更新收藏状态
     *
     */
    private void updateCollectState(boolean isCollected) {
        // Only the uncollected icon goes through the night-mode mapping; the collected drawable is
        // used as it is.
        collectIcon.setImageResource(isCollected ? R.drawable.collection_video : NightResourceMapper.mapIconToNight(R.drawable.tab_collect_un));
        collectLabel.setText(getString(isCollected ? R.string.video_detail_collection_already : R.string.video_detail_collection));
    }

    /**
     * 收藏／取消收藏
     *
     * @param type     1：收藏 2：取消收藏
     * @param video_id 视频ID
     */
    private void requestCollect(final String type, final String video_id) {
        // On success, while the activity is alive, it updates the icon, isCollected and the toast,
        // re-enables the button, and posts a TextFlagHolder carrying true for add or false for
        // remove, with the video id as its text. On error it only re-enables, leaving the state
        // unchanged.
        videoModel.getCollectionByKeys(video_id, type, videoDetail.getVideo_type() + "", new DataCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                updateCollectState("1".equals(type));
                if ("1".equals(type)) {
                    isCollected = true;
                    showCollectionToast(getString(R.string.video_detail_collection_succeed));
                } else {
                    isCollected = false;
                    showCollectionToast(getString(R.string.video_detail_collection_cancle));
                }
                collectLayout.setClickable(true);
                TextFlagHolder textEvent = new TextFlagHolder("1".equals(type) ? true : false);
                textEvent.setText(video_id);
                EventBus.getDefault().post(textEvent);
            }

            @Override
            public void onError(int code, String msg) {
                collectLayout.setClickable(true);
            }
        });
    }

    /**
     * Reacts only to changes of the entity whose id matches downloadEntity. The first non-idle
     * change clears the label, sets download_icon and unregisters this observer, so later changes
     * are not shown until onResume registers it again.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        protected void onEntityChanged(DownloadEntity item) {
            if (downloadEntity == null) return;
            if (item.id.equals(downloadEntity.id)) {
                if (item.state != DownloadEntity.State.idle) {
                    downloadLabel.setText("");
                    downloadIcon.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.download_icon));
                    DownloadManager.getInstance(getContext()).removeObserver(this);
                }
            }
        }
    };
}
