/*
 * Shows the finished downloads of one series catalogue, which arrives as the "dir_bean" intent
 * extra, and lets the user play them or select and delete them. On each resume, loadDirVideos
 * rebuilds the shared dataList from the DownloadCacheManager entries, ordered by the catalogue's
 * stored directory JSON and filtered to DownloadEntity records in the done state; a
 * DownloadObserver, registered only between onResume and onPause, reloads when a download
 * finishes. Deletion runs in steps: the delete button checks for a selection, shows a confirm
 * dialog, shows a progress dialog and posts message 102. removeCheckedVideos then clears the DAO
 * entity, cache entry, file and catalogue count for each checked row and posts 101, whose handler
 * rebuilds dataList from uncheckedList. Each row's checked flag lives on its ListBean, so the
 * adapter, the check-all button and the delete logic all read the same state.
 */
package com.ralvevel.hk.controller.download;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.SeriesBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean.ListBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.download.DownloadConfig;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadObserver;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.cache.DownloadCacheManager;
import com.ralvevel.hk.download.dao.DownloadEntityDao;
import com.ralvevel.hk.utils.file.FileUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.PhoneUtils;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.qw.framework.widget.pull.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 一个系列课程的所有已下载视频
 */
public class DownloadDirDetailActivity extends BaseListActivity<ListBean> {

    /**
     * What the handler does for this message: it only refreshes the list. onDestroy removes any
     * pending copy before dropping the handler.
     */
    private static final int REFRESH_MSG = 100;

    /**
     * Catalogue bean from the intent; its catalogue id and video type are the keys for every cache
     * lookup in loadDirVideos.
     */
    private ListBean dirBean;

    private LoadingView loadingView;
    private TextView checkAllBtn;
    private TextView deleteBtn;
    private LinearLayout manageLayout;         //底部管理栏

    /**
     * Rows of this catalogue whose DownloadEntity is done; dataList is filled from it, and the
     * toolbar click refuses to enter manage mode while it is empty.
     */
    private ArrayList<ListBean> downloadedList = new ArrayList<>();    //已完成下载
    /**
     * Built by removeCheckedVideos from the rows that were not checked, then read by handler
     * message 101 to become the new dataList.
     */
    private ArrayList<ListBean> uncheckedList;

