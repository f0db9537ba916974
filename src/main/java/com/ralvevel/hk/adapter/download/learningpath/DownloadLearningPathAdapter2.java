/*
 * Binds the section rows of the downloaded-content screen. Each row shows a bold section title, a
 * header for the section's own video and a nested DownloadLearningPathAdapter3 list of child
 * videos. The header is visible only when the section video was downloaded under the current user
 * id and its DownloadEntity is done. The checkbox appears only while
 * DownloadLearningPathActivity.manageMode is 1. Tapping the header in that mode toggles the
 * section's checked flag. Outside that mode, the tap marks the video as studied in the database
 * and opens a player. Row toggles and checks in the nested list both go to SelectionListener.
 */
package com.ralvevel.hk.adapter.download.learningpath;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.download.over.DownloadLearningPathActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.HashMap;
import java.util.List;

public class DownloadLearningPathAdapter2 extends BaseAdapter<RouteBatchDownloadBean.DirListBean.ChildrenBeanX, DownloadLearningPathAdapter2.VideoHolder> {

    private SelectionListener selectionListener;

    /**
     * The array is shared by reference with the parent adapter, and this adapter reads index 2.
     */
    private int[] scrollPositions;

    private String chapterId;


    private final VideoDownloadDao downloadDb;

    public DownloadLearningPathAdapter2(Context context, List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> sectionList, int[] scrollPositions, String chapterId) {
        super(context, sectionList);
        this.scrollPositions = scrollPositions;
        this.chapterId = chapterId;

        // Every bind and every tap uses this single instance for lookups and updates.
        downloadDb = VideoDownloadDao.getInstance(context);
    }

