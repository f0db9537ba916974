/*
 * Lists the current user's downloads that are not finished, with per-row progress, and lets the
 * user pause or start all of them or switch to an edit mode to select and delete entries.
 * loadDownloadList reads every "download" record, keeps those whose userid matches the app's user
 * id, attaches each one's DownloadEntity from the entity table and shows only those not in done
 * state. It runs on resume, on Wi‑Fi callbacks, when leaving edit mode and through a delayed
 * MSG_REFRESH after pause-all or start-all. While the activity is resumed, downloadListener
 * receives entity changes and repaints rows with a "refresh" payload, which onBindItem handles
 * without a full rebind. The toolbar's right label doubles as the mode flag: MANAGE_LABEL means
 * normal mode and DONE_LABEL means edit mode, and row binding and clicks read it. Deletion runs on
 * a plain thread that fills remainingList and hands back to uiHandler through MSG_DELETE_DONE.
 */
package com.ralvevel.hk.controller.download;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.colorutil.NightResourceMapper;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.download.DownloadConfig;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.DownloadObserver;
import com.ralvevel.hk.download.NetChangedReceiverManager;
import com.ralvevel.hk.download.VideoDirManager;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.DownloadIdUtils;
import com.ralvevel.hk.utils.file.DownloadGuard;
import com.ralvevel.hk.utils.file.DownloadStateHelper;
import com.ralvevel.hk.utils.file.FileUtils;
import com.ralvevel.hk.utils.file.StorageUtils;
import com.ralvevel.hk.utils.view.DialogUtils;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the select-all, delete and start/stop buttons, and receives the
 * network callbacks that initData registers.
 */
public class DownloadDoingActivity extends BaseListActivity<VideoListBean.ListBean> implements View.OnClickListener, NetChangedReceiverManager.NetworkChangeCallback {

    /**
     * Shows the video directory from VideoDirManager; initData sets it only when that path is
     * non-empty.
     */
    private TextView pathLabel;
    private TextView selectAllBtn;//全选或者取消全选
    private TextView deleteBtn;//删除
    private LinearLayout bottomLayout;//底部布局，包括「全选/取消全选」、「删除」
    /**
     * The start/stop label text is read back by onClick to choose between pausing and starting, so
     * setStartAllState always sets the label and icon together.
     */
    private ImageView startStopIcon;
    private TextView startStopLabel;
    private RoundLinearLayout startStopBtn;
    private LoadingView loadingView;//加载中、加载完成、暂无数据
    /**
     * Holds the per-user download records and their catalogue counts, all under the "download"
     * key.
     */
    private VideoDownloadDao userDownloadDb;
    /**
     * Holds DownloadEntity rows with state and byte counts, looked up by video id and type.
     */
    private DownloadEntityDao videoDownloadDao;
    private ArrayList<VideoListBean.ListBean> unfinishedList = new ArrayList<>();//下载未完成
    /**
     * Gains an entry in each deleteBean call and is never cleared, so both the delete thread and
     * onDestroy delete files for every entry removed during this activity's life.
     */
    private ArrayList<VideoListBean.ListBean> deletedList = new ArrayList<>();//删除掉的
    /**
     * Set by the scroll-state callback to whether the reported state equals 0; onEntityChanged
     * repaints rows only while it is true.
     */
    private boolean atTop = true;
    /**
     * Filled on the delete thread and read on the main thread when MSG_DELETE_DONE arrives.
     */
    private ArrayList<VideoListBean.ListBean> remainingList = new ArrayList<>();//删除之后保留的列表
    /**
     * Captured by switchToEditMode; after a deletion, a true value makes MSG_DELETE_DONE call
     * DownloadManager.stopAll.
     */
    private boolean hasDownloading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Message codes for uiHandler: MSG_DELETE starts the background delete, MSG_DELETE_DONE
     * applies its result and MSG_REFRESH reloads the list.
     */
    private static final int MSG_DELETE_DONE = 101;
    private static final int MSG_DELETE = 102;
    /**
     * Right-label texts of the toolbar; whichever one is shown is the mode flag read by binding
     * and click handlers.
     */
    private static final String MANAGE_LABEL = "管理";
    private static final int MSG_REFRESH = 103;
    private static final String DONE_LABEL = "完成";

