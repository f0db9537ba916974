/*
 * Lists the current user's finished downloads, built from two local databases: the user download
 * table in VideoDownloadDao and the download entity table in DownloadEntityDao. reloadData
 * rebuilds the list on resume, on a refreshing UploadStuBean event and whenever the download
 * observer sees an entity finish; it puts the finished items into the adapter's dataList and
 * counts unfinished downloads for the header. The header button's text, "管理" or "完成", is the mode
 * flag that the item holder, the observer and the bottom bar all read. Deletion runs from the
 * dialog to handler message 102, then a background thread, then message 101, which rebuilds the
 * list from the unchecked items.
 */
package com.ralvevel.hk.fragment.study

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevel.hk.MyApplication
import com.ralvevel.hk.R
import com.ralvevel.hk.bean.BaseVideoBean
import com.ralvevel.hk.bean.UploadStuBean
import com.ralvevel.hk.bean.VideoListBean
import com.ralvevel.hk.controller.download.DownloadDoingActivity
import com.ralvevel.hk.controller.download.over.DownloadDirDetailActivity
import com.ralvevel.hk.controller.download.over.DownloadLearningPathActivity
import com.ralvevel.hk.controller.html.HtmlActivity
import com.ralvevel.hk.controller.video.DetailPlayActivity
import com.ralvevel.hk.core.BaseListFragment
import com.ralvevel.hk.download.DownloadConfig
import com.ralvevel.hk.download.DownloadEntity
import com.ralvevel.hk.download.DownloadManager
import com.ralvevel.hk.download.DownloadObserver
import com.ralvevel.hk.download.user_db.VideoDownloadDao
import com.ralvevel.hk.download.video_db.DownloadEntityDao
import com.ralvevel.hk.net.ApiUrls
import com.ralvevel.hk.umeng.UmengEventReporter
import com.ralvevel.hk.utils.DownloadIdUtils
import com.ralvevel.hk.utils.file.FileUtils
import com.ralvevel.hk.utils.file.StorageUtils
import com.ralvevel.hk.utils.view.ToastUtils2
import com.ralvevel.hk.widget.HKImageView
import com.ralvevel.hk.widget.LoadingView
import com.ralvevel.hk.widget.mydialog.AgreementDialog
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder
import com.ralvevel.hk.widget.roundviwe.RoundTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 视频下载 已下载tab
 */
class DownloadOverFragment : BaseListFragment<VideoListBean.ListBean>() {
    /**
     * These getters call requireView on every access, so they work only while the fragment has a
     * view; outside that window requireView throws IllegalStateException.
     */
    private val mLoadingView get() = requireView().findViewById<LoadingView>(R.id.mLoadingView)!!
    private val mManageLayout get() = requireView().findViewById<View>(R.id.mManageLayout)!!
    private val mCommentAndFreeSpace get() = requireView().findViewById<View>(R.id.mCommentAndFreeSpace)!!
    private val mCheckAllBtn get() = requireView().findViewById<TextView>(R.id.mCheckAllBtn)!!
    private val mDelete get() = requireView().findViewById<TextView>(R.id.mDelete)!!
    private val mFreeSpaceLable get() = requireView().findViewById<TextView>(R.id.mFreeSpaceLable)!!
    private val mCommonQuestionLable get() = requireView().findViewById<TextView>(R.id.mCommonQuestionLable)!!
    private val mCommonQuestionBtn get() = requireView().findViewById<View>(R.id.mCommonQuestionBtn)!!

