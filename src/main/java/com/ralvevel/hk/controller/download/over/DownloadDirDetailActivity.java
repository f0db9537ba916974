/*
 * Shows the finished downloads of one catalogue, read from two local databases, and lets the user
 * play them or select and delete them. The catalogue arrives as an intent extra, and loadData
 * rebuilds dataList on each resume and whenever the download observer reports a finished entity
 * outside manage mode. The toolbar's right label is the shared mode flag: "管理" means browse, where
 * a tap opens playback, and "完成" means manage, where checkboxes and the bottom bar appear.
 * Deleting runs from the dialog to the loading dialog, then message 102, a worker thread, and
 * message 101, which swaps in the remaining items or closes the screen when none remain.
 */
package com.ralvevel.hk.controller.download.over;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.SeriesBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.download.DownloadConfig;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.DownloadObserver;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.utils.DownloadIdUtils;
import com.ralvevel.hk.utils.file.FileUtils;
import com.ralvevel.hk.utils.file.StorageUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：已下载目录的详细信息
 */
public class DownloadDirDetailActivity extends BaseListActivity<VideoListBean.ListBean> {
    /**
     * Message that only dismisses the loading dialog; codes 101 and 102 are used as literals in
     * the handler.
     */
    private static final int REFRESH_MSG = 100;

    /**
     * Beans whose download entity is in the done state; loadData fills it and copies it into
     * dataList, and the manage button refuses to open while it is empty.
     */
    private ArrayList<VideoListBean.ListBean> doneList = new ArrayList<>();
    private int downloadedCount = 0;
    private TextView selectAllView, deleteView, tipView;
    private LinearLayout bottomBar, tipContainer;
    private VideoListBean.ListBean dirBean;
    /**
     * Written by the delete worker with the unchecked items and read by message 101; it stays null
     * until the first delete runs.
     */
    private ArrayList<VideoListBean.ListBean> remainingList;
    private DownloadEntityDao videoDb;
    private com.ralvevel.hk.download.user_db.VideoDownloadDao userDb;
    private LoadingView loadingView;