    /**
     * The no-argument Handler is tied to the looper of the thread that constructs the activity;
     * onDestroy sets this field to null, and the delete thread checks for that before posting.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replaces dataList with the rows the delete thread kept, then closes the activity
                // if none remain or otherwise returns to normal mode. For example, 3 rows with 2
                // checked leave 1 row, with the label back to 管理 and the bottom bar hidden.
                case MSG_DELETE_DONE:
                    dismissLoadingDialog();
                    startStopBtn.setVisibility(View.VISIBLE);
                    dataList.clear();
                    if (remainingList == null) {
                        return;
                    }
                    dataList.addAll(remainingList);
                    if (dataList.size() <= 0) {
                        finish();
                    } else {
                        toolbar.setRightText(MANAGE_LABEL);
                        bottomLayout.setVisibility(View.GONE);
                        if (hasDownloading) {
                            DownloadManager.getInstance(DownloadDoingActivity.this).stopAll();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Posted by deleteSelected once the loading dialog is showing, so the deletion
                // starts on a later turn of the main loop.
                case MSG_DELETE:
                    deleteInBackground();
                    break;
                // Sent 500 ms after pause-all or start-all, so the rows and the start/stop button
                // are rebuilt from the entity table at that point.
                case MSG_REFRESH:
                    loadDownloadList();
                    break;
            }
        }
    };

    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_download_doing, true);
    }

    protected boolean useDefaultLayout() {
        return true;
    }

    //展示下载进度
    class DownloadHolder extends BaseViewHolder {

        private HKImageView coverImage;
        private TextView titleLabel;
        private TextView lengthLabel;
        private TextView downLabel;
        private ProgressBar progressBar;
        private CheckBox checkBox;
        private TextView progressNum;
        /**
         * bean and entity are reassigned on every bind, and the listeners created in bind read
         * these fields, so they always act on the row last bound to this holder.
         */
        private VideoListBean.ListBean bean;
        private DownloadEntity entity;

