/*
 * Shows the downloaded videos of one learning-path catalogue and lets the user select and delete
 * finished downloads. initContent finds the catalogue record named by the "dir_bean" intent extra,
 * parses its stored dir_json into a RouteBatchDownloadBean and gives its three-level tree
 * (DirListBean, ChildrenBeanX, ChildrenBean) to the adapter. The toolbar's right label switches
 * the static manageMode and shows or hides the bottom bar. Each selection helper walks the tree
 * and counts only nodes whose DownloadEntity is in state done. Deleting runs from the confirm
 * dialog to the loading dialog, then message 102, then deleteSelected on a worker thread, then
 * message 101 back on the handler, which closes the screen if no finished download is left.
 */
package com.ralvevel.hk.controller.download.over;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.download.learningpath.DownloadLearningPathAdapter;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean.ListBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.download.DownloadConfig;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.utils.DownloadIdUtils;
import com.ralvevel.hk.utils.file.FileUtils;
import com.ralvevel.hk.utils.file.StorageUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程-已缓存视频列表-列表页
 */
public class DownloadLearningPathActivity extends BaseActivity implements DownloadLearningPathAdapter.DataChangeListener, View.OnClickListener {

    private LinearLayout bottomBar;
    private TextView selectAllText;
    private TextView deleteText;
    private RecyclerView recyclerView;

    private DownloadLearningPathAdapter adapter;
    private List<RouteBatchDownloadBean.DirListBean> dirList;
    private ListBean dirBean;
    private RouteBatchDownloadBean routeBean;