    private int itemCount = 0;
    /**
     * Set by the scroll-state listener; while false, loadDirVideos fills dataList without
     * notifying the adapter.
     */
    private boolean atListTop = true;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_download, true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingView = findViewById(R.id.mLoadingView);
        checkAllBtn = findViewById(R.id.mCheckAllBtn);
        deleteBtn = findViewById(R.id.mDelete);
        manageLayout = findViewById(R.id.mManageLayout);
        // State 0 sets atListTop to true whatever the scroll position is, so the flag tracks idle
        // versus moving rather than the actual top.
        pullRecyclerView.setLisenter(new MyPullRecyclerView.OnScrollStateListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                if (newState == 0) {              //列表静止
                    atListTop = true;
                } else {
                    atListTop = false;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The loading view stays in its busy state until loadDirVideos, called from onResume,
        // switches it to done or empty.
        toolbar.setRightText("");
        pullRecyclerView.setEnablePullToEnd(false);
        loadingView.setState(LoadingView.State.ing);

        // The intent must carry "dir_bean"; if it does not, dirBean is null and the next line
        // throws.
        dirBean = (ListBean) getIntent().getSerializableExtra("dir_bean");
        setTitle(dirBean.getVideo_titel());
    }

    private void loadDirVideos() {
        // Everything is cleared first because this runs on every resume and on every finished
        // download, and entries must not pile up as duplicates.
        itemCount = 0;
        dataList.clear();
        downloadedList.clear();
        adapter.notifyDataSetChanged();

        List<ListBean> allList = DownloadCacheManager.getInstance(this).getDownloadList("download",
                dirBean.getCatalogue_id(), dirBean.getVideo_type());

        // The catalogue record must exist in the cache; its dir_json supplies the display order
        // used below.
        String json = DownloadCacheManager.getInstance(this).getVideoInfo("download",
                dirBean.getCatalogue_id(), dirBean.getVideo_type()).getDir_json();
        JsonParser parse = new JsonParser();  //创建json解析器
        JsonElement json1 = parse.parse(json);  //解析目录json
        Gson gson = new Gson();
        SeriesBatchDownloadBean videoBean = gson.fromJson(json1, SeriesBatchDownloadBean.class);
        List<SeriesBatchDownloadBean.DirListBean> entityList = videoBean.getDir_list();

        // Drops entries whose is_files is "1". The i-- keeps the index on the element that shifted
        // into the removed slot. For example, with two such entries at 0 and 1, removing index 0
        // moves the second one to 0, and i-- plus i++ rechecks index 0.
        for (int i = 0; i < allList.size(); i++) {
            if ("1".equals(allList.get(i).getIs_files())) {
                allList.remove(i);
                i--;
            }
        }
        //用新的排序
        List<ListBean> finalList = new ArrayList<>();
        // Walks dir_list in order and appends every cached entry with a matching video_id. The
        // result follows the catalogue's order, and cached entries absent from dir_list are left
        // out.
        for (int i = 0; i < entityList.size(); i++) {
            String video_id = entityList.get(i).getVideo_id();
            for (int j = 0; j < allList.size(); j++) {
                if (video_id.equals(allList.get(j).getVideo_id())) {
                    finalList.add(allList.get(j));
                }
            }
        }

        if (finalList != null && finalList.size() > 0) {
            for (int i = 0; i < finalList.size(); i++) {
                ListBean videoBean1 = finalList.get(i);
                videoBean1.setChecked(false);
                DownloadEntity entity = DownloadEntityDao.getInstance(this)
                        .getEntity(videoBean1.getVideo_id(), videoBean1.getVideo_type());
                // A bean with a DownloadEntity is shown only when that entity is done. A bean
                // without one has its cache entry removed, so the cache stops listing a download
                // that has no record.
                if (entity != null && videoBean1 != null) {
                    if (entity.state == DownloadEntity.State.done) {
                        downloadedList.add(videoBean1);
                    }
                } else {
                    if (videoBean1 != null && !TextUtils.isEmpty(videoBean1.getVideo_id())) {
                        DownloadCacheManager.getInstance(getApplicationContext())
                                .removeEntry("download", videoBean1);
                    }
                }
            }
            // Only the finished rows go into dataList; the checked flags were reset to false
            // above, so a reload always starts with nothing selected.
            loadingView.setState(LoadingView.State.done);
            dataList.addAll(downloadedList);
            if (atListTop) {
                adapter.notifyDataSetChanged();
            }
        } else {
            loadingView.setState(LoadingView.State.empty);
            // Compares the toolbar's right label with a fixed text. When it matches, it resets the
            // label, redraws the rows and hides the bottom manage bar.
            if ("".equals(toolbar.getmToolbarRightLabel())) {
                toolbar.setRightText("");
                adapter.notifyDataSetChanged();
                manageLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onListScrolled(int scrollY) {
        super.onListScrolled(scrollY);
        // Passes the scroll offset on to the pull view in addition to the base class handling.
        pullRecyclerView.notifyListScrolled(scrollY);
    }

    @Override
    protected void initListeners() {
        // Toggles manage mode. The adapter is refreshed because each row's bind reads the toolbar
        // label to decide whether its checkbox is shown.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refused when the loading view reports empty or no finished download is listed.
                if (loadingView.getState() == LoadingView.State.empty || downloadedList.size() <= 0) {
                    ToastUtils2.showToast(DownloadDirDetailActivity.this, "当前没有数据");
                    return;
                }
                //显示全选、删除完按钮
                if ("".equals(toolbar.getmToolbarRightLabel())) {
                    toolbar.setRightText("");
                    adapter.notifyDataSetChanged();
                    manageLayout.setVisibility(View.VISIBLE);
                } else {                          //完成
                    toolbar.setRightText("");
                    adapter.notifyDataSetChanged();
                    manageLayout.setVisibility(View.GONE);
                }
            }
        });
        //全选
        checkAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //checkAllBtn状态纠正
                if ("".equals(checkAllBtn.getText().toString())) {
                    setAllChecked(true);
                    checkAllBtn.setText("");
                } else {
                    setAllChecked(false);
                    checkAllBtn.setText("");
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one checked row is required before the confirm dialog appears.
                if (!hasCheckedItem()) {
                    ToastUtils2.showToast(getApplicationContext(), "您未还未选择视频");
                    return;
                }
                showDeleteConfirm();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so downloads that finished or were removed while the screen
        // was hidden show up. The observer is added here and removed in onPause, so it only fires
        // while the screen is visible.
        loadDirVideos();
        DownloadManager.getInstance(this).addObserver(downloadListener);
    }


    @Override
    public void onPause() {
        super.onPause();
        DownloadManager.getInstance(this).removeObserver(downloadListener);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MSG:
                    refreshList();
                    break;
                // Rebuilds the list from the rows that survived deletion. If none remain the
                // screen closes; otherwise it leaves manage mode and hides the manage bar.
                case 101:              //删除
                    dataList.clear();
                    refreshList();
                    if (uncheckedList != null) {
                        dataList.addAll(uncheckedList);
                        if (dataList.size() <= 0) {
                            finish();
                        } else {
                            toolbar.setRightText("");
                            manageLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Performs the deletion itself, queued behind the progress dialog shown in
                // deleteSelectedVideos.
                case 102:
                    removeCheckedVideos();
                    break;
            }
        }
    };

    /**
     * 删除选中
     */
    private void deleteSelectedVideos() {
        // The removal is queued as message 102 instead of being called directly, so it runs later
        // from the handler's queue. It is queued only if the progress dialog is actually showing.
        showProgress("正在删除，请等待");
        if (loadingDialog.isShowing()) {
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * 删除选中的视频
     */
    private void removeCheckedVideos() {
        // Splits dataList into checked and unchecked rows. For every checked row it deletes the
        // DownloadEntity, the cache entry and the file, and lowers the catalogue's download count.
        ArrayList<ListBean> checkedList = new ArrayList<>();
        uncheckedList = new ArrayList<>();
        int deleteCount = 0;                      //统计删除个数
        for (int i = 0; i < dataList.size(); i++) {
            ListBean videoBean = dataList.get(i);
            if (dataList.get(i).isChecked()) {
                deleteCount++;
                checkedList.add(videoBean);
                //清理DownloadEntity
                DownloadEntity entity = DownloadEntityDao.getInstance(DownloadDirDetailActivity.this)
                        .getEntity(videoBean.getVideo_id(), videoBean.getVideo_type());
                if (entity != null) {
                    DownloadEntityDao.getInstance(getApplicationContext()).deleteEntity(entity);
                }
                //清理本地正在缓存中的信息
                DownloadCacheManager.getInstance(getApplicationContext()).removeEntry("download", videoBean);

                String downloadPath = DownloadConfig.getInstance().getDownloadPath();
                // Type "4" files carry a "_4" suffix. For example, id 123 with type 4 deletes
                // "<downloadPath>/123_4", while any other type deletes "<downloadPath>/123".
                if ("4".equals(videoBean.getVideo_type())) {
                    FileUtils.deleteFile(downloadPath + "/" + videoBean.getVideo_id() + "_4");
                } else {
                    FileUtils.deleteFile(downloadPath + "/" + videoBean.getVideo_id());
                }
                ListBean v = DownloadCacheManager.getInstance(this).getVideoInfo("download",
                        videoBean.getCatalogue_id(), videoBean.getVideo_type());
                //更新下载个数
                if (v != null) {
                    // download_num is stored as text and must parse as an int. For example, "3" is
                    // saved back as "2", while "1" reaches 0 and the whole catalogue record is
                    // deleted instead.
                    int newCount = Integer.parseInt(v.getDownload_num()) - 1;
                    if (newCount == 0) {
                        DownloadCacheManager.getInstance(DownloadDirDetailActivity.this)
                                .deleteBean("download", v);
                    } else {
                        v.setDownload_num(newCount + "");
                        DownloadCacheManager.getInstance(DownloadDirDetailActivity.this)
                                .updateEntry("download", v);
                    }
                }
            } else {
                uncheckedList.add(videoBean);
            }
            // This post sits inside the loop, so one 101 message is queued per row. They are
            // handled after this method returns, when uncheckedList is already complete.
            handler.sendEmptyMessage(101);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending refresh messages are removed before the handler reference is dropped.
        handler.removeMessages(REFRESH_MSG);
        handler = null;
    }

    /**
     * 确认删除
     */
    private void showDeleteConfirm() {
        // The dialog cannot be dismissed by touching outside it. Confirm closes it and starts the
        // deletion, while cancel only closes it.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("")
                .setContent("删除所选内容")
                .setDialogCancelable(false)
                .setConfirmListener(new CommonDialog.CommonDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        deleteSelectedVideos();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Ignores null entities and returns early in the same toolbar-label state in which rows hide
     * their checkboxes. Otherwise, any entity reaching done reloads the whole catalogue list.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        protected void onEntityChanged(DownloadEntity entity) {
            if ("".equals(toolbar.getmToolbarRightLabel()) || entity == null) {
                return;
            }
            if (entity.state == DownloadEntity.State.done) {
                loadDirVideos();
            }
        }
    };

    //全选与反选状态
    private void setAllChecked(boolean checked) {
        // Sets the flag on every row, then redraws so the checkboxes match.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setChecked(checked);
        }
        adapter.notifyDataSetChanged();
    }

    //判断是否都选择了
    private boolean isAllChecked() {
        // Counts the checked rows and compares the count with the list size, so an empty list
        // counts as all checked.
        boolean ischecked = false;
        int i = 0;
        for (int j = 0; j < dataList.size(); j++) {
            if (dataList.get(j).isChecked()) {
                i++;
            }
        }
        if (i == dataList.size()) {
            ischecked = true;
        }
        return ischecked;
    }

    //是否有选中的项
    private boolean hasCheckedItem() {
        // Scans the whole list without stopping early, and returns false for an empty list.
        boolean ischecked = false;
        for (int j = 0; j < dataList.size(); j++) {
            if (dataList.get(j).isChecked()) {
                ischecked = true;
            }
        }
        return ischecked;
    }


    @Override
    protected BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.download_over_item, parent, false);
        return new DownloadItemHolder(view);
    }

    /**
     * Shows one finished video. The bean field is reassigned on every bind, so the click and
     * checkbox listeners always act on the row currently displayed.
     */
    class DownloadItemHolder extends BaseViewHolder {

        private ImageView coverImage;     //视频封面
        private TextView titleLabel;
        private TextView softwareLabel;
        private TextView lengthLabel;
        private TextView difficultyLabel;
        //选择按钮（管理时使用）
        private CheckBox checkBox;
        private ListBean bean;

        public DownloadItemHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mVideoImage);
            titleLabel = itemView.findViewById(R.id.mTitleLable);
            softwareLabel = itemView.findViewById(R.id.mSoftwareLable);
            lengthLabel = itemView.findViewById(R.id.mVideoLengthLable);
            difficultyLabel = itemView.findViewById(R.id.mViedeoDifficulty);
            checkBox = itemView.findViewById(R.id.mChechBox);
        }

        @Override
        public void bind(int position) {
            bean = dataList.get(position);
            titleLabel.setText(bean.getVideo_titel());
            // A null or empty application becomes "". PhoneUtils.isValid then decides visibility,
            // and INVISIBLE keeps the label's space in the layout.
            String application = TextUtils.isEmpty(bean.getVideo_application()) ? "" : bean.getVideo_application();
            if (PhoneUtils.isValid(application)) {
                softwareLabel.setText(application + "");
                softwareLabel.setVisibility(View.VISIBLE);
            } else {
                softwareLabel.setVisibility(View.INVISIBLE);
            }

            if (PhoneUtils.isValid(bean.getViedeo_difficulty())) {
                difficultyLabel.setText(bean.getViedeo_difficulty() + "");
                difficultyLabel.setVisibility(View.VISIBLE);
            } else {
                difficultyLabel.setVisibility(View.INVISIBLE);
            }
            lengthLabel.setText(bean.getVideo_duration() + "");

            // Checkbox visibility follows the same toolbar-label test as the toolbar click and the
            // row click.
            if ("".equals(toolbar.getmToolbarRightLabel())) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
            // A recycled checkbox still has the previous bind's listener when this fires. That
            // listener reads the holder's bean field, which was already reassigned at the top of
            // bind, so it writes the bean's own state back.
            checkBox.setChecked(bean.isChecked());
            ImageLoadHelper.display(bean.getImg_cover_url(), DownloadDirDetailActivity.this, R.drawable.list_empty, coverImage);

            // In one label state a tap plays the video unless is_files is "1". In the other it
            // flips the checked flag from the checkbox's current state and redraws.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(toolbar.getmToolbarRightLabel())) {
                        //进入播放
                        if (!"1".equals(bean.getIs_files())) {
                            playVideo();
                        }
                    } else {
                        bean.setChecked(!checkBox.isChecked());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Stores the new flag on the bean and brings the check-all button's text in line with
            // whether every row is now checked.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                    bean.setChecked(ischecked);
                    if (isAllChecked()) {            //checkAllBtn状态纠正
                        checkAllBtn.setText("");
                    } else {
                        checkAllBtn.setText("");
                    }
                }
            });
        }

        /**
         * Opens the player with a BaseVideoBean carrying the id, title, type and the list cover as
         * the large cover, passed under the "bean" key.
         */
        private void playVideo() {
            Intent intent = new Intent(DownloadDirDetailActivity.this, DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            baseVideoBean.setVideo_id(bean.getVideo_id());
            baseVideoBean.setVideo_titel(bean.getVideo_titel());
            baseVideoBean.setImg_cover_url_big(bean.getImg_cover_url());
            if ("4".equals(bean.getVideo_type())) {
                baseVideoBean.setVideo_type("4");
            } else {
                baseVideoBean.setVideo_type(bean.getVideo_type());
            }
            bundle.putSerializable("bean", baseVideoBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
