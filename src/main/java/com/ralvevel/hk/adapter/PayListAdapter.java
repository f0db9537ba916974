/*
 * Shows payment privileges as rows with a title and an icon loaded plainly through
 * ImageLoadHelper. The rows use the same item_pay_list_layout as PayClassifyListAdapter. A
 * listener of type OnLabelCheckedListener can be stored through its setter.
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
import com.ralvevel.hk.bean.PayPrivilegeBean;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;

import java.util.List;

/**
 * 支付特权列表
 */

public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.PayViewHolder> {
    private final Context context;
    private List<PayPrivilegeBean> items;
    private final LayoutInflater inflater;
    /**
     * Set only through setOnLabelCheckedListener, which ignores null, so once a listener is set it
     * cannot be cleared through the setter.
     */
    private OnLabelCheckedListener listener;

    public PayListAdapter(Context context, List<PayPrivilegeBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PayViewHolder(inflater.inflate(R.layout.item_pay_list_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, final int position) {
        // Only the title and the icon are filled; the infoText view of the shared layout keeps
        // whatever the layout gives it.
        holder.titleView.setText(items.get(position).getTitle());
        ImageLoadHelper.loadPlain(items.get(position).getIcon(),context,holder.iconView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return items.size();
    }

    public interface OnLabelCheckedListener {
        void getCheckedLable(int parentPosition, int itemPosition);
    }



    @Override
    public int getItemViewType(int position) {
        // Returns the base class's value, 0 for every position, so all rows share one view type.
        return super.getItemViewType(position);
    }

    class PayViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView infoView;
        private TextView titleView;
        public PayViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.image);
            infoView = (TextView) itemView.findViewById(R.id.infoText);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * A null argument returns early and keeps any earlier listener.
     */
    public void setOnLabelCheckedListener(OnLabelCheckedListener listener) {
        if (listener == null){
            return;
        }
        this.listener = listener;
    }
}
