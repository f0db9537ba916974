/*
 * Lets a logged-in user pick videos from one course's directory and queue them for offline
 * download. initContent reads the VideoDetailBean passed in the intent and uses its video type to
 * choose a data source. Route types (1, 5, 6, 7) load a tree of parents, children and optional
 * grandchildren; every other type loads a flat series list. Only the video the screen was opened
 * from starts selected. The toolbar toggles select-all, and adapter callbacks keep its label in
 * step. On confirm, a worker thread writes catalogue and video rows to the user download table,
 * starts DownloadManager tasks and reports back through the main-thread handler; EventBus
 * UpDownStatus events reapply the download permission.
 */
package com.ralvevel.hk.controller.download;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.download.batchdown.CommonAndPgcVideoDownAdapter;
import com.ralvevel.hk.adapter.download.batchdown.LearningPathVideo1DownAdapter;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.SeriesBatchDownloadBean;
import com.ralvevel.hk.bean.UpDownStatus;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.file.StorageUtils;
import com.ralvevel.hk.utils.FastClickGuard;
import com.ralvevel.hk.utils.view.DialogUtils;
import com.ralvevel.hk.utils.view.ChapterNumbers;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频批量下载
 */
public class DownloadBatchActivity extends BaseActivity implements View.OnClickListener, CommonAndPgcVideoDownAdapter.OnSelectListener
        , LearningPathVideo1DownAdapter.DataChangeListener, LearningPathVideo1DownAdapter.PositionListener {
    /**
     * Looked up in initPresenters; gets either the route adapter or the series adapter once data
     * arrives.
     */
    private RecyclerView recyclerView;
    private DataModelImpl presenter;
    private RoundTextView downloadButton;
    /**
     * Drives every branch: 1, 5, 6 and 7 use routeBean and routeAdapter, any other value uses
     * seriesBean and seriesAdapter.
     */
    private int videoType;
    //公共课和pgc课
    private SeriesBatchDownloadBean seriesBean;
    //路径视频
    private RouteBatchDownloadBean routeBean;
    private CommonAndPgcVideoDownAdapter seriesAdapter;//公共课和pgc课
    private LearningPathVideo1DownAdapter routeAdapter;//路径视频
    /**
     * Gson JSON of the whole loaded bean, taken right after loading; each catalogue row written
     * during download stores it.
     */
    private String dirJson;
    /**
     * Id of the video the screen was opened from; the loaders preselect only the entry whose id
     * equals it.
     */
    private String video_id;

    /**
     * The only DAO queried here; every lookup and insert uses the "download" table name with a
     * string id and a string type.
     */
    private VideoDownloadDao userDownloadDao;
    private DownloadEntityDao videoDownloadDao;
    private INLoadingView loadingView;
    private TextView spaceText;

    private RoundTextView resourceTipsButton;
    private LinearLayout topFileLayout;
    /**
     * Copied to the clipboard by the resource tips button; an empty value makes that button only
     * report its event.
     */
    private String pcUrl;
    /**
     * A value of 1 shows topFileLayout; anything else hides it.
     */
    private int is_show_tips;

    /**
     * Message codes the worker thread in startDownloadTask posts so that toasts, adapter refreshes
     * and finish() run on the main thread.
     */
    private static final int MSG_FINISH_ACTIVITY = 100;
    private static final int MSG_DISMISS_LOADING = 101;
    private static final int MSG_REFRESH_ROUTE = 102;
    private static final int MSG_REFRESH_SERIES = 103;
    private static final int MSG_NONE_SELECTED = 104;
    private static final int MSG_ADDED_TO_QUEUE = 105;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent after MSG_ADDED_TO_QUEUE, so the queued toast is shown before the screen
                // closes.
                case MSG_FINISH_ACTIVITY:
                    dismissLoadingDialog();
                    finish();
                    break;
                case MSG_DISMISS_LOADING:
                    dismissLoadingDialog();
                    break;
                case MSG_REFRESH_ROUTE:
                    routeAdapter.notifyDataSetChanged();
                    break;
                case MSG_REFRESH_SERIES:
                    seriesAdapter.notifyDataSetChanged();
                    break;
                case MSG_NONE_SELECTED:
                    ToastUtils2.showLongText(DownloadBatchActivity.this, "您还未选中任意一个视频！");
                    break;
                case MSG_ADDED_TO_QUEUE:
                    ToastUtils2.showLongText(DownloadBatchActivity.this, "已加入下载队列");
                    break;
            }
        }
    };

    /**
     * 1 means the user may download; any other value shows the VIP texts and blocks select-all and
     * download. onEvents can change it later.
     */
    private int canDownload;
    /**
     * Taken from the "video_detail_data" extra; initContent dereferences it at once, so a missing
     * extra throws there.
     */
    private VideoDetailBean video_detail;

    @Override
    protected void initBeforeCreate() {
        // Sets this screen's layout before the content is initialised.
        setContentWithReadBook(R.layout.activity_download_batch, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("批量下载");
        // Data source for the three batch requests; results come back through DataCallback.
        presenter = new DataModelImpl(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The views used below were found in initPresenters, so that lookup has to run before this
        // method.
        video_detail = (VideoDetailBean) getIntent().getSerializableExtra("video_detail_data");

        video_id = video_detail.getVideo_id();
        videoType = video_detail.getVideo_type();
        is_show_tips = video_detail.getIs_show_tips();
        pcUrl = video_detail.getPc_url();

        canDownload = video_detail.getCan_download();
        // Only the exact value 1 gives the confirm label; the same choice is repeated in onEvents
        // when permission changes.
        if (canDownload == 1) {
            downloadButton.setText("确认下载");
        } else {
            downloadButton.setText("开通VIP解锁下载权限");
        }

        // Picks the request by type; a type outside 1 to 7 starts no request and leaves both beans
        // null.
        switch (videoType) {
            case 1://路径视频 课程视频 课程视频
            case 5://路径视频 课程视频 课程视频
                // Route types 1 and 5 are loaded by the current video id plus the type converted
                // to a string.
                loadRouteBatch(video_detail.getVideo_id(), videoType + "");
                break;
            case 4:
            case 2://公共视频课程系列
            case 3://pgc视频系列
                // Types 2, 3 and 4 load the flat series list for this video.
                loadSeriesBatch(video_detail.getVideo_id(), video_detail.getVideo_type());
                break;
            case 6://路径视频
            case 7://路径视频
                // Types 6 and 7 load the route tree by the "chapter_id" intent extra instead of
                // the video id.
                loadRouteByChapter(getIntent().getStringExtra("chapter_id"));
                break;
        }
        // An empty result returns here, so the toolbar select-all action and the tips visibility
        // below are only set up when space text is available.
        String available = StorageUtils.getAvailableSpaceText();
        if (TextUtils.isEmpty(available)) {
            return;
        }
        spaceText.setText(available);

        // The label text doubles as the toggle state: "全选" means the next tap selects all,
        // anything else means it clears.
        toolbar.setRightText("全选");
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission the tap only shows a toast and leaves selections and label
                // unchanged.
                if (canDownload != 1) {
                    ToastUtils2.showShortText(getContext(), "请开通VIP解锁下载权限");
                    return;
                }
                if ("全选".equals(toolbar.getmToolbarRightLabel())) {
                    selectAll(true);
                    toolbar.setRightText("取消全选");
                } else {
                    selectAll(false);
                    toolbar.setRightText("全选");
                }
                // Either adapter can still be null while its request is pending; only the ones
                // already built are refreshed.
                if (routeAdapter != null) {
                    routeAdapter.notifyDataSetChanged();
                }
                if (seriesAdapter != null) {
                    seriesAdapter.notifyDataSetChanged();
                }
            }
        });
        // Runs only when the early return above was not taken.
        topFileLayout.setVisibility(is_show_tips == 1 ? View.VISIBLE : View.GONE);

    }

    //全选 type:false取消全选 true全选
    private void selectAll(boolean type) {
        // type true checks, false unchecks; a video that already has a download row for the
        // current user is always unchecked. Example: three children, one already downloaded by
        // this user, select all leaves two checked.
        switch (videoType) {
            //路径视频 课程视频 课程视频
            case 1:
            case 5:
            case 6:
            case 7:
                // Data not yet loaded, so there is nothing to toggle.
                if (routeBean == null) {
                    return;
                }
                for (int i = 0; i < routeBean.getDir_list().size(); i++) {//遍历父目录
                    for (int j = 0; j < routeBean.getDir_list().get(i).getChildren().size(); j++) {//子目录
                        String video_id = routeBean.getDir_list().get(i).getChildren().get(j).getVideo_id();
                        String video_type = routeBean.getDir_list().get(i).getChildren().get(j).getVideo_type();

                        // Looks up an existing download row for this child by id and type.
                        VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", video_id, video_type);
                        //判断是否属于当前登录用户
                        if (videoListBean != null && !MyApplication.getInstance().getUserId().equals(videoListBean.getUserid())) {
                            videoListBean = null;
                        }

                        if (videoListBean == null) {
                            routeBean.getDir_list().get(i).getChildren().get(j).setChecked(type);
                        } else {
                            routeBean.getDir_list().get(i).getChildren().get(j).setChecked(false);
                        }
                        //判断孙子目录
                        for (int m = 0; routeBean.getDir_list().get(i).getChildren().get(j).getChildren() != null && m < routeBean.getDir_list().get(i).getChildren().get(j).getChildren().size(); m++) {
                            String grandchildVideoId = routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).getVideo_id();
                            String grandchildVideoType = routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).getVideo_type();

                            VideoListBean.ListBean grandchildVideo = userDownloadDao.queryVideo("download", grandchildVideoId, grandchildVideoType);
                            //判断是否属于当前登录用户
                            if (grandchildVideo != null && !MyApplication.getInstance().getUserId().equals(grandchildVideo.getUserid())) {
                                grandchildVideo = null;
                            }

                            if (grandchildVideo == null) {
                                routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setChecked(type);
                            } else {
                                routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setChecked(false);
                            }

                        }
                    }
                }
                break;
            //公共课 pgc系列视频
            case 4:
            case 2://公共视频课程系列
            case 3://pgc视频系列
            // Types 2, 3 and 4 fall into default, so every non-route type works on seriesBean.
            default:
                // With no bean or list loaded the method returns without changing anything.
                if (seriesBean != null && seriesBean.getDir_list() != null) {
                    for (int i = 0; i < seriesBean.getDir_list().size(); i++) {
                        String video_id = seriesBean.getDir_list().get(i).getVideo_id();
                        int video_type = seriesBean.getDir_list().get(i).getVideo_type();
                        VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", video_id, video_type + "");
                        //判断是否属于当前登录用户
                        if (videoListBean != null && !MyApplication.getInstance().getUserId().equals(videoListBean.getUserid())) {
                            videoListBean = null;
                        }

                        if (videoListBean == null) {
                            seriesBean.getDir_list().get(i).setChecked(type);
                        } else {
                            seriesBean.getDir_list().get(i).setChecked(false);
                        }
                    }
                } else {
                    return;
                }
                break;
        }

    }

    //刷新系列视频类型的视频选中状态
    private void refreshSeriesState() {
        // Reapplies the opening selection after a permission change: every item gets the new
        // can_download, the current video is checked and marked default if it has no download row,
        // and every other item is unchecked. When the current video has a row its checked state is
        // left as it was. Called only once seriesAdapter exists, so seriesBean is loaded.
        List<SeriesBatchDownloadBean.DirListBean> dir_list = seriesBean.getDir_list();
        for (int i = 0; i < dir_list.size(); i++) {
            SeriesBatchDownloadBean.DirListBean dirListBean = dir_list.get(i);
            dirListBean.setCan_download(canDownload);
            if (video_id.equals(dir_list.get(i).getVideo_id())) {
                VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", video_id, videoType + "");
                if (videoListBean == null) {
                    dir_list.get(i).setChecked(true);
                    dir_list.get(i).setIs_default(true);
                }
            } else {
                dirListBean.setChecked(false);
            }
        }
    }

    //刷新路径视频的选中状态
    private void refreshRouteState() {
        // Same pass as refreshSeriesState over the route tree, one level deeper; it runs only when
        // routeAdapter exists, so routeBean is loaded.
        int model1 = 0, model2 = 0, model3 = 0;
        for (int i = 0; i < routeBean.getDir_list().size(); i++) {
            model1 = i;
            List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> children = routeBean.getDir_list().get(i).getChildren();
            for (int j = 0; j < children.size(); j++) {
                String child1Video_id = children.get(j).getVideo_id();
                String child1Video_type = children.get(j).getVideo_type();
                routeBean.getDir_list().get(i).getChildren().get(j).setCan_download(canDownload);

                //当前选中的视频spid为一级子目录时
                if (video_id.equals(child1Video_id)) {
                    VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", child1Video_id, child1Video_type);
                    if (videoListBean == null) {
                        routeBean.getDir_list().get(i).getChildren().get(j).setChecked(true);
                        routeBean.getDir_list().get(i).getChildren().get(j).setIs_default(true);
                    }
                    model2 = j;
                } else {
                    routeBean.getDir_list().get(i).getChildren().get(j).setChecked(false);
                }

                //判断二级子目录
                List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> grandchildren = children.get(j).getChildren();
                // Grandchild lists may be null, so the inner pass is skipped for those children.
                if (grandchildren != null) {
                    for (int m = 0; m < grandchildren.size(); m++) {
                        String grandchildVideoId = grandchildren.get(m).getVideo_id();
                        String grandchildVideoType = grandchildren.get(m).getVideo_type();
                        routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setCan_download(canDownload);
                        if (video_id.equals(grandchildVideoId)) {
                            VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", grandchildVideoId, grandchildVideoType);
                            if (videoListBean == null) {
                                routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setChecked(true);
                                routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setIs_default(true);
                            }
                            model2 = j;
                            model3 = m;
                        } else {
                            routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setChecked(false);
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Both buttons share this activity's onClick, which tells them apart by view id.
        downloadButton.setOnClickListener(this);
        resourceTipsButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        // Registered here and unregistered in onDestroy; onEvents receives the UpDownStatus posts
        // in between.
        EventBus.getDefault().register(this);
        // Both DAOs come from getInstance with this activity as context.
        userDownloadDao = VideoDownloadDao.getInstance(this);
        videoDownloadDao = DownloadEntityDao.getInstance(this);
        recyclerView = (RecyclerView) findViewById(R.id.mDownloadBatchRecyclerView);
        downloadButton = (RoundTextView) findViewById(R.id.mDownloadLable);
        loadingView = findViewById(R.id.loadingView);
        spaceText = (TextView) findViewById(R.id.mDownloadSpace);
        resourceTipsButton = (RoundTextView) findViewById(R.id.mDownloadResourceTips);
        topFileLayout = (LinearLayout) findViewById(R.id.llTopFile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reports an analytics event with a fixed key, then copies pcUrl with the URL used
            // both as clip label and as text.
            case R.id.mDownloadResourceTips:
                UmengEventReporter.reportEvent(getContext(), "C0503001");
                if (!TextUtils.isEmpty(pcUrl)) {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
                    ClipData clipData = ClipData.newPlainText(pcUrl, pcUrl);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils2.showLongText(getContext(), "链接已复制，请在电脑浏览器打开");
                }
                break;
            case R.id.mDownloadLable:
                // Repeated quick taps return here, so one selection is not queued twice by a
                // double tap.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                // Without permission the button never downloads: it shows the VIP toast and, if
                // present, opens the VIP redirect.
                if (canDownload != 1) {
                    ToastUtils2.showCenteredShort(getContext(), "仅付费VIP可下载视频");
                    // Without permission, a tap opens the VIP redirect from the video detail, if it
                    // has one, instead of downloading.
                    if (video_detail.getVipRedirect() != null) {
                        H5JumpHelper.startActivityFromH5(getContext(), video_detail.getVipRedirect().getRedirect_package());
                    }
                    return;
                }
                // With permission, the checks on selection, storage and network run before
                // anything is queued.
                onDownloadClick();
                break;
        }
    }

    //下载按钮点击事件
    private void onDownloadClick() {
        // Counts the checked items the same way startDownloadTask will queue them, so the count
        // matches what gets queued.
        int total = 0;
        switch (videoType) {
            //路径视频 课程视频 课程视频
            case 1:
            case 5:
            case 6:
            case 7:
                // Route data not loaded yet, so the tap does nothing.
                if (routeBean == null) {
                    return;
                }
                for (int i = 0; i < routeBean.getDir_list().size(); i++) {
                    RouteBatchDownloadBean.DirListBean dirListBean = routeBean.getDir_list().get(i);
                    for (int j = 0; j < dirListBean.getChildren().size(); j++) {
                        RouteBatchDownloadBean.DirListBean.ChildrenBeanX childrenBeanX = dirListBean.getChildren().get(j);
                        if (childrenBeanX.isChecked()) {
                            total = total + 1;
                        }
                        // Grandchildren count too; a null grandchild list ends the loop at once.
                        for (int m = 0; childrenBeanX.getChildren() != null && m < childrenBeanX.getChildren().size(); m++) {
                            if (childrenBeanX.getChildren().get(m).isChecked()) {
                                total = total + 1;
                            }
                        }
                    }
                }

                break;
            //公共课 pgc系列视频
            case 2:
            case 3:
            default:
                // Any non-route type counts seriesBean; with nothing loaded the tap does nothing.
                if (seriesBean == null || seriesBean.getDir_list() == null) {
                    return;
                }
                for (int i = 0; i < seriesBean.getDir_list().size(); i++) {
                    if (seriesBean.getDir_list().get(i).isChecked()) {
                        total = total + 1;
                    }
                }

                break;
        }

        // Zero checked items stops here with a toast before any storage or network check.
        if (total == 0) {
            ToastUtils2.showLongText(this, "您还未选中任意一个视频！");
            return;
        }

        //判断存储空间
        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtils2.showShortText(this, "未挂载SD卡");
            return;
        }

        // Each selected video needs 150 MB. Example: 4 selected need 600 MB, so 500 MB available
        // shows the storage-full dialog and queues nothing.
        long availableSpace = StorageUtils.getAvailableSpaceMb();
        //150mb
        if (availableSpace < total * 150) {
            DialogUtils.showStorageFullDialog(this);
            return;
        }
        //判断网络
        if (!NetworkStatusUtils.isNetworkConnected(this)) {
            ToastUtils2.showShortText(this, "网络未连接");
            return;
        }

        // Wi-Fi queues at once; mobile data alone asks first; any other connected state shows a
        // no-network toast.
        if (NetworkStatusUtils.isWifiConnected(this)) {
            startDownloadTask();
            return;
        } else if (!NetworkStatusUtils.isWifiConnected(this) && NetworkStatusUtils.isMobileConnected(this)) {
            AgreementDialog dialog = new AgreementDialog(this);
            dialog.setMessage("wifi未连接，是否使用数据网进行下载？")
                    .setTitleText("确认下载")
                    .setHideButtons(false)
                    .setListener(new AgreementDialog.AgreementListener() {
                        @Override
                        public void onSure() {
                            // Queueing starts only from the dialog's confirm button; cancel just
                            // closes the dialog.
                            startDownloadTask();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } else {
            ToastUtils2.showShortText(this, "暂无网络");
        }
    }

    //开始下载任务
    private void startDownloadTask() {
        // The loading dialog is shown on the main thread; the worker thread below ends it through
        // MSG_DISMISS_LOADING or MSG_FINISH_ACTIVITY.
        showLoadingDialog("正在加入下载，请耐心等待~");
        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean isSelected = false;
                switch (videoType) {
                    //路径视频 课程视频 课程视频
                    case 1:
                    case 5:
                    case 6:
                    case 7:
                        // routeBean is non-null here because onDownloadClick returned early when
                        // it was missing.
                        for (int i = 0; i < routeBean.getDir_list().size(); i++) {
                            RouteBatchDownloadBean.DirListBean dirListBean = routeBean.getDir_list().get(i);
                            for (int j = 0; j < dirListBean.getChildren().size(); j++) {
                                RouteBatchDownloadBean.DirListBean.ChildrenBeanX childrenBeanX = dirListBean.getChildren().get(j);
                                if (childrenBeanX.isChecked()) {
                                    isSelected = true;
                                    // The flag is cleared before queuing, so a later pass does not
                                    // queue the same video again.
                                    childrenBeanX.setChecked(false);
                                    addRouteVideoToQueue(childrenBeanX);
                                }
                                for (int m = 0; childrenBeanX.getChildren() != null && m < childrenBeanX.getChildren().size(); m++) {
                                    if (childrenBeanX.getChildren().get(m).isChecked()) {
                                        isSelected = true;
                                        childrenBeanX.getChildren().get(m).setChecked(false);
                                        RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeanX.getChildren().get(m);
                                        addRouteSubVideoToQueue(childrenBean);
                                    }
                                }
                            }
                        }
                        // The refresh is always posted so the cleared checks show; then the
                        // loading dialog is either dismissed (nothing selected) or a toast is
                        // shown and the screen closed.
                        handler.sendEmptyMessage(MSG_REFRESH_ROUTE);
                        if (!isSelected) {
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                        } else {
                            handler.sendEmptyMessage(MSG_ADDED_TO_QUEUE);
                            handler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
                        }
                        break;
                    //公共课 pgc系列视频
                    case 2:
                    case 3:
                    default:
                        for (int i = 0; i < seriesBean.getDir_list().size(); i++) {
                            SeriesBatchDownloadBean.DirListBean dirListBean = seriesBean.getDir_list().get(i);
                            if (dirListBean.isChecked()) {
                                isSelected = true;
                                dirListBean.setChecked(false);

                                // One catalogue row per series: the first checked video inserts it
                                // with download_num "1" and is_files "1", and each later checked
                                // video raises download_num by one if the query finds that row.
                                // Example: no row and three checked videos gives "1", "2", then
                                // "3".
                                VideoListBean.ListBean videoListBean = userDownloadDao.queryDownloadedCatalogueVideo("download", seriesBean.getDir_data().getDir_id(), seriesBean.getDir_data().getVideo_type() + "");
                                if (videoListBean == null) {
                                    VideoListBean.ListBean bean = new VideoListBean.ListBean();
                                    bean.setImg_cover_url(seriesBean.getDir_data().getImg_cover_url());
                                    bean.setVideo_type(seriesBean.getDir_data().getVideo_type() + "");
                                    bean.setCatalogue_id(seriesBean.getDir_data().getDir_id());
                                    bean.setCatalogue_type(seriesBean.getDir_data().getVideo_type() + "");
                                    bean.setVideo_titel(seriesBean.getDir_data().getTitle());
                                    bean.setUserid(MyApplication.getInstance().getUserId());
                                    bean.setIs_files("1");
                                    bean.setDownload_num("1");
                                    bean.setDir_json(dirJson);
                                    userDownloadDao.insertVideo("download", bean);
                                } else {
                                    // download_num is stored as text and parsed here, so it must
                                    // hold an integer string.
                                    videoListBean.setDownload_num(Integer.parseInt(videoListBean.getDownload_num()) + 1 + "");
                                    videoListBean.setDir_json(dirJson);
                                    userDownloadDao.updateCatalogueVideo("download", videoListBean);
                                }

                                // The catalogue row is written before the video row and its
                                // download start.
                                addSeriesVideoToQueue(dirListBean);

                            }
                        }
                        // Same closing sequence as the route branch.
                        handler.sendEmptyMessage(MSG_REFRESH_SERIES);

                        if (!isSelected) {
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                        } else {
                            handler.sendEmptyMessage(MSG_ADDED_TO_QUEUE);
                            handler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
                        }
                        break;
                }

            }
        }.start();


    }

    /**
     * 路径视频及课程视频中的上级级视频添加到下载队列
     */
    private void addRouteVideoToQueue(RouteBatchDownloadBean.DirListBean.ChildrenBeanX videoBean) {
        // Catalogue rows are keyed by the directory id and type of dir_data, both turned into
        // strings, and shared by every child and grandchild of the loaded route.
        VideoListBean.ListBean videoListBean = userDownloadDao.queryDownloadedCatalogueVideo("download", routeBean.getDir_data().getDir_id() + "", routeBean.getDir_data().getVideo_type() + "");
        if (videoListBean == null) {//如果为null，则表示这个课程中没有已下载视频
            VideoListBean.ListBean bean = new VideoListBean.ListBean();
            bean.setImg_cover_url(routeBean.getDir_data().getImg_cover_url());
            bean.setVideo_type(routeBean.getDir_data().getVideo_type() + "");
            bean.setCatalogue_id(routeBean.getDir_data().getDir_id() + "");
            bean.setCatalogue_type(routeBean.getDir_data().getVideo_type() + "");
            bean.setVideo_titel(routeBean.getDir_data().getTitle());
            bean.setUserid(MyApplication.getInstance().getUserId());
            bean.setIs_files("1");
            bean.setDownload_num("1");
            bean.setDir_json(dirJson);
            userDownloadDao.insertVideo("download", bean);
        } else {
            // Each queued video raises the catalogue's download_num by one and refreshes its
            // stored directory JSON.
            videoListBean.setDownload_num((Integer.parseInt(videoListBean.getDownload_num()) + 1) + "");
            videoListBean.setDir_json(dirJson);
            userDownloadDao.updateCatalogueVideo("download", videoListBean);
        }

        // Video rows use is_files "0", catalogue rows "1"; both carry the catalogue id and type so
        // they can be grouped.
        VideoListBean.ListBean videoItem = new VideoListBean.ListBean();
        videoItem.setVideo_id(videoBean.getVideo_id());
        videoItem.setVideo_url(videoBean.getVideo_url());
        videoItem.setVideo_titel(videoBean.getTitle());
        videoItem.setImg_cover_url(videoBean.getImg_cover_url());
        videoItem.setUserid(MyApplication.getInstance().getUserId());
        videoItem.setVideo_type(videoBean.getVideo_type());
        videoItem.setCatalogue_id(routeBean.getDir_data().getDir_id() + "");
        videoItem.setCatalogue_type(routeBean.getDir_data().getVideo_type() + "");
        // Empty or null duration, difficulty and application values are stored as empty strings.
        videoItem.setVideo_duration(TextUtils.isEmpty(videoBean.getVideo_duration()) ? "" : videoBean.getVideo_duration());
        videoItem.setViedeo_difficulty(TextUtils.isEmpty(videoBean.getViedeo_difficulty()) ? "" : videoBean.getViedeo_difficulty());
        videoItem.setVideo_application(!TextUtils.isEmpty(videoBean.getVideo_application()) ? videoBean.getVideo_application() : "");
        videoItem.setIs_files("0");
        // The download task starts only when insertVideo reports true; the catalogue update above
        // has already happened either way.
        if (userDownloadDao.insertVideo("download", videoItem)) {
            // Reuses the downloadEntity field; each entity carries the video id, URL, type and
            // user id, with range support off.
            downloadEntity = new DownloadEntity(videoItem.getVideo_id(), videoItem.getVideo_url());
            downloadEntity.isSupportRange = false;
            downloadEntity.video_type = videoItem.getVideo_type();
            downloadEntity.isSupportRange = false;
            downloadEntity.userid = MyApplication.getInstance().getUserId();
            DownloadManager.getInstance(this).startDownload(downloadEntity);
        }
    }

    /**
     * 路径视频及课程视频中的2级级视频添加到下载队列
     */
    private void addRouteSubVideoToQueue(RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean videoBean) {
        // Same as addRouteVideoToQueue for a grandchild item, which takes its title from
        // getVideo_title rather than getTitle.
        VideoListBean.ListBean videoListBean = userDownloadDao.queryDownloadedCatalogueVideo("download", routeBean.getDir_data().getDir_id() + "", routeBean.getDir_data().getVideo_type() + "");
        if (videoListBean == null) {//如果为null，则表示这个课程中没有已下载视频
            VideoListBean.ListBean bean = new VideoListBean.ListBean();
            bean.setImg_cover_url(routeBean.getDir_data().getImg_cover_url());
            bean.setVideo_type(routeBean.getDir_data().getVideo_type() + "");
            bean.setCatalogue_id(routeBean.getDir_data().getDir_id() + "");
            bean.setCatalogue_type(routeBean.getDir_data().getVideo_type() + "");
            bean.setVideo_titel(routeBean.getDir_data().getTitle());
            bean.setUserid(MyApplication.getInstance().getUserId());
            bean.setIs_files("1");
            bean.setDownload_num("1");
            bean.setDir_json(dirJson);
            userDownloadDao.insertVideo("download", bean);
        } else {
            videoListBean.setDownload_num((Integer.parseInt(videoListBean.getDownload_num()) + 1) + "");
            videoListBean.setDir_json(dirJson);
            userDownloadDao.updateCatalogueVideo("download", videoListBean);
        }

        VideoListBean.ListBean videoItem = new VideoListBean.ListBean();
        videoItem.setVideo_id(videoBean.getVideo_id());
        videoItem.setVideo_url(videoBean.getVideo_url());
        videoItem.setVideo_titel(videoBean.getVideo_title());
        videoItem.setImg_cover_url(videoBean.getImg_cover_url());
        videoItem.setUserid(MyApplication.getInstance().getUserId());
        videoItem.setVideo_type(videoBean.getVideo_type());
        videoItem.setCatalogue_id(routeBean.getDir_data().getDir_id() + "");
        videoItem.setCatalogue_type(routeBean.getDir_data().getVideo_type() + "");
        videoItem.setVideo_duration(TextUtils.isEmpty(videoBean.getVideo_duration()) ? "" : videoBean.getVideo_duration());
        videoItem.setViedeo_difficulty(TextUtils.isEmpty(videoBean.getViedeo_difficulty()) ? "" : videoBean.getViedeo_difficulty());
        videoItem.setVideo_application(!TextUtils.isEmpty(videoBean.getVideo_application()) ? videoBean.getVideo_application() : "");
        videoItem.setIs_files("0");
        if (userDownloadDao.insertVideo("download", videoItem)) {
            downloadEntity = new DownloadEntity(videoItem.getVideo_id(), videoItem.getVideo_url());
            downloadEntity.isSupportRange = false;
            downloadEntity.video_type = videoItem.getVideo_type();
            downloadEntity.isSupportRange = false;
            downloadEntity.userid = MyApplication.getInstance().getUserId();
            DownloadManager.getInstance(this).startDownload(downloadEntity);
        }
    }


    //添加系列视频到下载队列（公共课和pgc视频）
    private void addSeriesVideoToQueue(SeriesBatchDownloadBean.DirListBean videoBean) {
        // Writes only the video row and starts its download; startDownloadTask has already created
        // or updated the catalogue row.
        VideoListBean.ListBean bean = new VideoListBean.ListBean();
        bean.setVideo_id(videoBean.getVideo_id());
        bean.setVideo_url(videoBean.getVideo_url());
        bean.setVideo_titel(videoBean.getTitle());
        bean.setImg_cover_url(videoBean.getImg_cover_url());
        bean.setUserid(MyApplication.getInstance().getUserId());
        bean.setVideo_type(videoBean.getVideo_type() + "");
        bean.setCatalogue_id(seriesBean.getDir_data().getDir_id());
        bean.setCatalogue_type(seriesBean.getDir_data().getVideo_type() + "");
        bean.setVideo_duration(TextUtils.isEmpty(videoBean.getVideo_duration()) ? "" : videoBean.getVideo_duration());
        bean.setViedeo_difficulty(TextUtils.isEmpty(videoBean.getViedeo_difficulty()) ? "" : videoBean.getViedeo_difficulty());
        bean.setVideo_application(!TextUtils.isEmpty(videoBean.getVideo_application()) ? videoBean.getVideo_application() : "");
        bean.setIs_files("0");
        // As in the route methods, a false insert result skips the download start.
        if (userDownloadDao.insertVideo("download", bean)) {
            downloadEntity = new DownloadEntity(bean.getVideo_id(), bean.getVideo_url());
            downloadEntity.isSupportRange = false;
            downloadEntity.video_type = bean.getVideo_type();
            downloadEntity.userid = MyApplication.getInstance().getUserId();
            downloadEntity.isSupportRange = false;
            DownloadManager.getInstance(this).startDownload(downloadEntity);
        }
    }

    //判断是否全选
    private boolean isAllSelected() {
        // Returns false at the first video that has no download row and is not checked; a video
        // with any row counts as selected, since selectAll leaves such videos unchecked. Example:
        // two children, one with a row and the other checked, gives true.
        switch (videoType) {
            //路径视频 课程视频 课程视频
            case 1:
            case 5:
            case 6:
            case 7:
                // Callers are adapter callbacks, which only exist once routeBean or seriesBean has
                // been loaded.
                for (int i = 0; i < routeBean.getDir_list().size(); i++) {//遍历父目录
                    List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> children = routeBean.getDir_list().get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        boolean checked = children.get(j).isChecked();
                        String video_id = children.get(j).getVideo_id();
                        String video_type = children.get(j).getVideo_type();

                        VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", video_id, video_type);
                        if (videoListBean == null && !checked) {
                            return false;
                        }

                        List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> grandchildren = children.get(j).getChildren();
                        for (int m = 0; grandchildren != null && m < grandchildren.size(); m++) {
                            boolean grandchildChecked = grandchildren.get(m).isChecked();
                            String grandchildVideoId = grandchildren.get(m).getVideo_id();
                            String grandchildVideoType = grandchildren.get(m).getVideo_type();

                            VideoListBean.ListBean grandchildVideo = userDownloadDao.queryVideo("download", grandchildVideoId, grandchildVideoType);
                            if (grandchildVideo == null && !grandchildChecked) {
                                return false;
                            }
                        }

                    }
                }
                return true;
            //公共课 pgc系列视频
            case 2:
            case 3:
            case 4:
            default:
                for (int i = 0; i < seriesBean.getDir_list().size(); i++) {
                    SeriesBatchDownloadBean.DirListBean dirListBean = seriesBean.getDir_list().get(i);
                    boolean checked = dirListBean.isChecked();
                    String video_id = dirListBean.getVideo_id();
                    int video_type = dirListBean.getVideo_type();

                    VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", video_id, video_type + "");
                    if (videoListBean == null && !checked) {
                        return false;
                    }


                }
                return true;
        }
    }

    /**
     * 通过章节id查询【路径视频 章节】
     */
    private void loadRouteByChapter(String series_id) {
        // The parameter holds the chapter id; success builds the list with isChapter 1, so parent
        // titles keep no chapter prefix.
        presenter.getRouteBatchDownloadByKey(series_id, new DataCallback<RouteBatchDownloadBean>() {
            @Override
            public void onSuccess(RouteBatchDownloadBean response) {
                // Uses the video_id field to decide which entry is preselected.
                showRouteList(response, video_id, 1);
            }

            @Override
            public void onError(int code, String message) {
                // A failed request switches the loading view to its error state and leaves
                // routeBean null.
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });

    }

    //批量下载【路径视频 课程视频】
    private void loadRouteBatch(String video_id, String video_type) {
        // Success numbers the parent titles, unlike the chapter request.
        presenter.getRouteBatchDownload(video_id, video_type, new DataCallback<RouteBatchDownloadBean>() {
            @Override
            public void onSuccess(RouteBatchDownloadBean response) {
                showRouteById(response, video_id);
            }

            @Override
            public void onError(int code, String message) {
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }


    //显示路径视频类型的视频列表
    private void showRouteById(RouteBatchDownloadBean response, String video_id) {
        showRouteList(response, video_id, 0);
    }

    //显示路径视频类型的视频列表 isChapter：1是路径章节，否则为0
    private void showRouteList(RouteBatchDownloadBean response, String video_id, int isChapter) {
        routeBean = response;
        //组装数据，给标题加上章节序号
        for (int i = 0; i < routeBean.getDir_list().size(); i++) {
            RouteBatchDownloadBean.DirListBean parentDirListBean = routeBean.getDir_list().get(i);
            // Outside chapter mode each parent title gets a prefix from ChapterNumbers.NUMBERS at
            // the parent's index.
            parentDirListBean.setTitle(isChapter == 1 ? parentDirListBean.getTitle() : "第" + ChapterNumbers.NUMBERS[i] + "章 " + parentDirListBean.getTitle());

            List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> childrenDirList = parentDirListBean.getChildren();
            // Only children are numbered; grandchild titles stay as loaded.
            if (childrenDirList != null) {
                for (int m = 0; m < childrenDirList.size(); m++) {
                    RouteBatchDownloadBean.DirListBean.ChildrenBeanX childrenBeanX = childrenDirList.get(m);
                    childrenBeanX.setTitle((i + 1) + "-" + (m + 1) + " " + childrenDirList.get(m).getTitle());
                }
            }
        }

        // Serialized before can_download and checked are set below, so the JSON carries the titles
        // but not the selection.
        dirJson = new Gson().toJson(routeBean);
        // model2 and model3 record the child and grandchild index where the current video was
        // found; model1 is updated on every parent pass.
        int model1 = 0, model2 = 0, model3 = 0;
        for (int i = 0; i < routeBean.getDir_list().size(); i++) {
            model1 = i;
            List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> children = routeBean.getDir_list().get(i).getChildren();
            for (int j = 0; j < children.size(); j++) {
                String child1Video_id = children.get(j).getVideo_id();
                String child1Video_type = children.get(j).getVideo_type();

                // Each child and grandchild gets the current permission so the adapter can render
                // it.
                routeBean.getDir_list().get(i).getChildren().get(j).setCan_download(canDownload);
                //当前选中的视频spid为一级子目录时
                if (video_id.equals(child1Video_id)) {
                    VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", child1Video_id, child1Video_type);
                    if (videoListBean == null) {
                        routeBean.getDir_list().get(i).getChildren().get(j).setChecked(true);
                        routeBean.getDir_list().get(i).getChildren().get(j).setIs_default(true);
                    }
                    model2 = j;
                } else {
                    routeBean.getDir_list().get(i).getChildren().get(j).setChecked(false);
                }

                //判断二级子目录
                List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> grandchildren = children.get(j).getChildren();
                if (grandchildren != null) {
                    for (int m = 0; m < grandchildren.size(); m++) {
                        String grandchildVideoId = grandchildren.get(m).getVideo_id();
                        String grandchildVideoType = grandchildren.get(m).getVideo_type();

                        routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setCan_download(canDownload);
                        if (video_id.equals(grandchildVideoId)) {
                            VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", grandchildVideoId, grandchildVideoType);
                            if (videoListBean == null) {
                                routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setChecked(true);
                                routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setIs_default(true);
                            }
                            model2 = j;
                            model3 = m;
                        } else {
                            routeBean.getDir_list().get(i).getChildren().get(j).getChildren().get(m).setChecked(false);
                        }

                    }
                }
            }
        }

        // The three indices go to the adapter, and the first is also used for scrolling; this
        // activity listens for data and position changes.
        routeAdapter = new LearningPathVideo1DownAdapter(this, routeBean.getDir_list(), "1", new int[]{model1, model2, model3}, canDownload);
        routeAdapter.setDataChangeListener(this);
        routeAdapter.setPositionListener(this);
        recyclerView.setAdapter(routeAdapter);
        recyclerView.scrollToPosition(model1);

        // Marks loading finished only after the adapter is attached.
        loadingView.notifyDataChanged(INLoadingView.State.done);
    }

    //批量下载课程视频 公共课和pgc系列视频
    private void loadSeriesBatch(String video_id, int video_type) {
        presenter.getSeriesBatchDownload(video_id, video_type + "", new DataCallback<SeriesBatchDownloadBean>() {
            @Override
            public void onSuccess(SeriesBatchDownloadBean response) {
                seriesBean = response;
                // Serialized straight after loading, before selection and permission are applied.
                dirJson = new Gson().toJson(seriesBean);

                // Stays 0, the top of the list, unless the current video is found and has no
                // download row.
                int modelIndex = 0;
                List<SeriesBatchDownloadBean.DirListBean> dir_list = seriesBean.getDir_list();
                for (int i = 0; i < dir_list.size(); i++) {
                    SeriesBatchDownloadBean.DirListBean dirListBean = dir_list.get(i);
                    dirListBean.setCan_download(canDownload);
                    // The method's own video_id and video_type are used here, not the fields; this
                    // branch applies the opening selection.
                    if (video_id.equals(dir_list.get(i).getVideo_id())) {
                        VideoListBean.ListBean videoListBean = userDownloadDao.queryVideo("download", video_id, video_type + "");
                        if (videoListBean == null) {
                            dir_list.get(i).setChecked(true);
                            dir_list.get(i).setIs_default(true);
                            modelIndex = i;
                        }
                    } else {
                        dirListBean.setChecked(false);
                    }
                }

                //创建系列视频列表
                seriesAdapter = new CommonAndPgcVideoDownAdapter(DownloadBatchActivity.this, seriesBean.getDir_list(), canDownload);
                seriesAdapter.setListener(DownloadBatchActivity.this);
                recyclerView.setAdapter(seriesAdapter);
                // Scrolls to the preselected item, or to the top when none was selected.
                recyclerView.scrollToPosition(modelIndex);

                loadingView.notifyDataChanged(INLoadingView.State.done);
            }

            @Override
            public void onError(int code, String message) {
                // A failed request shows the error state and leaves seriesBean null.
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });

    }

    //选中某个视频
    @Override
    public void onSelected() {
        // Recomputed after every selection change so the toggle's next action matches the list.
        toolbar.setRightText(isAllSelected() ? "取消全选" : "全选");
    }

    //数据发生改变
    @Override
    public void onDataChanged() {
        // Same label refresh as onSelected, for the route adapter's data-change callback.
        toolbar.setRightText(isAllSelected() ? "取消全选" : "全选");
    }

    /**
     * Holds the entity most recently handed to DownloadManager; each queue method overwrites it.
     */
    private DownloadEntity downloadEntity;

    @Override
    protected boolean isLoginRequired() {
        // This screen requires a logged-in user; the queue methods read the current user id from
        // MyApplication.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initPresenters so no more UpDownStatus events reach this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPositionChanged(int position) {

    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEvents(final UpDownStatus upDownStatus) {
        // A null event leaves permission and selection unchanged.
        if (upDownStatus == null) {
            return;
        }
        // Example: a change from 0 to 1 switches the button to the confirm text and reselects the
        // current video if it has no download row.
        canDownload = upDownStatus.getCan_download();
        if (canDownload == 1) {
            downloadButton.setText("确认下载");
        } else {
            downloadButton.setText("开通VIP解锁下载权限");
        }
        // Only an adapter that exists has loaded data to refresh.
        if (routeAdapter != null) {
            refreshRouteState();
            routeAdapter.notifyDataSetChanged();
        }
        if (seriesAdapter != null) {
            refreshSeriesState();
            seriesAdapter.notifyDataSetChanged();
        }
    }

}