    /**
     * Because the field is static, its value is shared by every instance of this class. It is
     * reset to 0 in onCreate, when a deletion leaves videos behind, and when the toolbar leaves
     * manage mode.
     */
    public static int manageMode = 0; //默认为0非选择  1为选择编辑
    private TextView pathText;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the delete thread once deleteSelected has finished, so it is safe to
                // touch views and the adapter here.
                case 101:
                    dismissLoadingDialog();
                    // If nothing finished is left in the tree, the screen closes. Otherwise the
                    // screen drops back to browse mode with the bottom bar hidden.
                    if (noneDownloaded()) {//已经删完了
                        finish();
                    } else {
                        manageMode = 0;
                        bottomBar.setVisibility(View.GONE);
                        toolbar.setRightText("管理");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Posted by startDelete instead of a direct call, so the worker thread starts on a
                // later pass of the message loop, after the loading dialog has been shown.
                case 102:
                    deleteInBackground();
                    break;

            }
        }
    };

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_download_learinig, true);
    }

    /**
     * Returns false at the first ChildrenBeanX or ChildrenBean whose entity is done, and true only
     * if none in the whole tree is. The DirListBean level itself is never looked up. Each node
     * costs one DownloadEntityDao query, so this call is proportional to the tree size.
     */
    private boolean noneDownloaded() {
        boolean b = false;
        for (int i = 0; i < dirList.size(); i++) {
            List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> parents = dirList.get(i).getChildren();
            for (int p = 0; p < parents.size(); p++) {
                String video_id = parents.get(p).getVideo_id();
                String video_type = parents.get(p).getVideo_type();
                DownloadEntity downloadEntity = DownloadEntityDao.getInstance(this).queryEntity(video_id, video_type);
                if (downloadEntity != null && downloadEntity.state == DownloadEntity.State.done) {//找到了下载完成的
                    return b;
                }
                List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> children = parents.get(p).getChildren();
                for (int c = 0; c < children.size(); c++) {
                    String video_id1 = children.get(c).getVideo_id();
                    String video_type1 = children.get(c).getVideo_type();
                    DownloadEntity downloadEntity1 = DownloadEntityDao.getInstance(this).queryEntity(video_id1, video_type1);
                    if (downloadEntity1 != null && downloadEntity1.state == DownloadEntity.State.done) {//找到了下载完成的
                        return b;
                    }
                }
            }

        }
        return true;
    }

    /**
     * Only finished nodes count. The method returns false at the first finished node that is
     * unchecked. If the tree has no finished nodes, it returns true, and the select-all label then
     * reads "取消全选".
     */
    private boolean allChecked() {
        boolean isChecked = false;
        for (int i = 0; i < dirList.size(); i++) {
            for (int j = 0; j < dirList.get(i).getChildren().size(); j++) {
                RouteBatchDownloadBean.DirListBean.ChildrenBeanX childrenBeanX = dirList.get(i).getChildren().get(j);
                DownloadEntity downloadEntity = DownloadEntityDao.getInstance(this).queryEntity(childrenBeanX.getVideo_id(), childrenBeanX.getVideo_type());
                if (downloadEntity != null && downloadEntity.state == DownloadEntity.State.done) {
                    isChecked = childrenBeanX.isChecked();
                    if (!isChecked) {//找到没有选择的
                        return isChecked;
                    }
                }
                for (int k = 0; k < childrenBeanX.getChildren().size(); k++) {
                    RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeanX.getChildren().get(k);
                    DownloadEntity entity1 = DownloadEntityDao.getInstance(this).queryEntity(childrenBean.getVideo_id(), childrenBean.getVideo_type());
                    if (entity1 != null && entity1.state == DownloadEntity.State.done) {
                        isChecked = childrenBean.isChecked();
                        if (!isChecked) {//找到没有选择的
                            return isChecked;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The mirror of allChecked: it returns true at the first node that is both finished and
     * checked. Otherwise it falls through with false, which is what the delete button and
     * onDataChanged test.
     */
    private boolean hasCheckedDownloaded() {
        boolean isChecked = false;
        for (int i = 0; i < dirList.size(); i++) {
            for (int j = 0; j < dirList.get(i).getChildren().size(); j++) {
                RouteBatchDownloadBean.DirListBean.ChildrenBeanX childrenBeanX = dirList.get(i).getChildren().get(j);
                DownloadEntity downloadEntity = DownloadEntityDao.getInstance(this).queryEntity(childrenBeanX.getVideo_id(), childrenBeanX.getVideo_type());
                if (downloadEntity != null && downloadEntity.state == DownloadEntity.State.done) {
                    isChecked = childrenBeanX.isChecked();
                    if (isChecked) {//找到选择的
                        return isChecked;
                    }
                }
                for (int k = 0; k < childrenBeanX.getChildren().size(); k++) {
                    RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeanX.getChildren().get(k);
                    DownloadEntity entity1 = DownloadEntityDao.getInstance(this).queryEntity(childrenBean.getVideo_id(), childrenBean.getVideo_type());
                    if (entity1 != null && entity1.state == DownloadEntity.State.done) {
                        isChecked = childrenBean.isChecked();
                        if (isChecked) {//找到选择的
                            return isChecked;
                        }
                    }
                }
            }
        }
        return isChecked;
    }

    /**
     * Runs on the worker thread. It gathers every finished, checked node's DownloadEntity and its
     * "download" ListBean, then updates the catalogue record, deletes the entity rows and the
     * video rows, and deletes each video's directory.
     */
    private void deleteSelected() {
        List<DownloadEntity> downloadEntities = new ArrayList<>();
        List<ListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < dirList.size(); i++) {
            for (int j = 0; j < dirList.get(i).getChildren().size(); j++) {
                RouteBatchDownloadBean.DirListBean.ChildrenBeanX childrenBeanX = dirList.get(i).getChildren().get(j);
                String video_id = dirList.get(i).getChildren().get(j).getVideo_id();
                String video_type = dirList.get(i).getChildren().get(j).getVideo_type();
                DownloadEntity downloadEntity = DownloadEntityDao.getInstance(this).queryEntity(video_id, video_type);
                if (downloadEntity != null && downloadEntity.state == DownloadEntity.State.done && childrenBeanX.isChecked()) {//找到选择的
                    downloadEntities.add(downloadEntity);
                    // A ListBean is added only when the query finds one. listBeans can therefore
                    // be shorter than downloadEntities, and directories are deleted only for nodes
                    // that have a ListBean.
                    ListBean listBean = VideoDownloadDao.getInstance(this).queryVideo("download", video_id, video_type + "");
                    if (listBean != null) {
                        listBeans.add(listBean);
                    }
                }
                for (int k = 0; k < childrenBeanX.getChildren().size(); k++) {
                    RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeanX.getChildren().get(k);
                    String video_id1 = childrenBean.getVideo_id();
                    String video_type1 = childrenBean.getVideo_type();
                    DownloadEntity entity1 = DownloadEntityDao.getInstance(this).queryEntity(video_id1, video_type1);
                    if (entity1 != null && entity1.state == DownloadEntity.State.done && childrenBean.isChecked()) {//找到选择的
                        downloadEntities.add(entity1);
                        ListBean listBean = VideoDownloadDao.getInstance(this).queryVideo("download", video_id1, video_type1 + "");
                        if (listBean != null) {
                            listBeans.add(listBean);
                        }
                    }
                }

            }
        }

        //数据库删除
        ListBean listBean = VideoDownloadDao.getInstance(this).queryDownloadedCatalogueVideo("download", routeBean.getDir_data().getDir_id() + "", routeBean.getDir_data().getVideo_type() + "");
        // The catalogue record is looked up by routeBean's dir_id and video_type. If the count of
        // selected entities equals download_num, the whole catalogue record is removed. Otherwise
        // the count is reduced: with download_num "5" and 2 selected, it is saved as "3".
        // Integer.parseInt throws NumberFormatException if download_num is not a decimal integer.
        if (listBean != null) {
            if (downloadEntities.size() == Integer.parseInt(listBean.getDownload_num())) {//删除整个目录
                VideoDownloadDao.getInstance(this).deleteCatalogueVideo("download", listBean);
            } else {//删除部分通知ui更改下载数
                listBean.setDownload_num((Integer.parseInt(listBean.getDownload_num()) - downloadEntities.size()) + "");
                VideoDownloadDao.getInstance(this).updateVideoInCatalogue("download", listBean);
            }
        }
        // Entity rows are removed after the catalogue count is computed, because that count uses
        // downloadEntities.size() and not a fresh query.
        for (int i = 0; i < downloadEntities.size(); i++) {
            DownloadEntity downloadEntity = downloadEntities.get(i);
            DownloadEntityDao.getInstance(this).deleteEntity(downloadEntity);
        }
        for (int i = 0; i < listBeans.size(); i++) {
            ListBean bean = listBeans.get(i);
            VideoDownloadDao.getInstance(this).deleteVideo("download", bean);//删除listbean
        }

        // Each video's files live in a directory named by
        // DownloadIdUtils.buildDownloadId(video_id, video_type) under the configured download
        // directory. That whole directory is deleted.
        String saveDownLoadPath = DownloadConfig.getInstance().getDownloadDir();
        for (int i = 0; i < listBeans.size(); i++) {//文件删除
            ListBean bean = listBeans.get(i);
            FileUtils.deleteDirectory(saveDownLoadPath + "/" + DownloadIdUtils.buildDownloadId(bean.getVideo_id(), bean.getVideo_type()));
        }
    }


    /**
     * Message 102 is queued only if the loading dialog reports it is showing. If it is not
     * showing, nothing is deleted and the dialog is not dismissed by this path.
     */
    private void startDelete() {
        showLoadingDialog("正在删除，请等待");
        if (loadingDialog.isShowing()) {
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * Only finished nodes change their flag. Nodes without a done entity keep whatever checked
     * state they had.
     */
    private void setAllChecked(boolean b) {
        for (int i = 0; i < dirList.size(); i++) {
            for (int j = 0; j < dirList.get(i).getChildren().size(); j++) {
                RouteBatchDownloadBean.DirListBean.ChildrenBeanX childrenBeanX = dirList.get(i).getChildren().get(j);
                DownloadEntity downloadEntity = DownloadEntityDao.getInstance(this).queryEntity(childrenBeanX.getVideo_id(), childrenBeanX.getVideo_type());
                if (downloadEntity != null && downloadEntity.state == DownloadEntity.State.done) {//找到了下载完成的
                    childrenBeanX.setChecked(b);
                }
                for (int k = 0; k < childrenBeanX.getChildren().size(); k++) {
                    RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeanX.getChildren().get(k);
                    DownloadEntity entity1 = DownloadEntityDao.getInstance(this).queryEntity(childrenBean.getVideo_id(), childrenBean.getVideo_type());
                    if (entity1 != null && entity1.state == DownloadEntity.State.done) {//找到了下载完成的
                        childrenBean.setChecked(b);
                    }
                }
            }
        }
    }

    /**
     * Sure dismisses the dialog and then starts the delete. Cancel only dismisses it, so the
     * selection stays as it was.
     */
    private void showDeleteConfirm() {
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("确定删除所选视频吗？").setTitleText("删除所选内容").setHideButtons(false).setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                dialog.dismiss();
                startDelete();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The database and file deletions run on a plain thread, away from the main thread. The result
     * comes back only as message 101 to the handler.
     */
    private void deleteInBackground() {
        new Thread() {
            @Override
            public void run() {
                deleteSelected();
                handler.sendEmptyMessage(101);
            }
        }.start();
    }


    /**
     * If the catalogue record is missing, its dir_json is empty or the parse gives null, adapter,
     * dirList and routeBean stay null. The toolbar click and onDataChanged check for null before
     * using them.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        dirBean = (ListBean) getIntent().getSerializableExtra("dir_bean");
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        String catalog_id = dirBean.getCatalogue_id();
        String video_type = dirBean.getVideo_type();
        ListBean bean = VideoDownloadDao.getInstance(this).queryDownloadedCatalogueVideo("download", catalog_id, video_type);
        if (bean != null) {
            String dir_json = bean.getDir_json();
            // Returning here also skips setting the storage text below, while a missing record
            // still reaches it.
            if (TextUtils.isEmpty(dir_json)) {
                return;
            }

            // JsonParser builds the tree, and Gson maps it onto RouteBatchDownloadBean. Malformed
            // JSON throws instead of returning null.
            routeBean = new Gson().fromJson(new JsonParser().parse(dir_json), RouteBatchDownloadBean.class);
            if (routeBean == null) {
                return;
            }
            dirList = routeBean.getDir_list();
            LinearLayoutManager lsv = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(lsv);
            adapter = new DownloadLearningPathAdapter(this, dirList, new int[]{0, 0, 0});
            adapter.setDataChangeListener(this);
            recyclerView.setAdapter(adapter);
        }

        // The available-space text is shown only when StorageUtils returns a non-empty string.
        // Otherwise pathText keeps its layout value.
        String text = StorageUtils.getAvailableSpaceText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        pathText.setText(text);

    }

    /**
     * Called back by the adapter through setDataChangeListener when the selection changes. It
     * returns early when initContent loaded no tree.
     */
    @Override
    public void onDataChanged() {
        if (dirList == null || routeBean == null) {
            return;
        }
        //全选
        selectAllText.setText(allChecked() ? "取消全选" : "全选");
        deleteText.setTextColor(ContextCompat.getColor(getContext(), hasCheckedDownloaded() ? R.color.priceColor : R.color.priceColor));
    }

    /**
     * The toolbar's right label doubles as the mode state: "管理" means browse mode, so a click
     * enters manage mode, and any other text leaves it. The adapter null check covers the case
     * where initContent returned early.
     */
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }
                if ("管理".equals(toolbar.getmToolbarRightLabel())) {
                    manageMode = 1;
                    toolbar.setRightText("完成");
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    manageMode = 0;
                    toolbar.setRightText("管理");
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Looks up the views that initContent, onLayoutReady, onClick and the handler use, and sets
     * the initial "管理" label that the toolbar toggle compares against.
     */
    @Override
    protected void initPresenters() {
        toolbar.setRightText("管理");
        selectAllText = findViewById(R.id.tv_select_all);
        deleteText = findViewById(R.id.tv_delete);
        bottomBar = findViewById(R.id.ll_bottom_bar);
        recyclerView = findViewById(R.id.recyclerview);
        pathText = findViewById(R.id.tv_now_download_path);
    }

    /**
     * Select-all decides from the label's current text, not from allChecked. onDataChanged keeps
     * that text in step with the selection. Delete opens the confirm dialog only when
     * hasCheckedDownloaded finds a finished, checked node; otherwise it shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all://全选或撤销全选
                String all = selectAllText.getText().toString();
                if ("全选".equals(all)) {//全选
                    setAllChecked(true);
                    selectAllText.setText("取消全选");
                } else {
                    setAllChecked(false);
                    selectAllText.setText("全选");
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                if (hasCheckedDownloaded()) {
                    showDeleteConfirm();
                } else {
                    ToastUtils2.showShortText(getApplicationContext(), "您还未选择视频");
                }
                break;

        }
    }

    /**
     * manageMode is static, so it is reset after super.onCreate to stop a value left over from an
     * earlier instance from opening this screen in manage mode.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manageMode = 0;
    }
}
