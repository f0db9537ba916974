/*
 * Binds the leaf video rows of a batch-download picker, where each row shows a video title, a
 * checkbox and a practice tag and icon. On each bind, the row looks up the video's local download
 * record and ignores any record stored under another user id. The row then takes one of three
 * states: not downloadable, already downloaded, or selectable. Only selectable rows react to taps.
 * Selection lives in the bean's checked flag, not in the view. A tap flips that flag, rebinds the
 * row and notifies the owner through SelectionListener, so the owner can recount the selection.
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

public class LearingPathItem3VideoDownAdapter extends BaseAdapter<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean, LearingPathItem3VideoDownAdapter.VideoHolder> {

    private SelectionListener selectionListener;

    /**
     * This field initializer runs after the super constructor returns, so it reads the `context`
     * that the base class holds at that point.
     */
    private final VideoDownloadDao downloadDb = VideoDownloadDao.getInstance(context);

    public LearingPathItem3VideoDownAdapter(Context context, List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected void onBindItem(VideoHolder holder, int position) {
        // The typeface, tag and icon are reset on every bind because holders are recycled.
        // Otherwise a bold title or a hidden icon from another row could carry over.
        holder.titleView.setText(data.get(position).getVideo_title());
        holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.exerciseTag.setVisibility(View.GONE);
        holder.exerciseImage.setVisibility(View.VISIBLE);

        // This runs one database query per bind, keyed by the "download" table name, the video id
        // and the video type.
        VideoListBean.ListBean localItem = downloadDb.queryVideo("download",
                data.get(position).getVideo_id(),
                data.get(position).getVideo_type());
        // a download that belongs to another user counts as not downloaded
        if (localItem != null && !MyApplication.getInstance().getUserId().equals(localItem.getUserid())) {
            localItem = null;
        }

        // Any value other than 1, including 0, makes the row not downloadable. Such a row is
        // greyed out, shows an unchecked and unclickable checkbox, and gets no click listener.
        if (data.get(position).getCan_download() != 1) {
            holder.localLabel.setVisibility(View.GONE);
            // Clearing the listener stops a recycled holder from keeping a toggle handler bound to
            // a different position.
            holder.container.setOnClickListener(null);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_style_un));
            holder.checkBox.setClickable(false);
            holder.checkBox.setChecked(false);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.textHintColor));
            holder.exerciseTag.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.Cf3f3f6));
            holder.exerciseTag.setTextColor(ContextCompat.getColor(context, R.color.textHintColor));
            holder.exerciseImage.setImageResource(R.drawable.ic_practice_filled_v2_10_2);
        } else {
            // A video the current user already downloaded looks like a disabled row with the local
            // label shown. Its checkbox is forced unchecked whatever the bean's flag says.
            if (localItem != null) {
                holder.localLabel.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_style_un));
                holder.checkBox.setClickable(false);
                holder.checkBox.setChecked(false);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.textHintColor));
                holder.exerciseTag.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.Cf3f3f6));
                holder.exerciseTag.setTextColor(ContextCompat.getColor(context, R.color.textHintColor));
                holder.exerciseImage.setImageResource(R.drawable.ic_practice_filled_v2_10_2);
            } else {
                holder.localLabel.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_style));
                holder.checkBox.setClickable(true);
                // Only in this branch does the checkbox mirror the bean's checked flag.
                holder.checkBox.setChecked(data.get(position).isChecked());
                // The title style follows the checked flag and the default flag. Checked rows get
                // an orange title, bold only if default. Unchecked default rows are also orange
                // and bold. Unchecked non-default rows use the normal title colour mapped for
                // night mode. For example, checked=false with is_default=true gives a bold orange
                // title.
                if (data.get(position).isChecked()) {
                    if(data.get(position).isIs_default()){
                        holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }else {
                        holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.CFF8A00));
                } else {
                    if(data.get(position).isIs_default()){
                        holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.CFF8A00));
                    }else {
                        holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        holder.titleView.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
                    }
                }

                holder.exerciseTag.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.CEEF5FF));
                holder.exerciseTag.setTextColor(ContextCompat.getColor(context, R.color.labelColor));
                holder.exerciseImage.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_practice_v2_10));
            }

            // With the checkbox not clickable, it does not consume taps, so toggling goes through
            // the row container's listener below.
            holder.checkBox.setClickable(false);
            holder.container.setOnClickListener(null);

            // The listener needs a final copy because localItem is reassigned above and so is not
            // effectively final.
            final VideoListBean.ListBean capturedBean = localItem;
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with a local download ignore taps, even though they still get a
                    // listener.
                    if (capturedBean != null) {
                        return;
                    }
                    if (holder.checkBox.getVisibility() == View.VISIBLE) {
                        // This uses the position captured at bind time. notifyItemChanged makes
                        // onBindItem run again for this row, which redraws the checkbox and title
                        // from the new flag.
                        data.get(position).setChecked(!data.get(position).isChecked());
                        notifyItemChanged(position);
                        if (selectionListener == null) return;
                        selectionListener.onSelected();
                    }
                }
            });
        }
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item the parent's layout
        // params, and RecyclerView attaches the view itself.
        View itemView = inflater.inflate(R.layout.batch_common_and_pgc_item_two, parent, false);
        return new VideoHolder(itemView);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Called after each toggle of a selectable row, and not for taps on disabled or downloaded
     * rows.
     */
    public interface SelectionListener {
        void onSelected();
    }

    /**
     * Caches the row's view lookups so onBindItem does not repeat findViewById.
     */
    class VideoHolder extends BaseHolder {
        private TextView titleView;
        private TextView localLabel;
        private CheckBox checkBox;
        private LinearLayout container;
        private RoundTextView  exerciseTag;
        private ImageView exerciseImage;

        public VideoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mTextView);
            localLabel = itemView.findViewById(R.id.mLocalLable);
            checkBox = itemView.findViewById(R.id.mChechBox);
            container = itemView.findViewById(R.id.mLin);
            exerciseTag = itemView.findViewById(R.id.mIsExercise);
            exerciseImage = itemView.findViewById(R.id.mExerImg);
        }
    }
}
