/*
 * Binds the episode list for batch downloading, one checkbox row per DirListBean. Each bind looks
 * the video up in the local download database and puts the row in one of three states: not
 * downloadable, already downloaded by the current user, or selectable. Only selectable rows get a
 * row tap handler. That handler flips the bean's checked flag, rebinds the list and notifies the
 * OnSelectListener, so the host can react to the new selection.
 */
package com.ralvevel.hk.adapter.download.batchdown;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.colorutil.NightResourceMapper;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.SeriesBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;

import java.util.List;

public class CommonAndPgcVideoDownAdapter extends BaseAdapter<SeriesBatchDownloadBean.DirListBean, CommonAndPgcVideoDownAdapter.ItemHolder> {

    private  final VideoDownloadDao downloadDb;

    public CommonAndPgcVideoDownAdapter(Context context, List<SeriesBatchDownloadBean.DirListBean> data, int selectNum) {
        super(context, data);
        // The DAO is fetched once per adapter and queried on every bind.
        downloadDb=VideoDownloadDao.getInstance(context);

    }

    @Override
    protected void onBindItem(ItemHolder holder, int position) {
        holder.title.setText(data.get(position).getTitle());
        String videoId = data.get(position).getVideo_id();
        int video_type=data.get(position).getVideo_type();
        // Download status comes from the local "download" table, keyed by video id and the type as
        // text, so a type of 2 is looked up as "2".
        VideoListBean.ListBean bean = downloadDb.queryVideo("download", videoId, video_type + "");
        // A local download only counts if it belongs to the current user.
        if (bean!=null){
            if(!MyApplication.getInstance().getUserId().equals(bean.getUserid())){
                bean = null;
            }
        }
        // Recycled holders may carry a previous row's tap listener and bold typeface, so these are
        // reset before the state branches apply.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.lin.setOnClickListener(null);
        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // A can_download value other than 1 means not downloadable: the row is greyed, with an
        // inactive checkbox, no local label and no tap handler.
        if (data.get(position).isCan_download() != 1) {
            holder.localLabel.setVisibility(View.GONE);
            holder.checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_style_un));
            holder.checkBox.setChecked(false);
            holder.checkBox.setClickable(false);
            holder.title.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
        }else {
            // Already downloaded rows show the local label and stay unchecked and greyed, and they
            // get no tap handler, so they can't be selected again.
            if (bean != null) {
                holder.localLabel.setVisibility(View.VISIBLE);
                holder.checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_style_un));
                holder.checkBox.setClickable(false);
                holder.checkBox.setChecked(false);
                holder.title.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
            } else {
                holder.localLabel.setVisibility(View.GONE);
                holder.checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_style));
                holder.checkBox.setClickable(true);
                holder.checkBox.setChecked(data.get(position).isChecked());
                // Checked rows are orange, and bold only when is_default; unchecked default rows
                // are also bold orange, and the rest use the night-mapped title color.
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
                // The checkbox is made unclickable so its checked state changes only through the
                // row tap below, which edits the bean and rebinds.
                holder.checkBox.setClickable(false);
                holder.lin.setOnClickListener(null);
                holder.lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.checkBox.getVisibility()==View.VISIBLE) {
                            // Example: tapping an unchecked, non-default row makes it checked, and
                            // after the rebind it shows a checked box and an orange, normal-weight
                            // title.
                            data.get(position).setChecked(!data.get(position).isChecked());
                            notifyDataSetChanged();
                            // The host is notified after the rebind is requested; with no listener
                            // set, the toggle still takes effect.
                            if (selectListener == null) return;
                            selectListener.onSelected();
                        }
                    }
                });
            }
        }


    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.batch_common_item, parent, false));
    }

    class ItemHolder extends BaseHolder {
        private TextView title;
        private TextView localLabel;

        private CheckBox checkBox;
        private LinearLayout lin;

        public ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.mTextView);
            localLabel = (TextView) itemView.findViewById(R.id.mLocalLable);
            checkBox = itemView.findViewById(R.id.mChechBox);
            lin = itemView.findViewById(R.id.mLin);
        }
    }

    public OnSelectListener getListener() {
        return selectListener;
    }

    public void setListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Selection callback; it may be null, in which case taps only change the data.
     */
    private OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelected();
    }
}