    /**
     * The header views stay null until createFooterView inflates the download_head layout, so code
     * that runs earlier must null-check them, as updateDownloadingLabel does.
     */
    private var headView: View? = null
    private var doingDownloadLayout: LinearLayout? = null
    private var doingDownloadLabel: TextView? = null
    private var remainNumLabel: TextView? = null
    private var overDownloadingGif: ImageView? = null
    /**
     * The text of this button is the mode flag: "管理" means browsing and "完成" means selecting for
     * deletion. bind, the item click, the observer and the delete flow all compare against these
     * exact strings.
     */
    private var manageButton: TextView? = null
    /**
     * The worker thread in deleteCheckedInBackground increases this by one per deleted video file;
     * the shown code never resets it.
     */
    var deletedCount = 0
    /**
     * Both lists are assigned fresh on the delete worker thread. unCheckList is read only by
     * handler message 101, which is sent after the worker's loop finishes filling it.
     */
    private lateinit var checkList: java.util.ArrayList<VideoListBean.ListBean>
    private lateinit var unCheckList: java.util.ArrayList<VideoListBean.ListBean>
    /**
     * Counts this user's non-album rows whose download entity exists but is not done; it is
     * recomputed from zero by reloadData and shown in the header.
     */
    private var downloadingCount = 0
    /**
     * Starts true and is kept current by the scroll listener set in setupViews, which sets it only
     * when the reported offset is 0.
     */
    private var atTop = true
    private lateinit var userDownloadController: VideoDownloadDao
    private lateinit var downloadDBController: DownloadEntityDao
    /**
     * doneList holds the finished items that reloadData copies into dataList; the manage button
     * checks its size before entering selection mode.
     */
    private val doneList: ArrayList<VideoListBean.ListBean> = ArrayList()
    private val downloadingList: ArrayList<VideoListBean.ListBean> = ArrayList()
    /**
     * Code of the message that only dismisses the progress dialog. onDestroy removes any pending
     * copy of it.
     */
    private val refreshMessage = 100