    /**
     * Reloads only in browse mode, so a finished download does not wipe a selection the user is
     * building; entities in any other state are ignored.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        protected void onEntityChanged(DownloadEntity entity) {
            if (!"完成".equals(toolbar.getmToolbarRightLabel())) {
                if (entity != null && entity.state == DownloadEntity.State.done) {
                    loadData();
                }
            }
        }
    };

    @Override
    public void onPull(int page) {
        super.onPull(page);
        pullRecyclerView.onRefreshCompleted(page);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        toolbar.setRightText("管理");
        pullRecyclerView.setEnablePullToEnd(false);
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // The launching intent must carry a serializable "dir_bean"; without it the next line
        // throws a NullPointerException.
        dirBean = (VideoListBean.ListBean) getIntent().getSerializableExtra("dir_bean");
        setTitle(dirBean.getVideo_titel());
        String text = StorageUtils.getAvailableSpaceText();
        // An empty space text leaves the tip view's existing text in place.
        if (TextUtils.isEmpty(text))
            return;
        tipView.setText(text);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this).inflate(R.layout.download_dir_item, parent, false);
        return new DirItemHolder(v);
    }

    @Override
    protected void onLayoutReady() {
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manage mode cannot be entered when nothing finished has been loaded.
                if (loadingView.getState() == LoadingView.State.empty || doneList.size() <= 0) {
                    ToastUtils2.showShortText(DownloadDirDetailActivity.this, "当前没有数据");
                    return;
                }
                if ("管理".equals(toolbar.getmToolbarRightLabel())) {
                    toolbar.setRightText("完成");
                    // notifyDataSetChanged makes bind re-read the label, which shows or hides
                    // every checkbox.
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setRightText("管理");
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.GONE);
                }


            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label itself is the state: it names the next action and flips after each
                // use, and checkbox callbacks also rewrite it through isAllChecked.
                if ("全选".equals(selectAllView.getText().toString())) {
                    setAllChecked(true);
                    selectAllView.setText("取消全选");
                } else {
                    setAllChecked(false);
                    selectAllView.setText("全选");
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasChecked()) {
                    ToastUtils2.showShortText(getApplicationContext(), "您还未选择视频");
                } else {
                    showDeleteDialog();
                }

            }
        });

    }

    /**
     * Sets the flag on every bean and rebinds, so the checkboxes follow the beans rather than the
     * other way round.
     */
    private void setAllChecked(boolean checked) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setChecked(checked);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares the checked count with the list size, so an empty list counts as all checked.
     */
    private boolean isAllChecked() {
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                count++;
            }
        }
        return count == dataList.size() ? true : false;
    }

    /**
     * True if at least one bean is checked; false for an empty list.
     */
    private boolean hasChecked() {
        boolean flag = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                flag = true;
            }
        }
        return flag;
    }

    /*
     删除所选的视频
     */
    private void deleteSelected() {
        // The deletion is queued as message 102 only if the loading dialog actually appears; the
        // handler then starts the worker from the main thread.
        showLoadingDialog("正在删除，请等待");
        if (loadingDialog.isShowing()) {
            handler.sendEmptyMessage(102);
        }
    }

    private void loadData() {
        downloadedCount = 0;
        dataList.clear();
        doneList.clear();
        adapter.notifyDataSetChanged();
        // Queries the catalogue's videos and its stored dir_json; the second query must return a
        // record whose JSON parses to a bean with a dir list, or this method throws.
        List<VideoListBean.ListBean> list = userDb.queryCatalogueVideos("download", dirBean.getCatalogue_id(), dirBean.getVideo_type());
        String simpleDirJson = userDb.queryDownloadedCatalogueVideo("download", dirBean.getCatalogue_id(), dirBean.getVideo_type()).getDir_json();
        SeriesBatchDownloadBean simpleDirBean = new Gson().fromJson(new JsonParser().parse(simpleDirJson), SeriesBatchDownloadBean.class);
        List<SeriesBatchDownloadBean.DirListBean> dir_list = simpleDirBean.getDir_list();
        // Drops entries flagged is_files "1", stepping i back so the element shifted into slot i
        // is checked as well.
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getIs_files())) {
                list.remove(i);
                i--;
            }
        }
        // Reorders by the catalogue's dir_list: with dir ids [A, B, C] and remaining videos [C,
        // A], currentList becomes [A, C]; B is skipped, and a video id present twice in list is
        // added twice.
        List<VideoListBean.ListBean> currentList = new ArrayList<>();
        for (int i = 0; i < dir_list.size(); i++) {
            String video_id = dir_list.get(i).getVideo_id();
            for (int j = 0; j < list.size(); j++) {
                if (video_id.equals(list.get(j).getVideo_id())) {
                    currentList.add(list.get(j));
                }
            }
        }
        // With nothing to show, manage mode is left so the bottom bar does not stay open over an
        // empty list.
        if (currentList.size() <= 0) {
            loadingView.notifyDataChanged(LoadingView.State.empty);
            if("完成".equals(toolbar.getmToolbarRightLabel())){
                toolbar.setRightText("管理");
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.GONE);
            }
            return;
        }
        for (int i = 0; i < currentList.size(); i++) {
            VideoListBean.ListBean bean = currentList.get(i);
            // Selection is reset on every reload.
            bean.setChecked(false);
            DownloadEntity entity = videoDb.queryEntity(bean.getVideo_id(), bean.getVideo_type());
            // Only finished downloads are shown; a video with an unfinished entity stays in both
            // databases but is hidden.
            if (entity != null) {
                if (entity.state == DownloadEntity.State.done) {
                    doneList.add(bean);
                }
            } else {
                // A user-db record with no download entity is removed, unless its video id is
                // empty.
                if (!TextUtils.isEmpty(bean.getVideo_id())) {
                    userDb.deleteVideo("download", bean);
                }
            }
        }
        loadingView.notifyDataChanged(LoadingView.State.done);
        dataList.addAll(doneList);
        // The adapter is notified even while the list is scrolling, since it has already seen the
        // cleared list.
        adapter.notifyDataSetChanged();
    }

    private void showDeleteDialog() {
        final AgreementDialog dialog = new AgreementDialog(this);
        // Only onSure leads to deletion; both buttons dismiss the dialog first.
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

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MSG:
                    dismissLoadingDialog();
                    break;
                // Delete finished: the list is replaced by the unchecked items, manage mode is
                // left, and the screen closes if nothing remains.
                case 101:
                    dataList.clear();
                    dismissLoadingDialog();
                    // Returns early if 101 arrives before any worker has assigned remainingList.
                    if (remainingList == null) return;
                    dataList.addAll(remainingList);
                    if (dataList.size() > 0) {
                        toolbar.setRightText("管理");
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 102:
                    deleteCheckedInThread();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Deletes the checked videos off the main thread and reports back with message 101. It reads
     * a copy of dataList taken on the main thread before the worker starts.
     */
    private void deleteCheckedInThread() {
        final ArrayList<VideoListBean.ListBean> snapshot = new ArrayList<>(dataList);
        new Thread() {
            @Override
            public void run() {
                ArrayList<VideoListBean.ListBean> deleteList = new ArrayList<>();
                // Assigned on the worker thread; message 101 reads it after the loop has finished.
                remainingList = new ArrayList<>();
                for (int i = 0; i < snapshot.size(); i++) {
                    VideoListBean.ListBean bean= snapshot.get(i);
                    if (snapshot.get(i).isChecked()) {
                        deleteList.add(bean);
                        // Each checked item is removed in turn from the entity db, the user db,
                        // the download folder named by its download id, and its catalogue's count.
                        DownloadEntity entity = videoDb.queryEntity(bean.getVideo_id(), bean.getVideo_type());
                        if (entity != null) {
                            videoDb.deleteEntity(entity);
                        }
                        userDb.deleteVideo("download",bean);
                        FileUtils.deleteDirectory(DownloadConfig.getInstance().getDownloadDir() + "/" + DownloadIdUtils.buildDownloadId(bean.getVideo_id(), bean.getVideo_type()));
                        VideoListBean.ListBean beanInCatalogue = userDb.queryDownloadedCatalogueVideo("download", bean.getCatalogue_id(), bean.getVideo_type());
                        if (beanInCatalogue != null) {
                            // Download_num must be an integer string. A count of "3" becomes "2"
                            // and is saved; a count of "1" reaches 0 and the catalogue row is
                            // deleted.
                            int num = Integer.parseInt(beanInCatalogue.getDownload_num()) - 1;
                            if (num == 0) {
                                userDb.deleteCatalogueVideo("download", beanInCatalogue);
                            } else {
                                beanInCatalogue.setDownload_num("" + num);
                                userDb.updateVideoInCatalogue("download", beanInCatalogue);
                            }
                        }
                    } else {
                        remainingList.add(bean);
                    }
                }

                // onDestroy nulls the handler, so the worker takes one local copy and posts only
                // if the screen has not been destroyed.
                Handler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(101);
                }
            }
        }.start();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // initContent, loadData and the listeners use these views and DAOs, so they must be
        // assigned before those run.
        loadingView = (LoadingView) findViewById(R.id.mLoadingView);
        selectAllView = (TextView) findViewById(R.id.mBtSelectAll);
        deleteView = (TextView) findViewById(R.id.mBtDelete);
        bottomBar = (LinearLayout) findViewById(R.id.mBottomBar);
        // The layout's own select-all and delete controls are hidden; mBottomBar holds the ones
        // this screen wires up.
        findViewById(R.id.mSelectAll).setVisibility(View.GONE);
        findViewById(R.id.mDeleteDownloadBut).setVisibility(View.GONE);
        tipContainer = (LinearLayout) findViewById(R.id.mTipView);
        tipView = (TextView) findViewById(R.id.mTvTip);
        tipContainer.setVisibility(View.GONE);
        videoDb = DownloadEntityDao.getInstance(this);
        userDb = com.ralvevel.hk.download.user_db.VideoDownloadDao.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending REFRESH_MSG messages are dropped and the field is cleared, which the delete
        // worker checks before posting.
        handler.removeMessages(REFRESH_MSG);
        handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is registered only while the screen is resumed.
        DownloadManager.getInstance(this).removeObserver(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading before registering picks up downloads that finished while the screen was
        // paused.
        loadData();
        DownloadManager.getInstance(this).addObserver(downloadListener);
    }

    /**
     * Holder for one row; its click and checkbox listeners act on the itemBean field, which bind
     * reassigns before it sets the checkbox.
     */
    class DirItemHolder extends BaseViewHolder {

        private TextView titleView;
        private CheckBox checkBox;
        private VideoListBean.ListBean itemBean;
        private RoundTextView studyTag;


        public DirItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mTitleLable);
            checkBox = (CheckBox) itemView.findViewById(R.id.mChechBox);
            studyTag = (RoundTextView)itemView.findViewById(R.id.mIsAlreadyStudy);
        }

        @Override
        public void bind(int position) {
            itemBean = dataList.get(position);
            titleView.setText(itemBean.getVideo_titel());
            if (checkBox != null) {
                // Checkboxes are shown only in manage mode.
                checkBox.setVisibility("管理".equals(toolbar.getmToolbarRightLabel()) ? View.GONE : View.VISIBLE);
                checkBox.setChecked(itemBean.isChecked());
            }
            // The tag shows for videos not yet studied locally and not flagged is_files.
            studyTag.setVisibility("1".equals(itemBean.getIs_local_study())||"1".equals(itemBean.getIs_files())?View.GONE:View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In browse mode a tap marks the video as studied, saves that to the user db,
                    // then opens playback.
                    if ("管理".equals(toolbar.getmToolbarRightLabel())) {
                        if("1".equals(itemBean.getIs_files())) return;
                        studyTag.setVisibility(View.GONE);
                        itemBean.setIs_local_study("1");
                        userDb.updateVideo("download",itemBean);
                        openPlayPage();
                    } else {
                        // In manage mode the tap flips the bean rather than the box, and the
                        // rebind then sets the box from the bean.
                        itemBean.setChecked(!checkBox.isChecked());
                        adapter.notifyDataSetChanged();
                        deleteView.setTextColor(ContextCompat.getColor(getContext(), hasChecked() ? R.color.priceColor : R.color.priceColor));
                    }
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the bean in step with the box and refreshes the select-all label,
                    // which reads "取消全选" only when every row is checked.
                    itemBean.setChecked(isChecked);
                    if(isAllChecked()){
                        selectAllView.setText("取消全选");
                    }else{
                        selectAllView.setText("全选");
                    }
                }
            });
        }

        private void openPlayPage() {
            // Video type "4" gets a toast instead of playback; other types open DetailPlayActivity
            // with a BaseVideoBean under the "bean" key.
            if("4".equals(itemBean.getVideo_type())){
                ToastUtils2.showCenteredLong(getContext(),"名师机构课程维护中，请前往网站观看哦~");
            }else {
                Intent playIntent = new Intent(DownloadDirDetailActivity.this, DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                BaseVideoBean bean = new BaseVideoBean();
                bean.setVideo_id(itemBean.getVideo_id());
                bean.setVideo_titel(itemBean.getVideo_titel());
                bean.setVideo_type(itemBean.getVideo_type());
                bean.setImg_cover_url_big(itemBean.getImg_cover_url());
                bean.setFrom(1);
                bean.setVideo_type(itemBean.getVideo_type());
                bundle.putSerializable("bean", bean);
                playIntent.putExtras(bundle);
                startActivity(playIntent);
            }

        }
    }

    /**
     * Reuses the activity_download layout, whose extra controls initPresenters hides.
     */
    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_download, true);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }
}
