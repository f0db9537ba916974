/*
 * Lists tags as single-choice labels. The constructor records the index of the checked tag, and
 * each bound label is colored by its checked flag. A click on an unchecked label moves the checked
 * flag to it, reports the tag's numeric id and position to the listener held by the base adapter,
 * and redraws every row. The tag objects are changed in place, so the caller's list also sees the
 * new selection.
 */
package com.ralvevel.hk.widget.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.BaseBulletBoxAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.InterestClassDetailBean;

import java.util.List;

public class ClassifyFiltrateItemAdapter extends BaseBulletBoxAdapter<ClassifyFiltrateItemAdapter.ClassifyFiltrateItemViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<InterestClassDetailBean.TagsBean> tags;
    /**
     * Index of the tag whose checked flag is set; it stays 0 when no tag comes in checked.
     */
    private int checkedPosition;

    public ClassifyFiltrateItemAdapter(Context context,List<InterestClassDetailBean.TagsBean> tags) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tags = tags;
        // If several tags come in checked, the last one wins: flags at 1 and 3 leave
        // checkedPosition at 3.
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isChecked()){
                checkedPosition = i;
            }
        }
    }
    @Override
    protected void bindItem(ClassifyFiltrateItemViewHolder holder, final int position) {
        InterestClassDetailBean.TagsBean tagsBean = tags.get(position);
        holder.classifyTypeTextView.setText(tagsBean.getName());
        applyCheckedColor(holder, tagsBean.isChecked());
        holder.classifyTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the label that is already checked changes no flags, but the rows are
                // still redrawn below.
                if (!tags.get(position).isChecked()){
                    tags.get(position).setChecked(true);
                    tags.get(checkedPosition).setChecked(false);
                    checkedPosition = position;
                    if (checkedLabelListener != null){
                        // The tag id is parsed as a decimal int, so an id that is not numeric
                        // throws NumberFormatException here.
                        checkedLabelListener.getCheckedLable(Integer.parseInt(tags.get(position).getId()),position);
                    }
                }
                // A full refresh recolors both the old and the new label; position is the index
                // captured when this row was bound.
                notifyDataSetChanged();
            }
        });
    }

    private void applyCheckedColor(ClassifyFiltrateItemViewHolder holder, boolean checked) {
        // Checked labels use the Cff7c00 color and the others use textContentColor; a null theme
        // is passed, so colors are resolved without theme attributes.
        holder.classifyTypeTextView.setTextColor(checked ?  ResourcesCompat.getColor(context.getResources(), R.color.Cff7c00, null) : ResourcesCompat.getColor(context.getResources(), R.color.textContentColor, null));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public ClassifyFiltrateItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.new_classify_filtrate_adapter_item, parent, false);
        return new ClassifyFiltrateItemViewHolder(view);
    }

    class ClassifyFiltrateItemViewHolder extends BaseHolder {

        private TextView classifyTypeTextView;

        public ClassifyFiltrateItemViewHolder(View itemView) {
            super(itemView);
            classifyTypeTextView = itemView.findViewById(R.id.mClassifyTypeTextView);
        }

    }
}
