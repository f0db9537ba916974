/*
 * Shows the videos of one learning path whose downloads have finished, and lets the user select
 * and delete them. initData finds the cached directory record, parses its stored JSON into a
 * RouteBatchDownloadBean tree and hands that tree to the adapter. Selection and deletion act only
 * on videos whose DownloadEntity exists with state done. Deleting goes through several steps in
 * order: the delete button, a confirm dialog, startDelete, message 102, then a worker thread. The
 * worker runs deleteCheckedVideos and posts 101, and the handler then closes the page or leaves
 * manage mode.
 */
package com.ralvevel.hk.controller.download;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.download.learningpath.DownloadLearningPathAdapter;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean.ListBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.cache.DownloadCacheManager;
import com.ralvevel.hk.download.DownloadConfig;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.ralvevel.hk.utils.file.FileUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载学习路径页
 */
public class DownloadLearningActivity extends BaseActivity implements View.OnClickListener,
		DownloadLearningPathAdapter.DataChangeListener {

	/**
	 * Static, so the value is shared by all instances and outlives one page; onCreate resets it to
	 * 0 each time the page opens.
	 */
	public static int manageMode = 0; // 管理模式 0：非管理模式，1：管理模式
	private RecyclerView recyclerView;
	private LinearLayout manageLayout;
	private TextView checkAllBtn, deleteBtn;
	private DownloadLearningPathAdapter adapter;
	/**
	 * Three levels: top groups, each holding ChildrenBeanX nodes, each holding ChildrenBean items;
	 * videos at the second and third levels can be checked.
	 */
	private List<RouteBatchDownloadBean.DirListBean> dirList;
	private RouteBatchDownloadBean routeBean;
	/**
	 * Passed in as the "dir_bean" intent extra; only its catalogue id and video type are used, to
	 * look up the cached copy that holds the JSON.
	 */
	private ListBean dirBean;

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity, and
	 * handleMessage runs on that thread even when the worker thread sends.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the worker thread once deleteCheckedVideos returns, so the loading dialog
			// stays up for the whole deletion.
			case 101:
				dismissLoadingDialog();
				// If no finished download is left anywhere in the path, the page closes instead of
				// showing an empty list.
				boolean noneDownloaded = noneDownloaded();
				if (noneDownloaded) {
					finish();
				} else {
					manageMode = 0;
					manageLayout.setVisibility(View.GONE);
					toolbar.setRightText("");
				}

				// Redraws the rows so deleted videos and the selection state show their new
				// values.
				adapter.notifyDataSetChanged();
				break;

			// Posted by startDelete after the loading dialog is shown; the file and database work
			// then runs off this thread.
			case 102:
				startDeleteThread();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears a manage mode left over in the static field from an earlier visit.
		manageMode = 0;
	}

	@Override
	protected void initContentView() {
		setContentLayout(R.layout.activity_download_learinig, true);
	}

	@Override
	protected void initViews() {
		toolbar.setRightText("");
		checkAllBtn = (TextView) findViewById(R.id.mCheckAllBtn);
		deleteBtn = (TextView) findViewById(R.id.mDelete);
		manageLayout = (LinearLayout) findViewById(R.id.mManageLayout);

		recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		checkAllBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		toolbar.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter stays null when initData returned early (no cached record, empty
				// JSON or failed parse), and the toggle then does nothing.
				if (adapter == null) return;
				// The current right label decides whether this click enters manage mode (shows the
				// bottom bar) or leaves it (hides it).
				if ("".equals(toolbar.getmToolbarRightLabel())) {
					manageMode = 1;
					toolbar.setRightText("");
					adapter.notifyDataSetChanged();
					manageLayout.setVisibility(View.VISIBLE);
				} else {
					manageMode = 0;
					toolbar.setRightText("");
					adapter.notifyDataSetChanged();
					manageLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mCheckAllBtn:
			// The button's current text decides whether this click selects or clears every
			// finished video.
			if ("".equals(checkAllBtn.getText().toString())) {
				setAllChecked(true);
				checkAllBtn.setText("");
			} else {
				setAllChecked(false);
				checkAllBtn.setText("");
			}
			adapter.notifyDataSetChanged();
			break;

		case R.id.mDelete:
			// Checked videos that are not fully downloaded do not count, so this warns unless at
			// least one done video is checked.
			if (!hasCheckedItems()) {
				ToastUtils2.show(getApplicationContext(), "您未还未选择视频");
			} else {
				showDeleteConfirm();
			}
			break;
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Must be present: its getters are called below with no null check.
		dirBean = (ListBean) getIntent().getSerializableExtra("dir_bean");
		String title = getIntent().getStringExtra("title");
		toolbar.setTitle(title);

		String catalogue_id = dirBean.getCatalogue_id();
		String video_type = dirBean.getVideo_type();
		// Looks up the cached directory under the "download" key by catalogue id and type; the
		// cached copy, not the intent extra, carries dir_json.
		ListBean bean = DownloadCacheManager.getInstance(this).findDir("download", catalogue_id, video_type);

        if (bean == null) return;
		String dir_json = bean.getDir_json();
        if (TextUtils.isEmpty(dir_json)) return;

		// The stored string is parsed to a JSON tree first, then Gson maps that tree onto the bean
		// classes.
		routeBean = new Gson().fromJson(new JsonParser().parse(dir_json), RouteBatchDownloadBean.class);
		if (routeBean == null) return;
		dirList = routeBean.getDir_list();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new DownloadLearningPathAdapter(this, dirList, new int[] { 0, 0, 0 });
		adapter.setDataChangeListener(this);
		recyclerView.setAdapter(adapter);
	}

	// 全选选中修改后，修改全选按钮文字
	@Override
	public void onDataChanged() {
        // Called by the adapter when a row's check state changes; the guard skips it if initData
        // never built the tree.
        if (dirList == null || routeBean == null) return;
        boolean allChecked = isAllChecked();
		checkAllBtn.setText(allChecked ? "" : "");
	}

	/**
	 * True when every done video at the second and third levels is checked; videos that are not
	 * done are skipped. With two done videos and one checked it returns false, and with no done
	 * videos it returns true.
	 */
	private boolean isAllChecked() {
		for (int i = 0; i < dirList.size(); i++) {
			for (int j = 0; j < dirList.get(i).getChildren().size(); j++) {
				RouteBatchDownloadBean.DirListBean.ChildrenBeanX child = dirList.get(i).getChildren().get(j);
				// Each node costs one DAO query; the numeric-looking type is turned into a String
				// with + "" before the lookup.
				DownloadEntity entity = DownloadEntityDao.getInstance(this).queryEntity(child.getVideo_id(), child.getVideo_type() + "");
				if (entity != null && entity.state == DownloadEntity.State.done && !child.isChecked()) {
					return false;
				}
				for (int k = 0; k < child.getChildren().size(); k++) {
					RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean item = child.getChildren().get(k);
					entity = DownloadEntityDao.getInstance(this).queryEntity(item.getVideo_id(), item.getVideo_type() + "");
					if (entity != null && entity.state == DownloadEntity.State.done && !item.isChecked()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Stops at the first done video that is checked, using the same two-level walk and done test
	 * as isAllChecked.
	 */
	private boolean hasCheckedItems() {
		for (int i = 0; i < dirList.size(); i++) {
			for (int j = 0; j < dirList.get(i).getChildren().size(); j++) {
				RouteBatchDownloadBean.DirListBean.ChildrenBeanX child = dirList.get(i).getChildren().get(j);
				DownloadEntity entity = DownloadEntityDao.getInstance(this).queryEntity(child.getVideo_id(), child.getVideo_type() + "");
				if (entity != null && entity.state == DownloadEntity.State.done && child.isChecked()) {
					return true;
				}
				for (int k = 0; k < child.getChildren().size(); k++) {
					RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean item = child.getChildren().get(k);
					entity = DownloadEntityDao.getInstance(this).queryEntity(item.getVideo_id(), item.getVideo_type() + "");
					if (entity != null && entity.state == DownloadEntity.State.done && item.isChecked()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only done videos get the new flag; videos not yet downloaded keep their current check state.
	 */
	private void setAllChecked(boolean checked) {
		for (int i = 0; i < dirList.size(); i++) {
			for (int j = 0; j < dirList.get(i).getChildren().size(); j++) {
				RouteBatchDownloadBean.DirListBean.ChildrenBeanX child = dirList.get(i).getChildren().get(j);
				DownloadEntity entity = DownloadEntityDao.getInstance(this).queryEntity(child.getVideo_id(), child.getVideo_type() + "");
				if (entity != null && entity.state == DownloadEntity.State.done) {
					child.setChecked(checked);
				}
				for (int k = 0; k < child.getChildren().size(); k++) {
					RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean item = child.getChildren().get(k);
					entity = DownloadEntityDao.getInstance(this).queryEntity(item.getVideo_id(), item.getVideo_type() + "");
					if (entity != null && entity.state == DownloadEntity.State.done) {
						item.setChecked(checked);
					}
				}
			}
		}
	}

	/**
	 * True when no second- or third-level node has a done entity; checked after deletion to decide
	 * whether the page closes.
	 */
	private boolean noneDownloaded() {
		for (int i = 0; i < dirList.size(); i++) {
			List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> children = dirList.get(i).getChildren();
			for (int j = 0; j < children.size(); j++) {
				String video_id = children.get(j).getVideo_id();
				String video_type = children.get(j).getVideo_type();
				DownloadEntity entity = DownloadEntityDao.getInstance(this).queryEntity(video_id, video_type + "");
				if (entity != null && entity.state == DownloadEntity.State.done) {
					return false;
				}
				List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> child_2 = children.get(j).getChildren();
				for (int k = 0; k < child_2.size(); k++) {
					video_id = child_2.get(k).getVideo_id();
					video_type = child_2.get(k).getVideo_type();
					entity = DownloadEntityDao.getInstance(this).queryEntity(video_id, video_type + "");
					if (entity != null && entity.state == DownloadEntity.State.done) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Touching outside does not close the dialog; confirming closes it first, then starts the
	 * deletion.
	 */
	private void showDeleteConfirm() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTitleText("").setMessageText("删除所选内容").setOutsideCancelable(false).setConfirmListener(new CommonDialog.CommonDialogListener() {
			@Override
			public void onConfirm() {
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
	 * Message 102 is sent only while the loading dialog is showing; otherwise no deletion starts.
	 */
	private void startDelete() {
		showLoadingDialog("正在删除，请等待");
		if (loadingDialog.isShowing()) {
			handler.sendEmptyMessage(102);
		}
	}

	/**
	 * Runs on the worker thread. It first gathers the done, checked entities and their cached
	 * video records, then lowers the path's download count, and then removes the database rows,
	 * cache entries and files.
	 */
	private void deleteCheckedVideos() {
		List<DownloadEntity> downloadEntities = new ArrayList<>();
		List<ListBean> listBeans = new ArrayList<>();
		for (int i = 0; i < dirList.size(); i++) {
			for (int j = 0; j < dirList.get(i).getChildren().size(); j++) {
				RouteBatchDownloadBean.DirListBean.ChildrenBeanX child = dirList.get(i).getChildren().get(j);
				String video_id = dirList.get(i).getChildren().get(j).getVideo_id();
				String video_type = dirList.get(i).getChildren().get(j).getVideo_type();
				DownloadEntity entity = DownloadEntityDao.getInstance(this).queryEntity(video_id, video_type + "");
				if (entity != null && entity.state == DownloadEntity.State.done && child.isChecked()) {
					downloadEntities.add(entity);
					// Files are removed later only for videos that also have a cached video record
					// here; the database row is removed either way.
					ListBean dirBean = DownloadCacheManager.getInstance(this).findVideo("download", video_id, video_type + "");
					if (dirBean != null) {
						listBeans.add(dirBean);
					}
				}
				for (int k = 0; k < child.getChildren().size(); k++) {
					RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean item = child.getChildren().get(k);
					video_id = item.getVideo_id();
					video_type = item.getVideo_type();
					entity = DownloadEntityDao.getInstance(this).queryEntity(video_id, video_type + "");
					if (entity != null && entity.state == DownloadEntity.State.done && item.isChecked()) {
						downloadEntities.add(entity);
						ListBean dirBean = DownloadCacheManager.getInstance(this).findVideo("download", video_id, video_type + "");
						if (dirBean != null) {
							listBeans.add(dirBean);
						}
					}
				}
			}
		}

		// 减小缓存中的download_num
		ListBean routeBean = DownloadCacheManager.getInstance(this)
				.findDir("download", this.routeBean.getDir_data().getDir_id() + "", this.routeBean.getDir_data().getVideo_type() + "");
		// This local routeBean hides the field; the path's cache record is found by the dir_id and
		// video_type from the parsed JSON.
		if (routeBean != null) {
			// download_num is a String and must parse as an int. If every counted download is
			// deleted the whole record goes; for example, with "5" stored and 2 deleted it becomes
			// "3".
			if (downloadEntities.size() == Integer.parseInt(routeBean.getDownload_num())) {
				DownloadCacheManager.getInstance(this).delete("download", routeBean);
			} else {
				routeBean.setDownload_num(Integer.parseInt(routeBean.getDownload_num()) - downloadEntities.size() + "");
				DownloadCacheManager.getInstance(this).update("download", routeBean);
			}
		}

		// Database rows are deleted after the counter update and before the cache entries and
		// files.
		for (int i = 0; i < downloadEntities.size(); i++) {
			DownloadEntity entity = downloadEntities.get(i);
			DownloadEntityDao.getInstance(this).deleteEntity(entity);
		}

		for (int i = 0; i < listBeans.size(); i++) {
			ListBean bean = listBeans.get(i);
			DownloadCacheManager.getInstance(this).delete("download", bean);
		}
		// A file is named after its video id, with an "_4" suffix for type "4": id 123 of type 4
		// maps to <downloadDir>/123_4.
		String videoPath = DownloadConfig.getInstance().getDownloadDir();
		for (int i = 0; i < listBeans.size(); i++) {
			ListBean bean = listBeans.get(i);
			if ("4".equals(bean.getVideo_type())) {
				FileUtils.deleteFile(videoPath + "/" + bean.getVideo_id() + "_4");
			} else {
				FileUtils.deleteFile(videoPath + "/" + bean.getVideo_id());
			}
		}
	}

	/**
	 * The deletion runs on a plain new thread, and message 101 sends the UI update back to the
	 * handler's thread.
	 */
	private void startDeleteThread() {
		new Thread() {
			@Override
			public void run() {
				deleteCheckedVideos();
				handler.sendEmptyMessage(101);
			}
		}.start();
	}
}
