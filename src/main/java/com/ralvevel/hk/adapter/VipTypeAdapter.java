/*
 * Shows VIP plan choices as a RecyclerView list with a single selection. Each row shows the plan's
 * name, price and motto. The row whose index equals selectedPosition gets the selected background,
 * the button text colour and a visible crown image; every other row gets the unselected look.
 * setSelectedPosition stores the index and redraws all rows, so the previous selection is cleared
 * in the same pass.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.PayVipBean;

import java.util.ArrayList;

public class VipTypeAdapter extends RecyclerView.Adapter<VipTypeAdapter.VipTypeViewHolder> {

    /**
     * -1 matches no row, so nothing looks selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1; // 用于跟踪选定的条目位置
    private Context context;
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<PayVipBean.VipTypeBean> types;

    public VipTypeAdapter(Context context, ArrayList<PayVipBean.VipTypeBean> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public void onBindViewHolder(@NonNull VipTypeViewHolder holder, int position) {
        // With an empty list no row is bound; getItemCount already returns 0 in that case.
        if (types.size()>0){
            // Both branches set the same views, so a recycled holder never keeps the look of its
            // previous row.
            if (selectedPosition == position) {
                // 当条目被选定时，设置背景色
                holder.rootView.setBackground(context.getResources().getDrawable(R.drawable.vip_type_select_bg));
                holder.typeText.setTextColor(context.getResources().getColor(R.color.vip_btn_text));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.vip_btn_text));
                holder.mottoText.setTextColor(context.getResources().getColor(R.color.vip_btn_text));
                holder.yuanText.setTextColor(context.getResources().getColor(R.color.vip_btn_text));
                // The crown image shows only on the selected plan.
                holder.kingBg.setVisibility(View.VISIBLE);
            } else {
                // 未选定的条目设置原始背景色
                holder.rootView.setBackground(context.getResources().getDrawable(R.drawable.vip_type_unselect_bg));
                holder.typeText.setTextColor(context.getResources().getColor(R.color.vip_type_tx));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.vip_type_tx));
                holder.mottoText.setTextColor(context.getResources().getColor(R.color.vip_type_tx));
                holder.yuanText.setTextColor(context.getResources().getColor(R.color.vip_type_tx));
                holder.kingBg.setVisibility(View.GONE);
            }
            holder.typeText.setText(types.get(position).getName());
            // The price text is set without adding a currency sign; yuanText is only recoloured,
            // never changed in text.
            holder.priceText.setText(types.get(position).getPrice());
            holder.mottoText.setText(types.get(position).getMotto());
        }


    }

    @NonNull
    @Override
    public VipTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_open_vip_type, parent, false);
        return new VipTypeViewHolder(itemView);
    }

    // 设置选定的条目位置
    public void setSelectedPosition(int position) {
        // Any int is accepted. A value outside 0..size-1, such as -1, leaves every row unselected.
        selectedPosition = position;
        // A full redraw is needed because both the old and the new selected rows must change their
        // look.
        notifyDataSetChanged(); // 通知数据改变
    }


    @Override
    public int getItemCount() {
        return types.size();
    }

    class VipTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView typeText;
        private TextView priceText;
        private TextView mottoText;
        private RelativeLayout rootView;
        private TextView yuanText;
        private ImageView kingBg;

        public VipTypeViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_vip_type);
            priceText = (TextView) itemView.findViewById(R.id.item_vip_price);
            mottoText = (TextView) itemView.findViewById(R.id.tv_vip_content);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            yuanText = (TextView) itemView.findViewById(R.id.tv_yuan);
            kingBg = itemView.findViewById(R.id.iv_king_bg);
        }
    }
}
