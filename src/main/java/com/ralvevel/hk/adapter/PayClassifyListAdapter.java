/*
 * Shows a list of membership privileges as rows with a name, a description and an icon. Each icon
 * is loaded through ImageLoadHelper.loadRoundedIgnoringSize with R.drawable.pic_poto as its
 * drawable argument. Rows have no click handling, and the list given to the constructor is used
 * directly.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VipGetPrivilegesBean;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;

import java.util.List;

/**
 * 会员特权列表
 */

public class PayClassifyListAdapter extends RecyclerView.Adapter<PayClassifyListAdapter.ClassifyViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list, used as given; changes to it show after the caller notifies the adapter.
     */
    private List<VipGetPrivilegesBean.LiseBean> items;
    public PayClassifyListAdapter(Context context, List<VipGetPrivilegesBean.LiseBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ClassifyViewHolder(inflater.inflate(R.layout.item_pay_list_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, final int position) {
        // Both name and description are read from the entry at the bound position on each bind.
        holder.titleView.setText(items.get(position).getName());
        holder.descriptionView.setText(items.get(position).getDescription());
        ImageLoadHelper.loadRoundedIgnoringSize(items.get(position).getIcon(),context,R.drawable.pic_poto,holder.iconView);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return items.size();
    }

    /**
     * Uses the same item_pay_list_layout ids as PayListAdapter's row, so both adapters depend on
     * that layout providing image, infoText and title.
     */
    class ClassifyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView descriptionView;
        private TextView titleView;
        public ClassifyViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.image);
            descriptionView = (TextView) itemView.findViewById(R.id.infoText);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
