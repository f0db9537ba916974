/*
 * Draws the option grid for one filter row as a single-choice toggle. The checked state lives in
 * each bean's check flag. Tapping an unchecked option clears all flags, checks that option and
 * reports its index and level. Tapping the checked option reports a cancel and then clears every
 * flag. Every cell is then rebound, and updateState restyles each one from its flag.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.colorutil.NightResourceMapper;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.FiltrateChildrenBean;

import java.util.List;

//条件筛选
public class ClassifyFiltrateItemAdapter extends RecyclerView.Adapter<ClassifyFiltrateItemAdapter.ClassifyFiltrateItemViewHolder> {

    private List<FiltrateChildrenBean> beans;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Optional: both callbacks are skipped when it is null.
     */
    private OnItemSelectListener listener;

    /**
     * The check flags written by this adapter are set on the bean objects of the given list.
     */
    public ClassifyFiltrateItemAdapter(Context context, List<FiltrateChildrenBean> beans,int beforeSelect) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    @Override
    public ClassifyFiltrateItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.classify_filtrate_adapter_item_in, parent, false);
        return new ClassifyFiltrateItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassifyFiltrateItemViewHolder holder, final int position) {
        holder.nameView.setText(beans.get(position).getName());

        updateState(holder, beans.get(position).isIscheck(), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!beans.get(position).isIscheck()) {
                    // All flags are cleared first so that at most one option stays checked.
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).setIscheck(false);
                    }
                    beans.get(position).setIscheck(true);
                    if (null != listener) {
                        // The listener sees the new flag already set. The outer adapter prunes and
                        // inserts its rows before this grid redraws.
                        listener.onSelected(position, beans.get(position).getLevel());
                    }
                } else {
                    if (null != listener) {
                        // onCancel runs before the flags are cleared, so the tapped option is
                        // still checked while the listener handles it.
                        listener.onCancel();
                    }
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).setIscheck(false);
                    }

                }
                // A full refresh is needed because any other cell may have been unchecked by the
                // loops above.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Checked cells get the icon, the selected drawable and the R.color.Cff7c00 text color.
     * Unchecked cells hide the icon and use the night-mapped drawable and text color. Both
     * branches set every property, so recycled holders carry nothing over.
     */
    private void updateState(ClassifyFiltrateItemViewHolder holder, boolean ischeck, int position) {
        if (ischeck) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.background.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.filtrate_item_shap_selector, null));
            holder.nameView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.Cff7c00, null));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.background.setBackground(ResourcesCompat.getDrawable(context.getResources(), NightResourceMapper.mapDrawableToNight(R.drawable.filtrate_item_shap_noselector), null));
            holder.nameView.setTextColor(ResourcesCompat.getColor(context.getResources(),
                    NightResourceMapper.mapTitleColorToNight(R.color.textContentColor), null));
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class ClassifyFiltrateItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private RelativeLayout background;
        private ImageView checkIcon;

        public ClassifyFiltrateItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.mClassifyTypeTextView);
            background = itemView.findViewById(R.id.backgroundLayout);
            checkIcon = itemView.findViewById(R.id.mSelectedImage);
        }
    }

    /**
     * level is the tapped bean's getLevel value. onCancel carries no index.
     */
    public interface OnItemSelectListener {
        void onSelected(int index, String level);

        void onCancel();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
