/*
 * Renders a category's overflow tag children in a grid and lets the user toggle each one on or
 * off. Each cell shows the child's name, a check icon while selected, and either a selected or a
 * plain background drawable. Selection state lives on each FiltrateChildrenBean. The running total
 * across all grids is kept in the static ChooseLableActivity.checkedCount, which this adapter and
 * the right-hand grid both read and write, so the three-item cap spans every category.
 */
package com.ralvevel.hk.adapter.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.controller.album.ChooseLableActivity;
import com.ralvevel.hk.utils.view.ToastUtils2;

import java.util.List;

public class BottomRecyclerViewAdapter extends BaseAdapter<FiltrateChildrenBean, BottomRecyclerViewAdapter.VH> {
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflateItemView(parent, R.layout.choose_lable_single_text));
    }

    @Override
    protected void onBindItem(VH holder, int position) {
        // isCheck is captured at bind time; the click handler below relies on notifyDataSetChanged
        // rebinding the cell so the next tap sees the new state.
        boolean isCheck = data.get(position).isIscheck();
        holder.title.setText(data.get(position).getName());
        holder.checkIcon.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        updateBackground(holder, data.get(position).isIscheck());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkCount = ChooseLableActivity.checkedCount;
                // Only new selections are capped: with checkedCount at 3, tapping an unchecked tag
                // shows the toast and changes nothing, while tapping a checked tag still deselects
                // it and drops the count to 2.
                if (checkCount > 2 && !isCheck) {
                    ToastUtils2.showLongText(context, "最多可以选择3个");
                    return;
                }
                if (isCheck) {
                    checkCount--;
                    ChooseLableActivity.checkedCount = checkCount;
                } else {
                    checkCount++;
                    ChooseLableActivity.checkedCount = checkCount;
                }
                updateBackground(holder, !isCheck);
                data.get(position).setIscheck(!isCheck);
                notifyDataSetChanged();
            }
        });
    }

    public class VH extends BaseHolder {
        private TextView title;
        private ImageView checkIcon;

        public VH(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.mTextView);
            checkIcon = (ImageView) itemView.findViewById(R.id.mIcon);
        }
    }

    private void updateBackground(VH holder, boolean isCheck) {
        holder.title.setBackground(ResourcesCompat.getDrawable(context.getResources(), isCheck ? R.drawable.choose_lable_select_shap : R.drawable.choose_lable_shap, null));
    }

    public BottomRecyclerViewAdapter(Context context, List<FiltrateChildrenBean> data) {
        super(context, data);
    }
}