        public DownloadHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.mVideoImage);
            titleLabel = itemView.findViewById(R.id.mTitleLable);
            lengthLabel = itemView.findViewById(R.id.mVideoLengthLable);
            downLabel = itemView.findViewById(R.id.mDownLable);
            progressBar = itemView.findViewById(R.id.mDownProgress);
            checkBox = itemView.findViewById(R.id.mChechBox);
            progressNum = itemView.findViewById(R.id.mProgressNum);
        }

        /**
         * Full bind: draws the progress first, then the title and duration, then either the
         * checkbox in edit mode or the speed/state label in normal mode, chosen by the toolbar
         * label.
         */
        @Override
        public void bind(int position) {
            // Also sets entity, which deleteItem passes on; entity becomes null when the row has
            // none, and the progress views then keep whatever they last showed.
            updateProgress(position);

            bean = dataList.get(position);
            titleLabel.setText(bean.getVideo_titel());
            lengthLabel.setText("时长：" + bean.getVideo_duration());

            if (MANAGE_LABEL.equals(toolbar.getmToolbarRightLabel())) {
                checkBox.setVisibility(View.GONE);
                downLabel.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                downLabel.setVisibility(View.GONE);
            }
            // Runs before this bind replaces the listener; the earlier listener reads the holder's
            // bean field, which already points at this row, so it writes back the same value.
            checkBox.setChecked(bean.isChecked());
            coverImage.loadImage(bean.getImg_cover_url(), R.drawable.list_empty);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In normal mode a row tap goes to deleteItem, which acts on the download. In
                    // edit mode the tap toggles the row's check.
                    if (MANAGE_LABEL.equals(toolbar.getmToolbarRightLabel())) {//「管理」时
                        UmengEventReporter.reportEvent(DownloadDoingActivity.this, "C0601001");
                        deleteItem();
                    } else {
                        // Inverts the box's current state on the bean, then the full refresh
                        // rebinds every row so the box shows the new value.
                        bean.setChecked(!checkBox.isChecked());
                        adapter.notifyDataSetChanged();
                        hasChecked();
                        deleteBtn.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.priceColor));
                    }
                }
            });

            // Keeps the select-all label in step with the rows: when every row is checked it reads
            // 取消全选, so the next tap on it clears all.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.setChecked(isChecked);
                    if (isAllChecked()) {
                        selectAllBtn.setText("取消全选");
                    } else {
                        selectAllBtn.setText("全选");
                    }
                }
            });
        }

        /**
         * Percent is currentLength * 100.0 / contentLength truncated to int; for example, 512 of
         * 2048 bytes gives 25. With contentLength 0 the double division gives NaN for 0 bytes,
         * which casts to 0, or infinity, which casts to Integer.MAX_VALUE.
         */
        public void updateProgress(int position) {
            entity = dataList.get(position).getDownloadEntity();
            if (entity == null) return;
            // Uses the "ing" drawable only for the ing state; every other state gets the wait
            // drawable.
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getActivityContext(), entity.state
                    == DownloadEntity.State.ing
                    ? R.drawable.download_doing_progressbar_ing
                    : R.drawable.download_doing_progressbar_wait));
            int currentProgress = (int) (entity.currentLength * 100.0 / entity.contentLength);
            progressBar.setProgress(currentProgress);
            progressNum.setText(currentProgress + "%");
            // The speed per second is shown only while the entity is in ing and the shared
            // net_is_connected flag is true; otherwise DownloadStateHelper supplies the state
            // text.
            if (entity.state == DownloadEntity.State.ing && NetChangedReceiverManager.net_is_connected) {
                downLabel.setText(FileUtils.formatSize(entity.rate) + "/s");
            } else {
                downLabel.setText(DownloadStateHelper.getStateText(entity));
            }
            downLabel.setTextColor(ContextCompat.getColor(getActivityContext(), DownloadStateHelper.getStateColor(entity)));

            // INVISIBLE rather than GONE, so an idle row keeps the bar's space and the layout does
            // not shift.
            if (entity.state == DownloadEntity.State.idle) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hands the row's entity and bean to DownloadGuard, which decides whether to run the
         * Starter; the Starter lets DownloadStateHelper act according to the entity's current
         * state.
         */
        private void deleteItem() {

            DownloadGuard.startDownloadIfAllowed(DownloadDoingActivity.this, entity, bean, new DownloadGuard.Starter(){
                @Override
                public void start() {
                    DownloadStateHelper.handleDownloadAction(DownloadDoingActivity.this, entity, bean);
                }
            });
        }
    }


    /**
     * 全选/取消全选
     */
    private void setAllChecked(boolean isChecked) {
        for (int index = 0; index < dataList.size(); index++) {
            dataList.get(index).setChecked(isChecked);
        }
        // A single full refresh after marking every bean; the rebound checkboxes fire their
        // listeners, which write the same value back.
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts the checked beans and compares the count with the list size; an empty list counts as
     * all checked, since 0 == 0.
     */
    private boolean isAllChecked() {
        int size = 0;
        for (int index = 0; index < dataList.size(); index++) {
            if (dataList.get(index).isChecked()) {
                size++;
            }
        }
        return size == dataList.size();
    }

    /**
     * True when at least one bean is checked; the loop scans the whole list even after a hit.
     */
    private boolean hasChecked() {
        boolean exists = false;
        for (int index = 0; index < dataList.size(); index++) {
            if (dataList.get(index).isChecked()) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * 管理/完成,完成时重新加载dataList,
     */
    private void switchToNormalMode() {
        // Restores the normal-mode controls, then reloads, and the reload resets each row's
        // checked flag to false.
        startStopBtn.setVisibility(View.VISIBLE);
        toolbar.setRightText(MANAGE_LABEL);
        adapter.notifyDataSetChanged();
        bottomLayout.setVisibility(View.GONE);
        loadDownloadList();
    }

    /**
     * 删除
     */
    private void deleteBean(VideoListBean.ListBean bean) {
        deletedList.add(bean);
        VideoListBean.ListBean temp = userDownloadDb.queryVideo("download",
                bean.getVideo_id(), bean.getVideo_type());
        if (temp != null) {
            DownloadEntity entity = videoDownloadDao.queryEntity(bean.getVideo_id(), bean.getVideo_type());

            DownloadManager.getInstance(getApplicationContext()).deleteDownload(entity);
            if (entity != null) {
                // Types 1, 2 and 4 to 7 always qualify, while type 3 qualifies only when the bean
                // carries a catalogue id; the stored record must also have a catalogue id.
                if ("1".equals(bean.getVideo_type()) || "2".equals(bean.getVideo_type()) || ("3".equals(bean.getVideo_type()) && !TextUtils.isEmpty(bean.getCatalogue_id())) ||
                        "4".equals(bean.getVideo_type()) || "5".equals(bean.getVideo_type())
                        || "6".equals(bean.getVideo_type()) || "7".equals(bean.getVideo_type())) {
                    if (!TextUtils.isEmpty(temp.getCatalogue_id())) {
                    VideoListBean.ListBean catalogueBean = userDownloadDb.queryDownloadedCatalogueVideo("download",
                            temp.getCatalogue_id(), temp.getCatalogue_type());
                    if (catalogueBean != null) {
                        // download_num is parsed with Integer.parseInt, so a non-numeric value
                        // throws NumberFormatException on the delete thread. The count never drops
                        // below 0: 3 becomes 2 and the catalogue is updated, while 1 or 0 both end
                        // at 0 and the catalogue row is deleted.
                        int num = Integer.parseInt(catalogueBean.getDownload_num());
                        num = num > 0 ? num - 1 : num;
                        if (num == 0) {
                            userDownloadDb.deleteCatalogueVideo("download", catalogueBean);
                        } else {
                            userDownloadDb.updateVideoInCatalogue("download", catalogueBean);
                        }
                    }
                    }
                }
                userDownloadDb.deleteVideo("download", temp);
                deleteFiles(entity.id, entity.video_type);
            } else {
                // Without an entity only the record is removed; the file is handled by the
                // deletedList pass in deleteInBackground and in onDestroy.
                userDownloadDb.deleteVideo("download", temp);
            }

        }
    }

    /**
     * Builds the path as the download directory, "/" and the id DownloadIdUtils derives from the
     * video id and type; nothing is deleted when the directory or the id is empty.
     */
    private void deleteFiles(String video_id, String type) {
        String path = DownloadConfig.getInstance().getDownloadDir();
        if (StringUtils.isNotEmpty(path) && StringUtils.isNotEmpty(video_id)) {
            FileUtils.deleteFile(path + "/" + DownloadIdUtils.buildDownloadId(video_id, type));
        }
    }

    private void deleteSelected() {
        showLoadingDialog("正在删除，请等待");
        // MSG_DELETE is posted only if the dialog actually shows; otherwise no deletion takes
        // place.
        if (loadingDialog.isShowing()) {
            uiHandler.sendEmptyMessage(MSG_DELETE);
        }
    }

    /**
     * Rebuilds the list from scratch: clears both lists, reads every "download" record through the
     * DAO singleton, keeps the current user's records, then attaches their entities.
     */
    private void loadDownloadList() {

        unfinishedList.clear();
        dataList.clear();
        adapter.notifyDataSetChanged();
        ArrayList<VideoListBean.ListBean> newList = new ArrayList<>();
        ArrayList<VideoListBean.ListBean> tempList = VideoDownloadDao.getInstance(this).queryAllVideos("download");
        for (int i = 0; i < tempList.size(); i++) {
            if (MyApplication.getInstance().getUserId().equals(tempList.get(i).getUserid()))
                newList.add(tempList.get(i));
        }

        // With no records for this user, the empty view is shown, and if the screen was in edit
        // mode it drops back to normal mode.
        if (newList.size() <= 0) {
            loadingView.notifyDataChanged(LoadingView.State.empty);
            if (DONE_LABEL.equals(toolbar.getmToolbarRightLabel())) {
                toolbar.setRightText(MANAGE_LABEL);
                adapter.notifyDataSetChanged();
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            // Becomes true once any unfinished entity is in ing; the button then offers 全部暂停,
            // otherwise 全部开始. Records without an entity and done entities are left out.
            boolean startAll = false;//全部开始
            for (int index = 0; index < newList.size(); index++) {
                VideoListBean.ListBean bean = newList.get(index);
                DownloadEntity entity = videoDownloadDao.queryEntity(bean.getVideo_id(), bean.getVideo_type());
                if (entity != null) {
                    if (entity.state != DownloadEntity.State.done) {
                        // Clears the selection so that checks from before a reload do not survive
                        // it.
                        bean.setChecked(false);
                        bean.setDownloadEntity(entity);
                        unfinishedList.add(bean);
                        if (entity.state == DownloadEntity.State.ing) {
                            setStartAllState(false);
                            startAll = true;
                        }
                    }
                }
            }
            if (unfinishedList.size() > 0) {
                setStartAllState(!startAll);
                loadingView.notifyDataChanged(LoadingView.State.done);
                // Marks the refresh as finished with no more data, since the whole list is loaded
                // at once.
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                dataList.addAll(unfinishedList);
                adapter.notifyDataSetChanged();
            } else {
                // Reached when every record for this user is done or has no entity.
                loadingView.notifyDataChanged(LoadingView.State.empty);
            }
        }
    }

    /**
     * Refused while the loading view is in its empty state. Otherwise it hides start/stop and
     * records in hasDownloading whether any row is downloading, which MSG_DELETE_DONE uses later.
     */
    private void switchToEditMode() {
        if (loadingView.getState() == LoadingView.State.empty) {
            ToastUtils2.show(this, "当前没有数据");
            return ;
        }
        toolbar.setRightText(DONE_LABEL);
        adapter.notifyDataSetChanged();
        bottomLayout.setVisibility(View.VISIBLE);
        startStopBtn.setVisibility(View.GONE);
        hasDownloading = hasDownloadingTask();
    }

    private void setStartAllState(boolean startAll) {
        // true shows 全部开始 with the play icon and false shows 全部暂停 with the stop icon, both mapped
        // for night mode.
        startStopLabel.setText(startAll ? "全部开始" : "全部暂停");
        startStopIcon.setImageResource(startAll ? NightResourceMapper.mapIconToNight(R.drawable.ic_downplay_v2_18) : NightResourceMapper.mapIconToNight(R.drawable.ic_downstop_v2_18));
    }

    private void showDeleteDialog() {
        AgreementDialog dialog = new AgreementDialog(this);
        // dialog is a local variable captured by the listener; onSure starts the deletion and then
        // dismisses the dialog.
        dialog.setMessage("确定删除所选视频吗？").setPositiveText("删除所选内容").setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                deleteSelected();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Switches the button to its pause-all form, calls DownloadManager.stopAll, and reloads after
     * 500 ms so the button reflects the entity states read at that point.
     */
    private void startAll() {
        setStartAllState(false);
        DownloadManager.getInstance(this).stopAll();
        uiHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
    }

    /**
     * Runs on a plain thread and reads a copy of dataList, taken on the main thread, and the
     * databases there. The result goes back to the main thread only through MSG_DELETE_DONE,
     * which copies remainingList into dataList.
     */
    private void deleteInBackground() {
        // The copy is taken on the main thread, so the worker's loop is not affected when
        // downloadListener removes or changes rows in dataList meanwhile.
        final ArrayList<VideoListBean.ListBean> rows = new ArrayList<>(dataList);
        new Thread() {
            @Override
            public void run() {
                super.run();

                remainingList.clear();
                for (int index = 0; index < rows.size(); index++) {
                    VideoListBean.ListBean bean = rows.get(index);
                    // A null bean fails the first test and therefore goes into remainingList.
                    if (bean != null && rows.get(index).isChecked()) {
                        deleteBean(bean);
                    } else {
                        remainingList.add(bean);
                    }
                }
                // Covers entries removed in earlier rounds as well, because deletedList is never
                // cleared.
                for (int index = 0; index < deletedList.size(); index++) {
                    String video_id = deletedList.get(index).getVideo_id();
                    String type = deletedList.get(index).getVideo_type();
                    deleteFiles(video_id, type);
                }
                // Read once into a local because onDestroy sets uiHandler to null; if it is
                // already null, no result is posted.
                Handler handler = uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_DELETE_DONE);
                }
            }
        }.start();
    }

    @Override
    public void onPull(int isDown) {
        super.onPull(isDown);
        pullRecyclerView.onRefreshCompleted(isDown, IFooterState.STATE_NO_MORE_DATA);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.download_item, parent, false);
        return new DownloadHolder(itemView);
    }

    @Override
    protected void onBindItem(@NonNull RecyclerView.ViewHolder holderParent, int position, @NonNull List payloads) {
        super.onBindItem(holderParent, position, payloads);

        // Empty payloads do a full bind through the adapter. The "refresh" payload from
        // onEntityChanged repaints only the drawable, the percent and the speed/state label, with
        // the same arithmetic as updateProgress but without changing colour or visibility.
        if (payloads.isEmpty()) {
            adapter.onBindViewHolder(holderParent, position);
        } else {
            // The cast holds because createViewHolder creates only DownloadHolder instances.
            DownloadHolder holder = (DownloadHolder) holderParent;
            DownloadEntity entity = dataList.get(position).getDownloadEntity();
            if (entity == null) return;
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(getActivityContext(), entity.state
                    == DownloadEntity.State.ing
                    ? R.drawable.download_doing_progressbar_ing
                    : R.drawable.download_doing_progressbar_wait));

            int currentProgress = (int) (entity.currentLength * 100.0 / entity.contentLength);
            holder.progressBar.setProgress(currentProgress);
            holder.progressNum.setText(currentProgress + "%");
            if (entity.state == DownloadEntity.State.ing && NetChangedReceiverManager.net_is_connected) {
                holder.downLabel.setText(FileUtils.formatSize(entity.rate) + "/s");
            } else {
                holder.downLabel.setText(DownloadStateHelper.getStateText(entity));
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("我的下载");
        toolbar.setRightText(MANAGE_LABEL);
        pullRecyclerView.setEnablePullToEnd(false);
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // Registers for network callbacks before the first load. pathLabel keeps its layout text
        // when no video directory is set.
        NetChangedReceiverManager.getInstance(this).setNetworkChangeCallback(this);
        loadDownloadList();
        String path = VideoDirManager.getInstance(this).getVideoDirectory();
        if (TextUtils.isEmpty(path)) return;
        pathLabel.setText(path);
    }

    @Override
    protected void bindListeners() {
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's right button toggles between the modes according to the label it
                // currently shows.
                String label = toolbar.getmToolbarRightLabel();
                if (MANAGE_LABEL.equals(label)) {
                    switchToEditMode();
                } else {
                    switchToNormalMode();
                }
            }
        });
        selectAllBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        startStopBtn.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // Creates the DAOs and finds the views that loadDownloadList, bindListeners and the
        // holders read later.
        userDownloadDb = VideoDownloadDao.getInstance(this);
        videoDownloadDao = DownloadEntityDao.getInstance(this);
        toolbar.setTitle("下载中");
        loadingView = findViewById(R.id.mLoadingView);
        selectAllBtn = findViewById(R.id.mSelectAllBtn);
        deleteBtn = findViewById(R.id.mDeteleBtn);
        bottomLayout = findViewById(R.id.mBottomLayout);
        startStopBtn = findViewById(R.id.mStartAndStopBtn);
        startStopLabel = findViewById(R.id.mStartAndStopLable);
        startStopIcon = findViewById(R.id.mStartAndStopIcon);
        pathLabel = findViewById(R.id.pathLabel);

        pullRecyclerView.setScrollStateListener(new MyPullRecyclerView.OnScrollStateListener() {
            @Override
            public void onScrollStateChanged(int i) {
                atTop = (i == 0);
            }
        });
        pullRecyclerView.getRecyclerView().setVerticalScrollBarEnabled(true);
        pullRecyclerView.getRecyclerView().setHorizontalScrollBarEnabled(true);
    }

    /**
     * Queries the entity table afresh for each row instead of using the attached entities, and
     * stops at the first one in ing; an empty list gives false.
     */
    public boolean hasDownloadingTask() {
        boolean isDownloadIng = false;
        if (dataList.size() <= 0) return false;
        for (int i = 0; i < dataList.size(); i++) {
            DownloadEntity entity = videoDownloadDao.queryEntity(dataList.get(i).getVideo_id(), dataList.get(i).getVideo_type());
            if (entity != null && entity.state == DownloadEntity.State.ing) {
                isDownloadIng = true;
                break;
            }
        }
        return isDownloadIng;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSelectAllBtn:
                // The button's own text decides the action: 全选 checks every row, and any other
                // text clears them all.
                if ("全选".equals(selectAllBtn.getText().toString())) {
                    setAllChecked(true);
                    selectAllBtn.setText("取消全选");
                } else {
                    setAllChecked(false);
                    selectAllBtn.setText("全选");
                }
                break;
            case R.id.mDeteleBtn:
                if (!hasChecked()) {
                    ToastUtils2.show(getApplicationContext(), "您还未选择视频");
                } else {
                    showDeleteDialog();
                }
                break;
            case R.id.mStartAndStopBtn:
                UmengEventReporter.reportEvent(this, "C0502001");
                // The pause path is taken when the label reads 全部暂停. Otherwise starting is gated
                // on connectivity: with no network a toast is shown, on mobile data without Wi‑Fi
                // the user must confirm in a dialog, and otherwise it starts directly.
                if ("全部暂停".equals(startStopLabel.getText().toString())) {
                    setStartAllState(true);
                    DownloadManager.getInstance(this).pauseAll();
                    uiHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
                } else {
                    if (!NetworkStatusUtils.isNetworkConnected(getApplicationContext())) {
                        ToastUtils2.show(getApplicationContext(), "网络未连接，请开启网络~");
                    } else {
                        if (!NetworkStatusUtils.isWifiConnected(getApplicationContext())
                                && NetworkStatusUtils.isMobileConnected(getApplicationContext())) {
                            DialogUtils.showMobileNetworkDialog(this, new DownloadGuard.Starter() {
                                @Override
                                public void start() {
                                    // startAll sets the same button state again before calling
                                    // DownloadManager.
                                    setStartAllState(false);
                                    startAll();
                                }
                            });
                        } else {
                            startAll();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the handler is set to null, so a delete thread still
        // running posts nothing to the destroyed activity; then files are deleted for every bean
        // removed during this activity's life.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        for (int index = 0; index < deletedList.size(); index++) {
            deleteFiles(deletedList.get(index).getVideo_id(), deletedList.get(index).getVideo_type());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is registered only between onResume and onPause, so entity changes are not
        // delivered while the activity is in the background.
        DownloadManager.getInstance(this).removeObserver(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume to pick up changes made while the observer was detached.
        loadDownloadList();
        DownloadManager.getInstance(this).addObserver(downloadListener);
    }

    @Override
    public void onWifiConnected() {
        // A Wi‑Fi connection reloads the list; a connection over mobile data alone does not.
        loadDownloadList();
    }

    @Override
    public void onMobileConnected() {

    }

    @Override
    public void onWifiAndMobileConnected() {
        loadDownloadList();
    }

    @Override
    public void onNetDisconnected() {
    }

    @Override
    public void onNetConnected() {
    }

    /**
     * On each entity change, a cancelled entity is removed from the entity table and its file
     * deleted, and the matching row takes the new entity. While atTop, that row is removed if done
     * or otherwise repainted with the "refresh" payload. A second pass then removes any remaining
     * done rows and recomputes the start/stop button.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {

        @Override
        protected void onEntityChanged(DownloadEntity entity) {
            if (entity != null) {
                //把取消的删除
                if (entity.state == DownloadEntity.State.cancelled) {
                    if (videoDownloadDao != null) {
                        videoDownloadDao.deleteEntity(entity);
                    }
                    deleteFiles(entity.id, entity.video_type);
                }
            }
            for (int i = 0; i < dataList.size(); i++) {
                VideoListBean.ListBean bean = dataList.get(i);
                // Rows are matched on the id DownloadIdUtils builds from each row's video id and
                // type.
                if (DownloadIdUtils.getDownloadId(entity).equals(DownloadIdUtils.buildDownloadId(bean.getVideo_id(), bean.getVideo_type()))) {
                    dataList.get(i).setDownloadEntity(entity);//更新视频
                    // When not atTop, the method returns after storing the entity, skipping the
                    // repaint and the start/stop recompute below; the next full bind shows the
                    // stored state.
                    if (!atTop) return;

                    if (entity.state == DownloadEntity.State.done) {
                        dataList.remove(i);
                        adapter.notifyItemRemoved(i);
                        // After index i is removed, rows from i to the end are rebound so the
                        // positions passed to bind match dataList again.
                        adapter.notifyItemRangeChanged(i, dataList.size() - i);
                    } else {
                        dataList.get(i).setDownloadEntity(entity);
                        adapter.notifyItemChanged(i, "refresh");
                    }
                }
            }
            if (dataList.size() == 0) {
                loadingView.notifyDataChanged(LoadingView.State.empty);
            }

            //重置全部开始、暂停的状态
            boolean startAll = false;
            for (int index = 0; index < dataList.size(); index++) {
                DownloadEntity de = dataList.get(index).getDownloadEntity();
                if (de != null) {
                    // Any entity that is waiting, in ing, connecting or preparing counts as
                    // active, so the button offers pause-all.
                    if (de.state == DownloadEntity.State.wait
                            || de.state == DownloadEntity.State.ing
                            || de.state == DownloadEntity.State.connect
                            || de.state == DownloadEntity.State.prepare) {
                        startAll = true;
                    } else if (de.state == DownloadEntity.State.done) {
                        dataList.remove(index);
                        adapter.notifyItemRemoved(index);
                        adapter.notifyItemRangeChanged(index, dataList.size() - index);
                        // index-- re-examines the row that slid into the removed slot.
                        index--;
                    }
                }
            }
            // With no active entity, the button offers 全部开始.
            setStartAllState(!startAll);
        }
    };
}
