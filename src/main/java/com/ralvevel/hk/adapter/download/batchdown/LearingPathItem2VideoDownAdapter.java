/*
 * Binds the second-level rows of a learning path for batch download, each with a title, a
 * checkbox, a tag view and a nested list of its own children. Each bind checks the local download
 * database and sets one of three states: not downloadable, already downloaded by the current user,
 * or selectable. Downloadable rows get a nested LearingPathItem3VideoDownAdapter over their
 * children. A tap on this row and a selection inside the nested list are both reported to the same
 * OnChildSelectListener. On each such bind the nested list is scrolled to positions[2].
 */
package com.ralvevel.hk.adapter.download.batchdown;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.colorutil.NightResourceMapper;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

public class LearingPathItem2VideoDownAdapter extends BaseAdapter<RouteBatchDownloadBean.DirListBean.ChildrenBeanX,
        LearingPathItem2VideoDownAdapter.ChildHolder> {
    private String itemKey;
    /**
     * Only index 2 is read, as the scroll target for each nested list, so the array needs at least
     * three entries.
     */
    private int[] positions;

    private final VideoDownloadDao downloadDb;

    public LearingPathItem2VideoDownAdapter(Context context, List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> data, String itemKey, int[] positions) {
        super(context, data);
        this.itemKey = itemKey;
        this.positions = positions;
        downloadDb = VideoDownloadDao.getInstance(context);

    }

    @Override
    protected void onBindItem(ChildHolder holder, int position) {

        holder.title.setText(data.get(position).getTitle());
        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The label is reset here because the non-downloadable branch below never touches it, so a
        // recycled holder would otherwise keep showing it.
        holder.localLabel.setVisibility(View.GONE);

        holder.recyclerView.setVisibility(View.VISIBLE);
        holder.exerImg.setVisibility(View.GONE);
        VideoListBean.ListBean bean = downloadDb.queryVideo("download", data.get(position).getVideo_id(), data.get(position).getVideo_type());
        // A local download only counts if it belongs to the current user.
        if (bean != null) {
            if (!MyApplication.getInstance().getUserId().equals(bean.getUserid())) {
                bean = null;
            }
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        // Non-downloadable rows are greyed, and their nested list and row tap are cleared. The
        // nested list and row tap handling below are set up just for downloadable rows.
        if (data.get(position).getCan_download() != 1) {
            // Clearing the adapter drops any nested list that a recycled holder showed for a
            // downloadable row.
            holder.recyclerView.setAdapter(null);
            holder.lin.setOnClickListener(null);
            holder.checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_style_un));
            holder.checkBox.setClickable(false);
            holder.checkBox.setChecked(false);
            holder.title.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
            // Unavailable rows give the tag view a grey fill and hint-colored text, the same as
            // the downloaded state below.
            holder.tagView.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.Cf3f3f6));
            holder.tagView.setTextColor(ContextCompat.getColor(context, R.color.textHintColor));
        } else {
            if (bean != null) {
                holder.localLabel.setVisibility(View.VISIBLE);
                holder.checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_style_un));
                holder.checkBox.setClickable(false);
                holder.checkBox.setChecked(false);
                holder.title.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
                holder.tagView.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.Cf3f3f6));
                holder.tagView.setTextColor(ContextCompat.getColor(context, R.color.textHintColor));
            } else {
                holder.localLabel.setVisibility(View.GONE);
                holder.checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_style));
                holder.checkBox.setClickable(true);
                holder.checkBox.setChecked(data.get(position).isChecked());
                // Checked rows turn orange, and bold only for is_default; unchecked default rows
                // are bold orange too, and the others use the night-mapped title color.
                if (data.get(position).isChecked()) {
                    if (data.get(position).isIs_default()) {
                        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.CFF8A00));
                } else {
                    if (data.get(position).isIs_default()) {
                        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.CFF8A00));
                    } else {
                        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        holder.title.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
                    }
                }


                // Selectable rows give the tag its light fill and label color, which restores it
                // on holders recycled from greyed rows.
                holder.tagView.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.CEEF5FF));
                holder.tagView.setTextColor(ContextCompat.getColor(context, R.color.labelColor));
            }
            // The nested list is built for downloaded and selectable rows alike, so a downloaded
            // row still lists its children; a new adapter and layout manager are created on every
            // bind.
            LearingPathItem3VideoDownAdapter adapter = new LearingPathItem3VideoDownAdapter(context, data.get(position).getChildren());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(adapter);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The checkbox is made unclickable so checks change only through the row tap, which
            // edits the bean.
            holder.checkBox.setClickable(false);
            holder.lin.setOnClickListener(null);
            // bean is reassigned above, so it isn't effectively final and can't be captured by the
            // anonymous listener; this copy can.
            VideoListBean.ListBean localBean = bean;
            holder.lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Downloaded rows get this listener too but ignore taps, which keeps them
                    // unchecked.
                    if (localBean != null) return;
                    if (holder.checkBox.getVisibility() == View.VISIBLE) {
                        data.get(position).setChecked(!data.get(position).isChecked());
                        // Only this row is rebound, which rebuilds its nested adapter and scrolls
                        // it to positions[2] again.
                        notifyItemChanged(position);
                        if (childListener == null) return;
                        childListener.onSelected();
                    }
                }
            });
            // Selections inside the nested list are forwarded to the same listener, so the host
            // gets one kind of callback for either level; nothing happens when no listener is set.
            adapter.setSelectionListener(new LearingPathItem3VideoDownAdapter.SelectionListener() {
                @Override
                public void onSelected() {
                    if (childListener != null) childListener.onSelected();
                }
            });
            // For example, positions {0, 1, 4} scrolls each downloadable row's nested list so its
            // child at index 4 comes into view.
            holder.recyclerView.scrollToPosition(positions[2]);
        }
    }


    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildHolder(inflater.inflate(R.layout.batch_common_and_pgc_item, parent, false));
    }

    class ChildHolder extends BaseHolder {
        private TextView title;
        private TextView localLabel;

        private CheckBox checkBox;
        private RecyclerView recyclerView;
        private LinearLayout lin;
        private RoundTextView tagView;
        private ImageView exerImg;


        public ChildHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.mTextView);
            localLabel = itemView.findViewById(R.id.mLocalLable);
            checkBox = itemView.findViewById(R.id.mChechBox);
            recyclerView = itemView.findViewById(R.id.xRecyclerView);
            lin = itemView.findViewById(R.id.mLin);
            tagView = itemView.findViewById(R.id.mIsExercise);
            exerImg = itemView.findViewById(R.id.mExerImg);
        }
    }

    public void setChildListener(OnChildSelectListener listener) {
        this.childListener = listener;
    }

    /**
     * Receives selection changes from this list and from every nested list; it may be null.
     */
    private OnChildSelectListener childListener;

    public interface OnChildSelectListener {
        void onSelected();

    }
}