    companion object {
        /**
         * Returns a new fragment with an empty arguments bundle, so nothing needs to be passed in.
         */
        fun newInstance(): DownloadOverFragment? {
            val fragment = DownloadOverFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sets every row to the same state, then redraws all rows so their check boxes show it.
     */
    private fun setAllChecked(check: Boolean) {
        for (bean in dataList) {
            bean.isChecked = check
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Counts the checked rows and compares the count with the list size, so an empty dataList
     * counts as all checked (0 == 0).
     */
    private val isAllChecked: Boolean
        private get() {
            var num = 0
            for (bean in dataList) {
                if (bean.isChecked) {
                    num += 1
                }
            }
            return if (num == dataList.size) {
                true
            } else {
                false
            }
        }
    /**
     * Stops at the first checked row. The delete button uses it to decide between a toast and the
     * confirmation dialog.
     */
    private val hasChecked: Boolean
        private get() {
            var has = false
            for (bean in dataList) {
                if (bean.isChecked) {
                    has = true
                    break
                }
            }
            return has
        }

    /**
     * 开始删除
     */
    private fun startDelete() {
        // The deletion goes on only if the loading dialog is actually showing; message 102 then
        // calls deleteCheckedInBackground on the handler's thread.
        showLoadingDialog("正在删除，请等待")
        if (progressDialog.isShowing) {
            handler!!.sendEmptyMessage(102)
        }
    }

    /**
     * 数据刷新
     */
    private fun reloadData() {
        // Every list and counter is cleared before the query, so a reload always rebuilds the full
        // state rather than merging into the old one.
        downloadingCount = 0
        dataList.clear()
        downloadingList.clear()
        doneList.clear()
        adapter.notifyDataSetChanged()
        val videoList = ArrayList<VideoListBean.ListBean>()
        // The "download" table holds rows for all users, so each row is first filtered against the
        // logged-in userId.
        val allVideos = userDownloadController.queryAllVideos("download")
        for (bean in allVideos) {
            if (MyApplication.getInstance().userId == bean.userid) {
                // For types "1", "2", "4" to "7", and for "3" only when catalogue_id is set, a row
                // is added here only if it is an album (is_files "1"). Rows of any other type are
                // added as they are by the else branch.
                if ("1" == bean.video_type || "2" == bean.video_type || ("3" == bean.video_type && !TextUtils.isEmpty(
                        bean.catalogue_id
                    )) || "4" == bean.video_type || "5" == bean.video_type || "6" == bean.video_type || "7" == bean.video_type
                ) {
                    if ("1" == bean.is_files) {
                        val catalogueId = bean.catalogue_id
                        val catalogueType = bean.catalogue_type
                        // An album is shown only if at least one of its non-album children has a
                        // finished entity. Its download_num is overwritten with that count, so
                        // three finished children make it show "3".
                        val catalogueVideos =
                            userDownloadController.queryCatalogueVideos("download", catalogueId, catalogueType)
                        var hasDownload = false
                        var downloadedNum = 0
                        for (videoBean in catalogueVideos) {
                            if (videoBean.is_files != "1") {
                                val entity = downloadDBController.queryEntity(videoBean.video_id, videoBean.video_type)
                                if (entity != null && entity.state === DownloadEntity.State.done) {
                                    hasDownload = true
                                    downloadedNum += 1
                                }
                            }
                        }
                        if (hasDownload) {
                            bean.download_num = "" + downloadedNum
                            videoList.add(bean)
                        }
                    }
                } else {
                    videoList.add(bean)
                }
                // This runs for every row of the user, whether or not it was added above, so
                // downloadingCount also covers downloads still in progress that are not listed.
                if (bean.is_files != "1") {
                    val entity = downloadDBController.queryEntity(bean.video_id, bean.video_type)
                    if (entity != null && entity.state !== DownloadEntity.State.done) {
                        downloadingList.add(bean)
                        downloadingCount += 1
                    }
                }
            }
        }
        //显示空
        if (videoList.size <= 0 && downloadingCount == 0) {
            // With nothing finished and nothing downloading, the empty state is shown and
            // selection mode is left, because no rows remain to select.
            mLoadingView.setmEmptyHintText("您还没有下载的内容~")
            mLoadingView.notifyDataChanged(LoadingView.State.empty)
            if (manageButton != null && "完成" == manageButton!!.text.toString()) {
                manageButton!!.text = "管理"
                adapter.notifyDataSetChanged()
                mManageLayout.visibility = View.GONE
            }
            return
        }

        //计算已完成下载数量
        for (bean in videoList) {
            bean.isChecked = false
            // Albums were already checked for finished children, so they go straight into
            // doneList. Single videos join only if their entity is done.
            if ("1" == bean.is_files) {
                doneList.add(bean)
            } else {
                val entity = downloadDBController.queryEntity(bean.video_id, bean.video_type)
                if (entity != null) {
                    if (entity.state === DownloadEntity.State.done) {
                        doneList.add(bean)
                    }
                } else {
                    // A single-video row with no entity behind it is removed from the user table,
                    // so it no longer shows on later reloads.
                    if (!TextUtils.isEmpty(bean.video_id)) {
                        //如果本地无此数据，则从列表中清除
                        userDownloadController.deleteVideo("download", bean)
                    }
                }
            }
        }
        updateDownloadingLabel()
        mLoadingView.notifyDataChanged(LoadingView.State.done)
        // doneList is reversed before display, so the rows appear in the opposite order to the
        // query result.
        doneList.reverse()
        dataList.addAll(doneList)
        // When the list is scrolled away from the top, the adapter is not notified here. atTop is
        // maintained by the scroll listener set in setupViews.
        if (atTop) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 显示删除
     */
    private fun showDeleteDialog() {
        // Only the sure button starts deletion. Both buttons close the dialog first.
        val dialog = AgreementDialog(activity)
        dialog.setMessage("确定删除所选视频吗？")
            .setTitleText("删除所选内容")
            .setHideButtons(false)
            .setListener(object : AgreementDialog.AgreementListener {
                override fun onSure() {
                    dialog.dismiss()
                    startDelete()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            .show()
    }

    /**
     * 删除已选择的数据
     */
    private fun deleteCheckedInBackground() {
        // The copy is taken on the calling thread, so the worker walks a stable list even if
        // dataList is changed meanwhile.
        val checkedSnapshot = ArrayList(dataList)
        object : Thread() {
            override fun run() {
                super.run()
                checkList = ArrayList()
                unCheckList = ArrayList()
                for (bean in checkedSnapshot) {
                    if (bean.isChecked) {
                        //如果是专辑，删除下面所有已下载完成的文件
                        if ("1" == bean.is_files) {
                            val catalogueId = bean.catalogue_id
                            val catalogueType = bean.catalogue_type
                            val catalogueVideos =
                                userDownloadController.queryCatalogueVideos("download", catalogueId, catalogueType)
                            for (videoBean in catalogueVideos) {
                                if (videoBean.is_files != "1") {
                                    val videoId = videoBean.video_id
                                    val videoType = videoBean.video_type
                                    val entity = downloadDBController.queryEntity(videoId, videoType)
                                    // Only finished children are removed. A child that is still
                                    // downloading keeps its rows and files.
                                    if (entity != null && entity.state === DownloadEntity.State.done) {
                                        userDownloadController.deleteVideo("download", videoBean)
                                        downloadDBController.deleteEntity(entity)
                                        //清除专辑下面的视频数，如果所有数据为空，则直接清除专辑
                                        val oldCatalogueBean =
                                            userDownloadController.queryDownloadedCatalogueVideo(
                                                "download",
                                                catalogueId,
                                                catalogueType
                                            )
                                        val downloadNum = oldCatalogueBean.download_num
                                        var newNum = Integer.parseInt(downloadNum)
                                        newNum = newNum - 1
                                        if (newNum <= 0) {
                                            userDownloadController.deleteCatalogueVideo(
                                                "download",
                                                oldCatalogueBean
                                            )
                                        } else {
                                            //更新缓存中的类别数量
                                            oldCatalogueBean.download_num = "" + newNum
                                            userDownloadController.updateCatalogueVideo(
                                                "download",
                                                oldCatalogueBean
                                            )
                                        }
                                        // The files of a video sit in a directory under the
                                        // download root named by buildDownloadId from the video's
                                        // id and type. The same path is used for single videos
                                        // below.
                                        FileUtils.deleteDirectory(
                                            DownloadConfig.getInstance().downloadDir + "/"
                                                    + DownloadIdUtils.buildDownloadId(videoId, videoType)
                                        )
                                        deletedCount += 1
                                    }
                                }
                            }
                        } else {
                            // For a single video, the entity row, the user row and the file
                            // directory are deleted in that order.
                            checkList.add(bean)
                            //清除缓存
                            val entity = downloadDBController.queryEntity(bean.video_id, bean.video_type)
                            if (entity != null) {
                                downloadDBController.deleteEntity(entity)
                            }
                            //清除本地缓存和视频文件
                            userDownloadController.deleteVideo("download", bean)
                            FileUtils.deleteDirectory(
                                DownloadConfig.getInstance().downloadDir + "/"
                                        + DownloadIdUtils.buildDownloadId(bean.video_id, bean.video_type)
                            )
                            deletedCount += 1
                        }
                    } else {
                        unCheckList.add(bean)
                    }
                }
                //通知更新视图
                handler?.sendEmptyMessage(101)
            }
        }.start()
    }

    /**
     * 更新显示正在下载的文本
     */
    private fun updateDownloadingLabel() {
        // The labels can be null before the header is inflated; createFooterView calls this again
        // once they exist.
        if (doingDownloadLabel != null && doingDownloadLayout != null && remainNumLabel != null) {
            // With zero downloads running, the in-progress row is hidden. Otherwise it shows the
            // count, for example "剩余2个课件" for two.
            if (downloadingCount == 0) {
                doingDownloadLabel!!.visibility = View.GONE
                doingDownloadLayout!!.visibility = View.GONE
            } else {
                doingDownloadLabel!!.visibility = View.VISIBLE
                doingDownloadLayout!!.visibility = View.VISIBLE
                remainNumLabel!!.text = "剩余" + downloadingCount + "个课件"
            }
        }
    }

    /**
     * The view built here is the list header, not a footer; setupViews sets adapter.hasHeader so
     * the adapter treats it as one.
     */
    override fun createFooterView(viewGroup: ViewGroup?): View? {
        headView = LayoutInflater.from(activity).inflate(R.layout.download_head, viewGroup, false)
        doingDownloadLayout = headView!!.findViewById(R.id.mDoingDownloadLayout)
        doingDownloadLabel = headView!!.findViewById(R.id.mDoingDownLable)
        remainNumLabel = headView!!.findViewById(R.id.mRemainNum)
        overDownloadingGif = headView!!.findViewById(R.id.mOverDownloadingGif)
        manageButton = headView!!.findViewById(R.id.mToolbar)
        // Tapping the in-progress row opens the screen for downloads that are still running.
        doingDownloadLayout!!.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    activity,
                    DownloadDoingActivity::class.java
                )
            )
        })
        // Switching mode also redraws all rows, because bind shows the check boxes from the
        // button's text. The bottom bar swaps between the delete controls and the free-space row.
        manageButton!!.setOnClickListener(View.OnClickListener {
            UmengEventReporter.reportEvent(activity, "C1703008")
            // In the empty state, or when nothing is finished, the click stays in its current mode
            // and only shows the "no data" toast.
            if (mLoadingView.state != LoadingView.State.empty) {
                if (doneList.size > 0) {
                    if ("管理" == manageButton!!.text.toString()) {
                        manageButton!!.text = "完成"
                        adapter.notifyDataSetChanged()
                        mManageLayout.visibility = View.VISIBLE
                        mCommentAndFreeSpace.visibility = View.GONE
                    } else {
                        manageButton!!.text = "管理"
                        adapter.notifyDataSetChanged()
                        mManageLayout.visibility = View.GONE
                        mCommentAndFreeSpace.visibility = View.VISIBLE
                    }
                    return@OnClickListener
                }
            }
            ToastUtils2.showToast(activity, "当前没有数据")
        })
        updateDownloadingLabel()
        return headView
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val convertView = LayoutInflater.from(context).inflate(R.layout.download_over_item, parent, false)
        return Holder(convertView)
    }


    /**
     * 负责用来显示回调数据
     */
    inner class Holder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * item is reassigned on every bind. The click and check listeners created in bind read it,
         * so they always act on the row last bound to this holder.
         */
        private var item: VideoListBean.ListBean? = null
        private var coverImage: HKImageView? = itemView.findViewById(R.id.mVideoImage)
        private var titleLabel: TextView? = itemView.findViewById(R.id.mTitleLable)
        private var lengthLabel: TextView? = itemView.findViewById(R.id.mVideoLengthLable)
        private var checkBox: CheckBox? = itemView.findViewById(R.id.mChechBox)
        private var studyTag: RoundTextView? = itemView.findViewById(R.id.mIsAlreadyStudy)
        override fun bind(position: Int) {
            // The nullable field is set first so the check listener can reach it, and is then
            // shadowed by a local non-null copy for the rest of bind.
            item = dataList[position]
            val item = item!!
            titleLabel!!.text = item.video_titel
            //不同类型区分显示
            if ("1" == item.is_files) {
                lengthLabel!!.text = "已下载" + item.download_num + "节课"
                coverImage!!.setmBottomLeftText("共" + item.download_num + "节")
                coverImage!!.setBottomLeftTextSize(12)
                coverImage!!.setBottomLeftLablePadding(30, 10, 10, 10)
            } else {
                lengthLabel!!.text = "视频时长：" + item.video_duration
                coverImage!!.setmBottomLeftText("")
                coverImage!!.setBottomLayoutVis(false)
            }
            coverImage!!.loadImage(item.img_cover_url, R.drawable.list_empty)
            // Check boxes are visible only in selection mode, when the button reads "完成".
            checkBox!!.visibility = if ("管理" == manageButton!!.text.toString()) View.GONE else View.VISIBLE
            // The unstudied tag shows only on single videos not yet marked as studied locally.
            studyTag!!.visibility =
                if ("1" == item.is_local_study) View.GONE else if ("1" == item.is_files) View.GONE else View.VISIBLE
            // The listener left from the previous bind is still attached here, but item was
            // already reassigned, so it writes the current row's own value back to it rather than
            // touching the old row.
            checkBox!!.isChecked = item.isChecked

            //非编辑状态打开详情，编辑状态切换选中
            itemView.setOnClickListener(View.OnClickListener {
                // In browse mode a tap opens the album or video; in selection mode it toggles the
                // row's check.
                if ("管理" == manageButton!!.text.toString()) {
                    //显示课件详情
                    if ("1" == item.is_files) {
                        openLearningPath(item)
                    } else {
                        // Opening a single video marks it studied in the user table first, so the
                        // tag stays hidden after the next reload.
                        studyTag!!.visibility = View.GONE
                        item.is_local_study = "1"
                        userDownloadController.updateVideo("download", item)
                        openDetailPage()
                    }
                } else {
                    // The new state comes from the check box's current state and is applied
                    // through the adapter refresh, not by ticking the box directly.
                    item.setChecked(!checkBox!!.isChecked())
                    adapter.notifyDataSetChanged()
                    mDelete.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.priceColor
                        )
                    )
                }
            })
            //选中按钮监听
            checkBox!!.setOnCheckedChangeListener { compoundButton, b ->
                this@Holder.item!!.setChecked(b)
                // Each change re-checks every row, so the select-all label flips to "取消全选" as soon
                // as the last row is ticked.
                if (isAllChecked) {
                    mCheckAllBtn.text = "取消全选"
                } else {
                    mCheckAllBtn.text = "全选"
                }
            }
        }

        /**
         * 开启学习路径
         */
        private fun openLearningPath(bean: VideoListBean.ListBean?) {
            // Album types "2", "3" and "4" open the directory detail screen; every other album
            // type opens the learning path screen, which also gets the title.
            UmengEventReporter.reportEvent(activity, "C1704003")
            if ("2" == bean!!.video_type || "4" == bean.video_type || "3" == bean.video_type) {
                val intent = Intent(activity, DownloadDirDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("dir_bean", bean)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                val intent = Intent(activity, DownloadLearningPathActivity::class.java)
                val b = Bundle()
                b.putSerializable("dir_bean", bean)
                b.putString("title", bean.video_titel)
                intent.putExtras(b)
                startActivity(intent)
            }
        }

        /**
         * 开启详情页面
         */
        private fun openDetailPage() {
            // Builds a fresh BaseVideoBean from the row's id, title, type and cover, with from set
            // to 1, and passes it to the player under the key "bean".
            val intent = Intent(activity, DetailPlayActivity::class.java)
            val b = Bundle()
            val bean = BaseVideoBean()
            bean.video_id = item!!.video_id
            bean.video_titel = item!!.video_titel
            bean.video_type = item!!.video_type
            bean.img_cover_url_big = item!!.img_cover_url
            bean.from = 1
            if ("4" == item!!.video_type) {
                bean.video_type = "4"
            } else {
                bean.video_type = item!!.video_type
            }
            b.putSerializable("bean", bean)
            intent.putExtras(b)
            startActivity(intent)
        }
    }

    /**
     * The EventBus registration here is undone in onDestroy. The two DAO fields are set here, so
     * reloadData only works after this has run.
     */
    override fun setupViews(view: View?) {
        super.setupViews(view)
        EventBus.getDefault().register(this)
        userDownloadController = VideoDownloadDao.getInstance(activity)
        downloadDBController = DownloadEntityDao.getInstance(activity)
        adapter.hasHeader = true
        // Tracks whether the list is at offset 0; reloadData reads this to decide whether to
        // redraw.
        pullRecyclerView.setScrollStateListener { y -> atTop = y == 0 }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Pending refresh messages are dropped and the handler is cleared, so a delete worker that
        // finishes later sends nothing.
        handler!!.removeMessages(refreshMessage)
        handler = null
    }

    /**
     * Events that are null or carry no refresh flag are ignored; otherwise the whole list is
     * rebuilt.
     */
    @Subscribe
    fun onEvents(bean: UploadStuBean?) {
        if (bean == null) {
            return
        }
        if (bean.isRefresh) {
            reloadData()
        }
    }

    /**
     * Puts the loading view into its loading state until reloadData sets done or empty. If the
     * free-space text is empty, the method returns before the help link is underlined.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        pullRecyclerView.setEnablePullToEnd(false)
        mLoadingView.notifyDataChanged(LoadingView.State.ing)
        val freeSpace = StorageUtils.getAvailableSpaceText()
        if (TextUtils.isEmpty(freeSpace)) {
            return
        }
        mFreeSpaceLable.text = freeSpace
        mCommonQuestionLable.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG) //下划线
        mCommonQuestionLable.paint.setAntiAlias(true) // 抗锯齿
    }

    /**
     * Pulling does not reload anything; the refresh is marked complete at once with the same
     * state.
     */
    override fun onPull(state: Int) {
        super.onPull(state)
        pullRecyclerView.onRefreshCompleted(state)
    }

    /**
     * The list is rebuilt on every resume, so deletions or downloads made on other screens show up
     * when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        //更新下载数目
        reloadData()
        //增加下载监听
        DownloadManager.getInstance(activity).addObserver(downloadListener)
    }

    override fun afterViewCreated() {
        super.afterViewCreated()
        mCheckAllBtn.setOnClickListener(View.OnClickListener {
            // The label tracks the state: a tap with "全选" checks every row, and any other label
            // clears them.
            if ("全选" == mCheckAllBtn.text.toString()) {
                setAllChecked(true)
                mCheckAllBtn.text = "取消全选"
            } else {
                setAllChecked(false)
                mCheckAllBtn.text = "全选"
            }
        })
        mDelete.setOnClickListener(View.OnClickListener {
            // Deletion needs at least one checked row; otherwise only a toast is shown.
            if (!hasChecked) {
                ToastUtils2.showToast(activity, "您还未选择视频")
            } else {
                showDeleteDialog()
            }
        })
        // The help link opens the download FAQ page from ApiUrls in the in-app web screen.
        mCommonQuestionBtn.setOnClickListener(View.OnClickListener {
            val intent = Intent(activity, HtmlActivity::class.java)
            intent.putExtra("web_url", ApiUrls.getDownloadProblemUrl())
            startActivity(intent)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_over
    }

    /**
     * Reloads when an entity reaches the done state, but not in selection mode, so a rebuild never
     * clears the user's checks.
     */
    private val downloadListener: DownloadObserver = object : DownloadObserver() {
        override fun onEntityChanged(entity: DownloadEntity) {
            //如果是非管理状态，则监听更新下载数量
            if ("完成" != manageButton!!.text.toString()) {
                if (entity.state === DownloadEntity.State.done) {
                    reloadData()
                }
            }
        }
    }

    /**
     * Handler() without a Looper binds to the thread that creates the fragment. Its messages
     * therefore run there: 100 closes the dialog, 102 starts the delete worker, and 101 applies
     * its result.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler? = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                refreshMessage -> {
                    dismissProgress()
                }
                101 -> {
                    // The list is rebuilt from the worker's unChecked items. Checked single videos
                    // and checked albums are both left out.
                    dataList.clear()
                    dataList.addAll(unCheckList)
                    // When rows remain, selection mode is left and the bottom bar is hidden. When
                    // none remain, only the empty state is shown.
                    if (dataList.size <= 0) {
                        mLoadingView.setmEmptyHintText("您还没有下载的内容~")
                        mLoadingView.notifyDataChanged(LoadingView.State.empty)
                    } else {
                        manageButton!!.text = "管理"
                        mManageLayout.visibility = View.GONE
                    }
                    adapter.notifyDataSetChanged()
                    dismissProgress()
                }
                102 -> {
                    deleteCheckedInBackground()
                }
            }
        }
    }


}
