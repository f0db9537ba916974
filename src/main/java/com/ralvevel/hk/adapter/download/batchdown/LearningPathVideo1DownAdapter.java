/*
 * Shows the chapter level of the batch-download picker: each row shows a chapter title above a
 * nested list. The nested list is built from the chapter's children with
 * LearingPathItem2VideoDownAdapter. Selection events from that nested adapter are forwarded to
 * DataChangeListener. The scrollPositions array is shared by reference with every nested adapter,
 * and index 1 sets where each nested list scrolls.
 */
package com.ralvevel.hk.adapter.download.batchdown;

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

import java.util.List;

public class LearningPathVideo1DownAdapter extends BaseAdapter<RouteBatchDownloadBean.DirListBean, LearningPathVideo1DownAdapter.ChapterHolder> {

    private int[] scrollPositions;

    private DataChangeListener dataListener;

    private PositionListener positionListener;

    private String chapterId;

    public LearningPathVideo1DownAdapter(Context context, List<RouteBatchDownloadBean.DirListBean> chapterList,
                                         String chapterId, int[] scrollPositions, int currentIndex) {
        super(context, chapterList);
        this.chapterId = chapterId;
        // The array is stored, not copied, so the caller and the nested adapters all see the same
        // slots.
        this.scrollPositions = scrollPositions;
    }

    @Override
    protected void onBindItem(ChapterHolder holder, int position) {

        holder.titleView.setText(data.get(position).getTitle());
        // A fresh layout manager and adapter are made on every bind, so the nested list is rebuilt
        // each time the row rebinds. Any selection must therefore persist in the beans, not in the
        // nested views.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.chapterList.setLayoutManager(layoutManager);
        LearingPathItem2VideoDownAdapter adapter = new LearingPathItem2VideoDownAdapter(context, data.get(position).getChildren(),chapterId,scrollPositions);
        adapter.setChildListener(new LearingPathItem2VideoDownAdapter.OnChildSelectListener() {
            @Override
            public void onSelected() {
                // The listener is optional. Without one, a selection change in the nested list is
                // not reported upward.
                if (dataListener != null) {
                    dataListener.onDataChanged();
                }
            }
        });
        holder.chapterList.setAdapter(adapter);
        // scrollPositions must have at least two elements, or this throws
        // ArrayIndexOutOfBoundsException. Every chapter row scrolls its nested list to the same
        // index.
        holder.chapterList.scrollToPosition(scrollPositions[1]);

    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.learning_path_item, parent, false);
        return new ChapterHolder(itemView);
    }

    public void setDataChangeListener(DataChangeListener listener) {
        this.dataListener = listener;
    }

    /**
     * Fired when any section or video under any chapter changes selection.
     */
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
