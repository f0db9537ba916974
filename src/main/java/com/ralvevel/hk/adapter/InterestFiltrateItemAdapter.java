/*
 * Shows one group's options as grid cells, with checked styling taken from each option's check
 * flag. A click decides between "select" and "unselect" from the option's current flag, reports it
 * to the listener, and then redraws the grid. The flags live in the option objects, which the
 * listener, the parent adapter, changes during the callback; so the redraw that follows sees the
 * new state.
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
import com.ralvevel.hk.bean.InterestClssifyAllTag;

import java.util.List;

public class InterestFiltrateItemAdapter extends RecyclerView.Adapter<InterestFiltrateItemAdapter.ChildViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The option list given by the parent; it is not copied, so flag changes made by the parent
     * show up here.
     */
    private List<InterestClssifyAllTag.ListBean.ChildrenBean> children;
    private OnChildClickListener listener;

    public InterestFiltrateItemAdapter(Context context, List<InterestClssifyAllTag.ListBean.ChildrenBean> children, int beforeSelect) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.children = children;
    }


    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(inflater.inflate(R.layout.classify_filtrate_adapter_item_in, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChildViewHolder holder, final int position) {
        holder.nameView.setText(children.get(position).getName());
        bindCheckState(holder, children.get(position).isIscheck(), position);

        // 点击事件处理
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked option reports onChildSelected and a checked one reports
                // onChildUnselected, so clicking a checked option acts as a toggle. Both pass the
                // option's getLevel() value as the string argument.
                if (!children.get(position).isIscheck()) {
                    if (listener != null) {
                        listener.onChildSelected(position, children.get(position).getLevel());
                    }
                } else {
                    listener.onChildUnselected(position, children.get(position).getLevel());
                }

                // The listener has already changed the flags synchronously, so this redraw shows
                // the new state at once, while the parent's own refresh runs later from its posted
                // task.
                notifyDataSetChanged();
            }
        });

    }


    /**
     * 刷新选中状态UI
     *
     * @param holder        视图holder
     * @param isSelected    是否选中
     * @param childPosition 当前位置
     */
    private void bindCheckState(ChildViewHolder holder, boolean isSelected, int childPosition) {
        // Selected cells use a fixed background and text colour; unselected cells pass their
        // resource ids through NightResourceMapper, which maps them to night variants.
        if (isSelected) {
            holder.checkedImage.setVisibility(View.VISIBLE);
            holder.backgroundLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.filtrate_item_shap_selector, null));
            holder.nameView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.Cff7c00, null));
        } else {
            holder.checkedImage.setVisibility(View.GONE);
            holder.backgroundLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    NightResourceMapper.mapDrawableToNight(R.drawable.filtrate_item_shap_noselector), null));
            holder.nameView.setTextColor(ResourcesCompat.getColor(context.getResources(), NightResourceMapper.mapTitleColorToNight(R.color.textContentColor), null));
        }
    }

    @Override
    public int getItemCount() {
        // The option list must be non-null, since its size is read directly.
        return children.size();
    }

    public static interface OnChildClickListener {
        void onChildSelected(int childPosition, String name);

        void onChildUnselected(int childPosition, String name);
    }

    /**
     * The listener may stay null; selecting then does nothing except redraw.
     */
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the name text, the background layout that changes drawable and the check icon shown
     * only when selected.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RelativeLayout backgroundLayout;
        private ImageView checkedImage;

        public ChildViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.mClassifyTypeTextView);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.backgroundLayout);
            checkedImage = (ImageView) itemView.findViewById(R.id.mSelectedImage);
        }
    }
}
