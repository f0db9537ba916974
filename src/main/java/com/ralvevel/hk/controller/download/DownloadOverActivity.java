/*
 * Shows the logged-in user's finished downloads and lets the user open, select and delete them.
 * The rows come from the user download table and are checked against a separate download-state
 * table. onResume rebuilds the list through loadDownloads and registers an observer that reloads
 * when an entity reaches the done state; onPause removes that observer. The toolbar's right label
 * doubles as the mode flag: "管理" means browse mode, and "完成" means edit mode with checkboxes and
 * the bottom bar. Deletion runs confirmDelete, then deleteSelected, then MSG_DEL on the handler,
 * then deleteInBackground on a worker thread, which posts MSG_UPDATE_UI so the handler rebuilds
 * dataList on the thread that owns the views.
 */
package com.ralvevel.hk.controller.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.download.over.DownloadDirDetailActivity;
import com.ralvevel.hk.controller.download.over.DownloadLearningPathActivity;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.download.DownloadConfig;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.DownloadObserver;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.DownloadIdUtils;
import com.ralvevel.hk.utils.file.FileUtils;
import com.ralvevel.hk.utils.file.StorageUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载完成
 */
public class DownloadOverActivity extends BaseListActivity<VideoListBean.ListBean> {
    /**
     * Handler message codes: MSG_DEL starts the background delete, MSG_UPDATE_UI applies its
     * result, and MSG_RELOAD only dismisses the loading dialog.
     */
    private static final int MSG_RELOAD = 100;
    private static final int MSG_UPDATE_UI = 101;
    private static final int MSG_DEL = 102;
    private LoadingView loadingView;
    private TextView selectAllView;
    private TextView deleteView;
    private TextView linkView;
    private TextView tipView;
    private LinearLayout bottomBar;
    private TextView freeSpaceView;
    private View headerView;
    private LinearLayout doingLayout;
    private TextView doingLabel;
    private TextView remainNumView;
    private ImageView doingGifView;
    private LinearLayout htmlEntry;
    private LinearLayout footerLayout;
    /**
     * Filled by the delete worker thread and read by the handler after MSG_UPDATE_UI;
     * remainingBeans holds the unchecked rows that stay in the list.
     */
    private ArrayList<VideoListBean.ListBean> deletedBeans;
    private ArrayList<VideoListBean.ListBean> remainingBeans;
    /**
     * Rows shown as finished. Rebuilt on each loadDownloads call, and also read by the toolbar
     * click to decide whether there is anything to manage.
     */
    private ArrayList<VideoListBean.ListBean> doneBeans = new ArrayList<>();
    /**
     * Single (non-folder) entries whose state entity exists but is not done; pendingCount is their
     * count and drives the in-progress header.
     */
    private ArrayList<VideoListBean.ListBean> unfinishedBeans = new ArrayList<>();
    private int pendingCount = 0;
    private VideoDownloadDao userDownloadDao;
    private com.ralvevel.hk.download.video_db.DownloadEntityDao videoDownloadDao;
    /**
     * Set by the scroll listener; loadDownloads only notifies the adapter while this is true.
     */
    private boolean isAtTop = true;
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        protected void onEntityChanged(DownloadEntity entity) {
            // Reloads are skipped while the label reads "完成" (edit mode), because loadDownloads
            // resets every row's checked flag and would wipe the user's selection.
            if (!"完成".equals(toolbar.getmToolbarRightLabel())) {
                if (entity != null && entity.state == DownloadEntity.State.done) {
                    loadDownloads();
                }
            }
        }
    };

    /**
     * Sets the flag on every row in dataList, then redraws so each bound checkbox shows it.
     */
    private void setAllChecked(boolean isAllChecked) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setChecked(isAllChecked);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts checked rows and compares the count with the list size; with an empty dataList, 0
     * equals 0, so it returns true.
     */
    private boolean isAllChecked() {
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                count++;
            }
        }
        if (count == dataList.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True if at least one row is checked; the loop does not stop early, so it visits every row.
     */
    private boolean hasChecked() {
        boolean isChecked = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                isChecked = true;
            }
        }
        return isChecked;
    }

    /**
     * MSG_DEL is only sent if the dialog reports showing right after showLoadingDialog; the
     * deletion itself starts from the handler.
     */
    private void deleteSelected() {
        showLoadingDialog("正在删除，请等待");
        if (loadingDialog.isShowing()) {
            handler.sendEmptyMessage(MSG_DEL);
        }
    }

    /**
     * Rebuilds the finished list in two passes, starting from cleared state so repeated calls do
     * not accumulate rows or pending counts. The first pass keeps rows of the current user only.
     * For video types 1, 2, 4, 5, 6, 7, and 3 with a catalogue id, only folder rows can pass, and
     * only if some child is done. Rows of any other type go straight into tempBeans. The second
     * pass filters by download state.
     */
    private void loadDownloads() {
        pendingCount = 0;
        dataList.clear();
        unfinishedBeans.clear();
        doneBeans.clear();
        adapter.notifyDataSetChanged();
        ArrayList<VideoListBean.ListBean> tempBeans = new ArrayList<>();
        ArrayList<VideoListBean.ListBean> downloadBeans = userDownloadDao.queryAllVideos("download");
        for (int i = 0; i < downloadBeans.size(); i++) {
            VideoListBean.ListBean downloadBean = downloadBeans.get(i);
            // Only rows whose user id equals the logged-in user's id are processed; getUserId() is
            // the receiver of equals.
            if (MyApplication.getInstance().getUserId().equals(downloadBean.getUserid())) {
                if ("1".equals(downloadBean.getVideo_type())
                        || "2".equals(downloadBean.getVideo_type())
                        || ("3".equals(downloadBean.getVideo_type()) && !TextUtils.isEmpty(downloadBean.getCatalogue_id()))
                        || "4".equals(downloadBean.getVideo_type())
                        || "5".equals(downloadBean.getVideo_type())
                        || "6".equals(downloadBean.getVideo_type())
                        || "7".equals(downloadBean.getVideo_type())) {
                    // A folder's finished count is worked out from its children. Example: a
                    // catalogue with three leaf videos, two with done entities, sets download_num
                    // to "2" and adds the folder. A non-folder row of these types is never added
                    // here.
                    if ("1".equals(downloadBean.getIs_files())) {
                        String catalogueId = downloadBean.getCatalogue_id();
                        String catalogueType = downloadBean.getCatalogue_type();
                        List<VideoListBean.ListBean> downList = userDownloadDao.queryCatalogueVideos("download", catalogueId, catalogueType);
                        boolean isAdd = false;
                        int downalodNum = 0;
                        for (int j = 0; j < downList.size(); j++) {
                            VideoListBean.ListBean itemBean = downList.get(j);
                            // Nested folder rows inside the catalogue are skipped; only leaf
                            // videos are looked up in the state table.
                            if ("1".equals(itemBean.getIs_files())) {
                            } else {
                                DownloadEntity entity = videoDownloadDao.queryEntity(itemBean.getVideo_id(), itemBean.getVideo_type());
                                if (entity != null) {
                                    if (entity.state == DownloadEntity.State.done) {
                                        isAdd = true;
                                        downalodNum += 1;
                                    }
                                }
                            }
                        }
                        // A folder with no finished children is left out of the list entirely.
                        if (isAdd) {
                            downloadBean.setDownload_num(downalodNum + "");
                            tempBeans.add(downloadBean);
                        }
                    }
                } else {
                    // Rows of other types, and type 3 rows with an empty catalogue id, are taken
                    // as candidates here; the second pass checks their state.
                    tempBeans.add(downloadBean);
                }
                //未完成下载数
                if (!"1".equals(downloadBean.getIs_files())) {
                    DownloadEntity entity = videoDownloadDao.queryEntity(downloadBean.getVideo_id(), downloadBean.getVideo_type());
                    if (entity != null && entity.state != DownloadEntity.State.done) {
                        unfinishedBeans.add(downloadBean);
                        pendingCount += 1;
                    }
                }
            }
        }
        // The empty state is shown only when there are no candidates and nothing is pending. If
        // edit mode was on, it switches back to browse mode and hides the bottom bar.
        if (tempBeans.size() <= 0 && pendingCount == 0) {
            loadingView.setmEmptyHintText("您还没有下载的内容~");
            loadingView.notifyDataChanged(LoadingView.State.empty);
            if ("完成".equals(toolbar.getmToolbarRightLabel())) {
                toolbar.setRightText("管理");
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            // Folders go in directly because their children were already checked. Single rows go
            // in only when their entity is done.
            for (int i = 0; i < tempBeans.size(); i++) {
                VideoListBean.ListBean listBean = tempBeans.get(i);
                listBean.setChecked(false);
                if ("1".equals(listBean.getIs_files())) {
                    doneBeans.add(listBean);
                } else {
                    DownloadEntity downloadInfo = videoDownloadDao.queryEntity(listBean.getVideo_id(), listBean
                            .getVideo_type());
                    if (downloadInfo != null) {
                        if (downloadInfo.state == DownloadEntity.State.done) {
                            doneBeans.add(listBean);
                        }
                    } else {
                        // A row with no entity and a non-empty video id is removed from the user
                        // table. A row with an empty id is just left out of this display.
                        if (!TextUtils.isEmpty(listBean.getVideo_id())) {
                            //把直接删除的已下载数据从下载列表删除
                            userDownloadDao.deleteVideo("download", listBean);
                        }
                    }
                }
            }

            // Runs after the first pass so the header shows the final pendingCount.
            updateDoingHeader();

            loadingView.notifyDataChanged(LoadingView.State.done);

            //表示下载完成列表
            Collections.reverse(doneBeans);
            dataList.addAll(doneBeans);

            // While the list is scrolling, dataList is replaced but no notify is issued here.
            if (isAtTop) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns early until createFooterView has bound the header views, because loadDownloads can
     * call this first.
     */
    private void updateDoingHeader() {
        if (doingLabel == null || doingLayout == null || remainNumView == null) {
            return;
        }
        if (pendingCount == 0) {
            doingLabel.setVisibility(View.GONE);
            doingLayout.setVisibility(View.GONE);
        } else {
            doingLabel.setVisibility(View.VISIBLE);
            doingLayout.setVisibility(View.VISIBLE);
            // For example, pendingCount 3 shows "剩余3个课件".
            remainNumView.setText("剩余" + pendingCount + "个课件");
        }
    }


    /**
     * The pull is completed at once without reloading; the data changes only in onResume or
     * through the observer.
     */
    @Override
    public void onPull(int direction) {
        super.onPull(direction);

        pullRecyclerView.onRefreshCompleted(direction);
    }

    /**
     * Only onSure goes on to deleteSelected; both buttons dismiss the dialog.
     */
    private void confirmDelete() {
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("确定删除所选视频吗？").setTitleText("删除所选内容").setHideButtons(false).setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                dialog.dismiss();
                deleteSelected();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The snapshot of dataList is taken on the calling thread, so the worker iterates a copy that
     * later list changes do not affect. A checked folder removes each done child from both tables
     * and disk and decrements the folder's stored count. A checked single row is removed from both
     * tables and disk. Unchecked rows go to remainingBeans.
     */
    private void deleteInBackground() {
        final ArrayList<VideoListBean.ListBean> rows = new ArrayList<>(dataList);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Fresh lists on each run; the handler reads remainingBeans after MSG_UPDATE_UI.
                deletedBeans = new ArrayList<>();
                remainingBeans = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    VideoListBean.ListBean videoBean = rows.get(i);
                    if (rows.get(i).isChecked()) {
                        if ("1".equals(videoBean.getIs_files())) {
                            String catalogueId = videoBean.getCatalogue_id();
                            String catalogueType = videoBean.getCatalogue_type();
                            List<VideoListBean.ListBean> downList = userDownloadDao.queryCatalogueVideos("download", catalogueId, catalogueType);
                            for (int j = 0; j < downList.size(); j++) {
                                VideoListBean.ListBean itemBean = downList.get(j);
                                if ("1".equals(itemBean.getIs_files())) {
                                } else {
                                    String videoId = itemBean.getVideo_id();
                                    String videoType = itemBean.getVideo_type();
                                    DownloadEntity selectBean = videoDownloadDao.queryEntity(videoId, videoType);
                                    if (selectBean != null) {
                                        if (selectBean.state == DownloadEntity.State.done) {
                                            userDownloadDao.deleteVideo("download", itemBean);
                                            videoDownloadDao.deleteEntity(selectBean);
                                            // The folder row is re-read for each child, so
                                            // decrements compound. A folder stored with
                                            // download_num "2" becomes "1" after the first child
                                            // and is deleted after the second. Integer.parseInt
                                            // throws if the stored count is not numeric.
                                            VideoListBean.ListBean bean = userDownloadDao.queryDownloadedCatalogueVideo("download", catalogueId, catalogueType);
                                            int downalodNum = Integer.parseInt(bean.getDownload_num()) - 1;
                                            if (downalodNum <= 0) {
                                                userDownloadDao.deleteCatalogueVideo("download", bean);
                                            } else {
                                                bean.setDownload_num(downalodNum + "");
                                                userDownloadDao.updateCatalogueVideo("download", bean);
                                            }
                                            // The directory path is the download dir plus "/" plus
                                            // the id built from video id and type, the same scheme
                                            // used for single rows below.
                                            FileUtils.deleteDirectory(DownloadConfig.getInstance()
                                                    .getDownloadDir() + "/" + DownloadIdUtils.buildDownloadId(videoId, videoType));

                                            // deletedCount is a field and is not reset here, so it
                                            // accumulates across delete runs.
                                            deletedCount += 1;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Only single rows are added to deletedBeans; deleted folders simply
                            // do not appear in remainingBeans.
                            deletedBeans.add(videoBean);

                            // The state entity may be missing; the user row and the directory are
                            // removed either way.
                            DownloadEntity deleteEntity = videoDownloadDao.queryEntity(videoBean.getVideo_id(), videoBean.getVideo_type());
                            if (deleteEntity != null) {
                                videoDownloadDao.deleteEntity(deleteEntity);
                            }
                            userDownloadDao.deleteVideo("download", videoBean);
                            FileUtils.deleteDirectory(DownloadConfig.getInstance().getDownloadDir() + "/" + DownloadIdUtils
                                    .buildDownloadId(videoBean.getVideo_id(), videoBean.getVideo_type()));
                            deletedCount += 1;
                        }
                    } else {
                        remainingBeans.add(videoBean);
                    }
                }
                // onDestroy sets handler to null, so a local copy is null-checked before posting
                // from this thread.
                Handler uiHandler = handler;
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_UPDATE_UI);
                }
            }
        }.start();
    }

    /**
     * If the available-space text is empty, the method returns before filling tipView and
     * underlining linkView.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("我的下载");
        toolbar.setRightText("管理");
        pullRecyclerView.setEnablePullToEnd(false);

        loadingView.notifyDataChanged(LoadingView.State.ing);
        String space = StorageUtils.getAvailableSpaceText();
        if (TextUtils.isEmpty(space)) {
            return;
        }
        tipView.setText(space);

        // ORs the underline flag into the existing paint flags so other flags are kept.
        linkView.getPaint().setFlags(linkView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        linkView.getPaint().setAntiAlias(true);
    }

    /**
     * Inflates download_head, hides its own toolbar, and binds the in-progress row, which opens
     * DownloadDoingActivity when tapped. updateDoingHeader is called at the end because
     * loadDownloads may already have set pendingCount before these views existed.
     */
    @Override
    protected View createFooterView(ViewGroup parent) {
        headerView = LayoutInflater.from(this).inflate(R.layout.download_head, parent, false);
        headerView.findViewById(R.id.mToolbar).setVisibility(View.GONE); // the fragment's 管理; this page's is on its own toolbar
        doingLayout = headerView.findViewById(R.id.mDoingDownloadLayout);
        doingLabel = headerView.findViewById(R.id.mDoingDownLable);
        remainNumView = headerView.findViewById(R.id.mRemainNum);
        doingGifView = headerView.findViewById(R.id.mOverDownloadingGif);
        doingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DownloadOverActivity.this, DownloadDoingActivity.class);
                startActivity(intent);
            }
        });
        updateDoingHeader();
        return headerView;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.download_over_item, parent, false);
        return new DownloadItemHolder(view);
    }

    /**
     * Binds one finished row. The holder keeps the currently bound row in bean, and both click
     * listeners read that field.
     */
    class DownloadItemHolder extends BaseViewHolder {

        private HKImageView coverImage;
        private TextView titleView;
        private TextView lengthView;
        private RoundTextView studyTag;
        private CheckBox checkBox;
        private VideoListBean.ListBean bean;

        public DownloadItemHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mVideoImage);
            titleView = itemView.findViewById(R.id.mTitleLable);
            lengthView = itemView.findViewById(R.id.mVideoLengthLable);
            checkBox = itemView.findViewById(R.id.mChechBox);
            studyTag = itemView.findViewById(R.id.mIsAlreadyStudy);
        }

        /**
         * Builds a BaseVideoBean from the row's id, title, type and cover, sets from to 1, and
         * passes it to DetailPlayActivity as the "bean" extra.
         */
        private void openPlayer() {
            Intent intent = new Intent(DownloadOverActivity.this, DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean videoBean = new BaseVideoBean();
            videoBean.setVideo_id(bean.getVideo_id());
            videoBean.setVideo_titel(bean.getVideo_titel());
            videoBean.setVideo_type(bean.getVideo_type());
            videoBean.setImg_cover_url_big(bean.getImg_cover_url());
            videoBean.setFrom(1);
            if ("4".equals(bean.getVideo_type())) {
                videoBean.setVideo_type("4");
            } else {
                videoBean.setVideo_type(bean.getVideo_type());
            }
            bundle.putSerializable("bean", videoBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * Types 2, 3 and 4 open DownloadDirDetailActivity; any other type opens
         * DownloadLearningPathActivity with an extra "title". Both pass the row as "dir_bean".
         */
        private void openDirectory(VideoListBean.ListBean videoBean) {
            UmengEventReporter.reportEvent(DownloadOverActivity.this, "C1704003");
            if ("2".equals(videoBean.getVideo_type()) || "4".equals(videoBean.getVideo_type()) || "3".equals(videoBean.getVideo_type())) {
                Intent dirIntent = new Intent(DownloadOverActivity.this, DownloadDirDetailActivity.class);
                Bundle dirBundle = new Bundle();
                dirBundle.putSerializable("dir_bean", videoBean);
                dirIntent.putExtras(dirBundle);
                startActivity(dirIntent);
            } else {
                Intent dirIntent = new Intent(DownloadOverActivity.this, DownloadLearningPathActivity.class);
                Bundle dirBundle = new Bundle();
                dirBundle.putSerializable("dir_bean", videoBean);
                dirBundle.putString("title", videoBean.getVideo_titel());
                dirIntent.putExtras(dirBundle);
                startActivity(dirIntent);
            }
        }

        /**
         * Folder rows show download_num as the lesson count; single rows show the duration and
         * hide the cover overlay. Checkboxes appear only when the label is not "管理". The study tag
         * shows only for single rows whose is_local_study is not "1".
         */
        @Override
        public void bind(int position) {
            bean = dataList.get(position);
            titleView.setText(bean.getVideo_titel());

            if ("1".equals(bean.getIs_files())) {
                lengthView.setText("已下载" + bean.getDownload_num() + "节课");
                coverImage.setmBottomLeftText("共" + bean.getDownload_num() + "节");
                coverImage.setBottomLeftTextSize(12);
                coverImage.setBottomLeftLablePadding(30, 10, 10, 10);
            } else {
                lengthView.setText("视频时长：" + bean.getVideo_duration());
                coverImage.setmBottomLeftText("");
                coverImage.setBottomLayoutVis(false);
            }

            coverImage.loadImage(bean.getImg_cover_url(), R.drawable.list_empty);
            checkBox.setVisibility("管理".equals(toolbar.getmToolbarRightLabel()) ? View.GONE : View.VISIBLE);
            studyTag.setVisibility("1".equals(bean.getIs_local_study()) || "1".equals(bean.getIs_files()) ? View.GONE : View.VISIBLE);
            //解决错位问题
            checkBox.setChecked(bean.isChecked());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In browse mode, a single video is marked as studied locally and persisted
                    // before the player opens, so the tag stays hidden after the next reload.
                    if ("管理".equals(toolbar.getmToolbarRightLabel())) {
                        if ("1".equals(bean.getIs_files())) {
                            openDirectory(bean);
                        } else {
                            studyTag.setVisibility(View.GONE);
                            bean.setIs_local_study("1");
                            userDownloadDao.updateVideo("download", bean);
                            openPlayer();
                        }
                    } else {
                        // In edit mode, the tap flips the model flag and redraws instead of
                        // toggling the checkbox directly. The delete button turns to the price
                        // color on every such tap.
                        bean.setChecked(!checkBox.isChecked());
                        adapter.notifyDataSetChanged();
                        deleteView.setTextColor(ContextCompat.getColor(getContext(), R.color.priceColor));
                    }
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change rescans every row to keep the select-all label in step.
                    bean.setChecked(isChecked);
                    if (isAllChecked()) {
                        selectAllView.setText("取消全选");
                    } else {
                        selectAllView.setText("全选");
                    }
                }
            });
        }
    }

    int deletedCount = 0;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RELOAD:
                    dismissLoadingDialog();
                    break;
                case MSG_UPDATE_UI:
                    dataList.clear();
                    if (null == remainingBeans) {
                        return;
                    }
                    // 更新UI
                    dataList.addAll(remainingBeans);

                    // If no rows are left after deleting, the activity finishes; otherwise it
                    // returns to browse mode and shows the footer again.
                    if (dataList.size() <= 0) {
                        finish();
                    } else {
                        toolbar.setRightText("管理");
                        bottomBar.setVisibility(View.GONE);
                        footerLayout.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                    dismissLoadingDialog();
                    break;
                case MSG_DEL:
                    deleteInBackground();
                    break;
            }
        }
    };

    /**
     * Clearing handler lets the worker thread detect the destroyed activity through its null
     * check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_RELOAD);
        handler = null;
    }

    /**
     * Binds both DAOs and the page views, hides the two other select and delete buttons, and marks
     * the adapter as having a header. The scroll listener treats state 0 as at rest.
     */
    @Override
    protected void initPresenters() {
        super.initPresenters();
        userDownloadDao = VideoDownloadDao.getInstance(this);
        videoDownloadDao = com.ralvevel.hk.download.video_db.DownloadEntityDao.getInstance(this);
        loadingView = findViewById(R.id.mLoadingView);
        selectAllView = findViewById(R.id.mSelectAll);
        deleteView = findViewById(R.id.mDeleteDownloadBut);
        bottomBar = findViewById(R.id.mBottomBar);
        findViewById(R.id.mBtSelectAll).setVisibility(View.GONE);
        findViewById(R.id.mBtDelete).setVisibility(View.GONE);
        linkView = findViewById(R.id.mDowloadTextLink);
        tipView = findViewById(R.id.mFreeSpace);
        freeSpaceView = findViewById(R.id.mFreeSpacefont);
        htmlEntry = findViewById(R.id.mHtmlContent);
        footerLayout = findViewById(R.id.mFooterLayout);
        adapter.hasHeader = true;
        //设置滑动监听
        pullRecyclerView.setScrollStateListener(new MyPullRecyclerView.OnScrollStateListener() {
            @Override
            public void onScrollStateChanged(int state) {
                if (state == 0) {
                    isAtTop = true;
                } else {
                    isAtTop = false;
                }
            }
        });

    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    /**
     * Mode toggling is refused while the empty state is shown or no finished rows exist. Each
     * toggle redraws so bind shows or hides the checkboxes.
     */
    @Override
    protected void onLayoutReady() {
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getState() == LoadingView.State.empty || doneBeans.size() <= 0) {
                    ToastUtils2.showShortText(DownloadOverActivity.this, "当前没有数据");
                } else {
                    if ("管理".equals(toolbar.getmToolbarRightLabel())) {
                        toolbar.setRightText("完成");
                        adapter.notifyDataSetChanged();
                        bottomBar.setVisibility(View.VISIBLE);
                        footerLayout.setVisibility(View.GONE);
                    } else {
                        toolbar.setRightText("管理");
                        adapter.notifyDataSetChanged();
                        bottomBar.setVisibility(View.GONE);
                        footerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The current label text decides whether to select or clear every row.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("全选".equals(selectAllView.getText().toString())) {
                    setAllChecked(true);
                    selectAllView.setText("取消全选");
                } else {
                    setAllChecked(false);
                    selectAllView.setText("全选");
                }
            }
        });

        // Delete needs at least one checked row before the confirmation dialog opens.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasChecked()) {
                    ToastUtils2.showShortText(getApplicationContext(), "您还未选择视频");
                } else {
                    confirmDelete();
                }
            }
        });
        // Opens HtmlActivity with the download help URL from ApiUrls as "web_url".
        htmlEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DownloadOverActivity.this, HtmlActivity.class);
                intent.putExtra("web_url", ApiUrls.getDownloadProblemUrl());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_download, true);
    }

    /**
     * Paired with onResume: the observer is active only while the page is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        DownloadManager.getInstance(this).removeObserver(downloadListener);
    }

    /**
     * The list is rebuilt on every resume, so changes made on pages opened from here show up on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDownloads();
        DownloadManager.getInstance(this).addObserver(downloadListener);
    }

    public void reportPageView() {
        UmengEventReporter.reportEvent(getContext(), "C0501001");
    }

}
