/*
 * Shows the chapter level of the downloaded-content screen. Each row holds a chapter title and a
 * nested DownloadLearningPathAdapter2 list of that chapter's sections. On each bind, the chapter's
 * sections and their child videos are scanned to see whether anything in the chapter has finished
 * downloading. A chapter with nothing finished has both its title and its nested list hidden.
 * Selection events from the nested adapters are forwarded to DataChangeListener. The shared
 * scrollPositions array supplies the nested scroll index.
 */
package com.ralvevel.hk.adapter.download.learningpath;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;

import java.util.List;

public class DownloadLearningPathAdapter extends BaseAdapter<RouteBatchDownloadBean.DirListBean, DownloadLearningPathAdapter.ChapterHolder> {

    private int[] scrollPositions;

    private DataChangeListener dataListener;

    private PositionListener positionListener;

    public DownloadLearningPathAdapter(Context context, List<RouteBatchDownloadBean.DirListBean> chapterList, int[] scrollPositions) {
        super(context, chapterList);
        this.scrollPositions = scrollPositions;
    }

    @Override
    protected void onBindItem(ChapterHolder holder, int position) {
        holder.titleView.setText(data.get(position).getTitle());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.chapterList.setLayoutManager(layoutManager);
        String chapter_id = data.get(position).getChapter_id();
        // The chapter id goes to the section adapter. There, an empty id makes a tapped section
        // open the local player instead of the detail player.
        DownloadLearningPathAdapter2 adapter = new DownloadLearningPathAdapter2(context, data.get(position).getChildren(), scrollPositions,chapter_id);
        adapter.setSelectionListener(new DownloadLearningPathAdapter2.SelectionListener() {
            @Override
            public void onSelected() {
                if (dataListener != null) {
                    dataListener.onDataChanged();
                }
            }
        });
        holder.chapterList.setAdapter(adapter);
        // scrollPositions must have at least two elements for this index.
        holder.chapterList.scrollToPosition(scrollPositions[1]);

        // Stays false unless some section or child video has a local record and a download entity
        // in the done state.
        boolean hasDownloaded = false;
//        validate parent, its sections, and their children
        RouteBatchDownloadBean.DirListBean item = data.get(position);
        // A null chapter or a null children list leaves the flag false, so the chapter is hidden.
        if (item != null && item.getChildren() != null) {
            for (int i = 0; i < item.getChildren().size(); i++) {
                // parent chapter items
                String video_id = item.getChildren().get(i).getVideo_id();
                String video_type = item.getChildren().get(i).getVideo_type();
                // A record in the user download table is not enough on its own. The matching
                // DownloadEntity must also be in the done state, so a download that is in progress
                // or failed does not count.
                VideoListBean.ListBean video = VideoDownloadDao.getInstance(context).queryVideo("download", video_id, video_type);

                if (video != null) {
                    // The type is passed as a String by concatenating it with "".
                    DownloadEntity tmp = DownloadEntityDao.getInstance(context).queryEntity(video_id, video_type + "");
                    if (tmp != null && tmp.state == DownloadEntity.State.done) {
                        hasDownloaded = true;
                        break;
                    }
                }

                // The inner loop assumes each section's children list is non-null.
                List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> childList = item.getChildren().get(i).getChildren();
                boolean childHasDown = false;
                for (int j = 0; j < childList.size(); j++) {
                    String video_id_son = childList.get(j).getVideo_id();
                    String video_type_son = childList.get(j).getVideo_type();
                    VideoListBean.ListBean videoSon = VideoDownloadDao.getInstance(context).queryVideo("download", video_id_son, video_type_son);
                    if (videoSon != null) {
                        DownloadEntity tmpSon = DownloadEntityDao.getInstance(context).queryEntity(video_id_son, video_type_son + "");
                        if (tmpSon != null && tmpSon.state == DownloadEntity.State.done) {
                            hasDownloaded = true;
                            childHasDown = true;
                            break;
                        }
                    }

                }

                // The inner break only leaves the child loop, so this check also stops the section
                // loop. For example, if no video in section 0 is done and child 2 of section 1 is
                // done, the scan stops there.
                if (childHasDown) {
                    break;
                }

            }
        }

        // Only the title and the nested list are hidden. The row's own item view stays in the
        // list.
        if (!hasDownloaded) {
            holder.titleView.setVisibility(View.GONE);
            holder.chapterList.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.chapterList.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.learning_path_item, parent, false);
        return new ChapterHolder(itemView);
    }

    /**
     * Fired when a section or child video selection changes anywhere under this list.
     */
    public void setDataChangeListener(DataChangeListener listener) {
        this.dataListener = listener;
    }

    public interface DataChangeListener { void onDataChanged();}

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    public interface PositionListener {
        void onPositionChanged(int newIndex);
    }

    class ChapterHolder extends BaseHolder {
        private TextView titleView;
        private RecyclerView chapterList;

        public ChapterHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mTextView);
            chapterList = itemView.findViewById(R.id.mRecyclerView);
        }
    }
}
