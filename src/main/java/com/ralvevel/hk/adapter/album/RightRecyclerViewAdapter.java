/*
 * Renders the first six tag children of a category in the right-hand grid and lets the user toggle
 * them. getItemCount is pinned to six, so the adapter can be handed a category's whole child list
 * and ignore anything past index five. Toggling works as in the bottom grid: the bean's flag
 * drives the check icon and the background. The static ChooseLableActivity.checkedCount, shared
 * with the bottom grid, blocks new selections once three are chosen.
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

public class RightRecyclerViewAdapter extends BaseAdapter<FiltrateChildrenBean, RightRecyclerViewAdapter.VH> {
    // Always six slots; positions past the data are left unbound.
    @Override
    public int getItemCount() {
        return 6;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflateItemView(parent, R.layout.choose_lable_single_text));
    }

    @Override
    protected void onBindItem(VH holder, int position) {
        // For example, with four children, positions 4 and 5 return here before any view is
        // touched.
        if (position>=data.size())return;
        boolean isCheck = data.get(position).isIscheck();
        holder.title.setText(data.get(position).getName());
        holder.checkIcon.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        updateBackground(holder, data.get(position).isIscheck());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkCount = ChooseLableActivity.checkedCount;
                // A checkCount above 2 means three tags are already chosen, so only adding is
                // refused; deselecting is always allowed and lowers the count.
                if (checkCount > 2 && !isCheck) {
                    ToastUtils2.showLongText(context,"最多可以选择3个");
                    return;
                }
                if (isCheck) {
                    checkCount--;
                    ChooseLableActivity.checkedCount = checkCount;
                } else {
                    checkCount++;
                    ChooseLableActivity.checkedCount = checkCount;
                }
                // The background changes at once; then the bean flag is flipped and
                // notifyDataSetChanged rebinds every slot, so the icon and click handler pick up
                // the new state.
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

    public RightRecyclerViewAdapter(Context context, List<FiltrateChildrenBean> data) {
        super(context, data);
    }
}
