/*
 * Lists sort labels as a single-choice set through the bindItem hook of BaseBulletBoxAdapter. A
 * checked label shows its icon and the R.color.Cff7c00 text color. Other labels hide the icon and
 * use the night-mapped content color. A tap marks only the tapped label as checked and passes its
 * id and position to checkedLabelListener. The rows only change their look when they are next
 * bound.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.colorutil.NightResourceMapper;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.ClassifySortBean;

import java.util.List;

//条件筛选

public class ClassifySortAdapter extends BaseBulletBoxAdapter<ClassifySortAdapter.ClassifySortViewHolder> {

    /**
     * The check flags are edited in place on these beans.
     */
    private List<ClassifySortBean.SortLableBean> sortLables;
    private final LayoutInflater inflater;
    private final Context context;

    public ClassifySortAdapter(Context context, List<ClassifySortBean.SortLableBean> sortLables) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sortLables = sortLables;
    }

    @Override
    public ClassifySortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.classify_sort_adapter_item, parent, false);
        return new ClassifySortViewHolder(view);
    }

    @Override
    protected void bindItem(ClassifySortViewHolder holder, final int position) {
        // Both branches set the icon and the color, so a recycled holder shows only the current
        // label's state.
        if (sortLables.get(position).isIscheck()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.Cff7c00, null));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.nameView.setTextColor(ResourcesCompat.getColor(context.getResources(),
                    NightResourceMapper.mapTextColorToNight(R.color.textContentColor), null));
        }
        holder.nameView.setText(sortLables.get(position).getLable());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves exactly the tapped label checked. With three labels and a tap on index 1,
                // the flags become [false, true, false]. Tapping a checked label keeps it checked
                // and never unchecks it.
                for (int i = 0; i < sortLables.size(); i++) {
                    if (i != position) {
                        sortLables.get(i).setIscheck(false);
                    } else {
                        sortLables.get(i).setIscheck(true);
                    }
                }
                // When no listener is set the flags have still been updated; only the report is
                // skipped.
                if (checkedLabelListener == null) return;
                checkedLabelListener.getCheckedLable(sortLables.get(position).getId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortLables.size();
    }

    class ClassifySortViewHolder extends BaseHolder {

        private TextView nameView;
        private ImageView checkIcon;

        public ClassifySortViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.mClassifySoftTypeName);
            checkIcon = itemView.findViewById(R.id.mClassifySoftIcon);
        }
    }

}
