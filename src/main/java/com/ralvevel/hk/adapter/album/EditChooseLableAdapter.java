/*
 * Displays a flat list of chosen labels, binding each ChooseLableBean's name into a rounded text
 * view inflated from the edit item layout; it keeps no selection state and adds no click handling
 * beyond the base adapter's optional item listener.
 */
package com.ralvevel.hk.adapter.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.ChooseLableBean;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

public class EditChooseLableAdapter extends BaseAdapter<ChooseLableBean, EditChooseLableAdapter.LableHolder> {

    public EditChooseLableAdapter(Context context, List<ChooseLableBean> data) {
        super(context, data);
    }

    @Override
    protected void onBindItem(LableHolder holder, int position) {
        holder.tagView.setText(data.get(position).getName());
    }

    @Override
    public LableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LableHolder(inflateItemView(parent, R.layout.edit_choose_lable_item));
    }


    class LableHolder extends BaseHolder {

        /**
         * Rounded label view, looked up once per holder and reused as rows recycle.
         */
        RoundTextView tagView;

        public LableHolder(View itemView) {
            super(itemView);
            tagView = (RoundTextView) itemView.findViewById(R.id.mLableFirst);
        }
    }
}