    @Override
    protected void onBindItem(VideoHolder holder, int position) {

            holder.titleView.setText(data.get(position).getTitle());
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The single-argument setTextSize uses scaled pixels, so this is 14sp.
            holder.titleView.setTextSize(14);
            holder.checkBox.setChecked(data.get(position).isChecked());
            holder.childList.setVisibility(View.VISIBLE);

            VideoListBean.ListBean localItem = downloadDb.queryVideo("download",
                    data.get(position).getVideo_id(),
                    data.get(position).getVideo_type());
            // A record owned by a different user counts as absent, which hides the header below.
            if (localItem != null && !MyApplication.getInstance().getUserId().equals(localItem.getUserid())) {
                localItem = null;
            }

    //        item has local data
            if (localItem != null) {
                // The entity is looked up by the record's video id and the bean's video type. The
                // header shows only for the done state, so a partial or failed download hides it.
                DownloadEntity tmp = DownloadEntityDao.getInstance(this.context).queryEntity(localItem.getVideo_id(),data.get(position).getVideo_type());
                if (tmp != null && tmp.state == DownloadEntity.State.done){
                    holder.container.setVisibility(View.VISIBLE);
                }else{
                    holder.container.setVisibility(View.GONE);
                }
                // The study tag shows until the record's is_local_study flag equals "1". The tap
                // handler below sets that flag.
                holder.studyTag.setVisibility("1".equals(localItem.getIs_local_study()) ? View.GONE : View.VISIBLE);

            }else{
                // Without a local record the header is hidden, but the child list stays visible.
                holder.container.setVisibility(View.GONE);
            }

            // manageMode is a static field read at bind time. A change to it shows up only after
            // the rows are rebound.
            holder.checkBox.setVisibility(DownloadLearningPathActivity.manageMode == 1 ? View.VISIBLE : View.GONE);

            // A new child adapter is created on every bind, so child check state must persist in
            // the beans.
            DownloadLearningPathAdapter3 videoAdapter = new DownloadLearningPathAdapter3(this.context, data.get(position).getChildren(),chapterId);
            LinearLayoutManager videoLayoutManager = new LinearLayoutManager(this.context);
            holder.childList.setLayoutManager(videoLayoutManager);
            holder.childList.setAdapter(videoAdapter);

            videoAdapter.setOnItemCheckedListener(new DownloadLearningPathAdapter3.OnItemCheckedListener() {
                @Override
                public void onCheckChanged() {
                    if (selectionListener != null) {
                        selectionListener.onSelected();
                    }
                }
            });

            // The checkbox does not take taps itself. Toggling goes through the container listener
            // below.
            holder.checkBox.setClickable(false);
            holder.container.setOnClickListener(null);

            // localItem is reassigned above, so it needs a final copy before the anonymous
            // listener can capture it.
            final VideoListBean.ListBean capturedLocalItem = localItem;
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox's visibility stands in for manage mode here. A visible checkbox
                    // means the tap toggles selection, and a hidden one means it plays the video.
                    if (holder.checkBox.getVisibility() == View.VISIBLE) {
                        data.get(position).setChecked(!data.get(position).isChecked());
                        // notifyDataSetChanged rebinds every section, which also rebuilds every
                        // nested child adapter.
                        notifyDataSetChanged();
                        if (selectionListener == null) return;
                        selectionListener.onSelected();
                    } else {

                        // The tag is hidden at once and the flag is written to the database, so
                        // the next bind keeps the tag hidden.
                        holder.studyTag.setVisibility(View.GONE);
                        if (capturedLocalItem != null) {
                            capturedLocalItem.setIs_local_study("1");
                            downloadDb.updateVideo("download", capturedLocalItem);
                        }

                        RouteBatchDownloadBean.DirListBean.ChildrenBeanX clickedItem = data.get(position);

                        // A null or empty chapterId sends the tap to local playback. Otherwise the
                        // detail player opens with chapter statistics.
                        if (TextUtils.isEmpty(chapterId)) {
                            openLocalVideo(clickedItem);
                        } else {
                            openDetailPlayer(clickedItem);
                        }
                    }
                }
            });

            holder.childList.scrollToPosition(scrollPositions[2]);

    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.download_common_and_pgc_item, parent, false);
        return new VideoHolder(itemView);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public interface SelectionListener {
        void onSelected();
    }

    /**
     * Builds a BaseVideoBean from the section's id, title, type and cover with from set to 1. It
     * passes the bean under "bean" and sets isLocalVideo to true for BaseVideoActivity.
     */
    private void openLocalVideo(RouteBatchDownloadBean.DirListBean.ChildrenBeanX child) {
        Intent intent = new Intent(context, BaseVideoActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(child.getVideo_id());
        videoBean.setVideo_titel(child.getTitle());
        videoBean.setVideo_type(child.getVideo_type());
        videoBean.setImg_cover_url_big(child.getImg_cover_url());
        videoBean.setFrom(1);

        if("4".equals(child.getVideo_type())){
            videoBean.setVideo_type("4");
        }else{
            videoBean.setVideo_type(child.getVideo_type());
        }

        bundle.putSerializable("bean", videoBean);
        bundle.putBoolean("isLocalVideo",true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens DetailPlayActivity with a bean that takes its title from getVideo_title, not getTitle.
     * chapter_id is always put in the statistics map, and section_id only when it is non-empty.
     */
    private void openDetailPlayer(RouteBatchDownloadBean.DirListBean.ChildrenBeanX child) {
        Intent intent = new Intent(context, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(child.getVideo_id());
        videoBean.setVideo_type(child.getVideo_type());
        videoBean.setVideo_titel(child.getVideo_title());
        videoBean.setFrom(1);

        HashMap<String, String> statisticsMap = new HashMap<>();
        statisticsMap.put("chapter_id", chapterId);
        if (!TextUtils.isEmpty(child.getSection_id())) {
            statisticsMap.put("section_id", child.getSection_id());
        }

        BaseVideoBean.Statistics statistics = new BaseVideoBean.Statistics(statisticsMap);
        videoBean.setStatistics(statistics);

        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Caches the section row's view lookups. container is the clickable header, and childList
     * holds the nested videos.
     */
    class VideoHolder extends BaseHolder {
        private TextView titleView;
        private CheckBox checkBox;
        private RecyclerView childList;
        private LinearLayout container;
        private RoundTextView studyTag;
        private ImageView exerciseImage;

        public VideoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mTextView);
            checkBox = itemView.findViewById(R.id.mChechBox);
            childList = itemView.findViewById(R.id.mRecyclerView);
            container = itemView.findViewById(R.id.mLin);
            studyTag = itemView.findViewById(R.id.mIsAlreadyStudy);
            exerciseImage = itemView.findViewById(R.id.mExerImg);
        }
    }
}
