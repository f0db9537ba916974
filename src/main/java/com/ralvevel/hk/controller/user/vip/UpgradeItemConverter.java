/*
 * Binds one row of the upgrade option list and styles it as selected or unselected. A row counts
 * as selected when its vip_class equals the upgrade type stored in the UpGradeVipBean shared with
 * the activity. Because that bean is the only source of the selection, a notifyDataSetChanged
 * after the bean changes restyles every row. Each bound row gets a new UpgradeItemClickListener
 * that changes the same bean.
 */
package com.ralvevel.hk.controller.user.vip;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.bean.UpGradeVipBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class UpgradeItemConverter implements ItemConverter {
    final UpgradeVipActivity activity;
    final UpGradeVipBean vipBean;

    UpgradeItemConverter(UpgradeVipActivity activity, UpGradeVipBean vipBean) {
        this.activity = activity;
        this.vipBean = vipBean;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // The cast assumes the adapter is fed the bean's upgrade_data list; any other item type
        // throws ClassCastException here.
        UpGradeVipBean.UpgradeDataBean upgradeDataBean = (UpGradeVipBean.UpgradeDataBean) item;
        LinearLayout background = (LinearLayout) holder.getView(R.id.background);
        TextView titleName = (TextView) holder.getView(R.id.titleName);
        TextView priceText = (TextView) holder.getView(R.id.priceText);
        TextView infoText = (TextView) holder.getView(R.id.infoText);
        ImageView titleImage = (ImageView) holder.getView(R.id.title_Image);
        titleName.setText(upgradeDataBean.getVip_class_name());
        priceText.setText(upgradeDataBean.getVip_class_price());
        infoText.setText(upgradeDataBean.getVip_class_desc());
        // Selected rows get a coloured background, a matching title image and white text; class
        // 999 uses a different drawable pair from every other class.
        if (vipBean.getUpgrade_type() == upgradeDataBean.getVip_class()) {
            if (upgradeDataBean.getVip_class() == 999) {
                background.setBackgroundResource(R.drawable.bg_vip_quanzhantong_v2_2);
                titleImage.setBackgroundResource(R.drawable.my_allvip);
            } else {
                background.setBackgroundResource(R.drawable.bg_vip_zhongshen_v2_2);
                titleImage.setBackgroundResource(R.drawable.my_forevervip);
            }
            titleName.setTextColor(ContextCompat.getColor(activity.getContext(),R.color.white));
            priceText.setTextColor(ContextCompat.getColor(activity.getContext(),R.color.white));
            infoText.setTextColor(ContextCompat.getColor(activity.getContext(),R.color.white));
        } else {
            // Unselected rows share one neutral background and hint-coloured text; only the icon
            // still depends on whether the class is 999.
            background.setBackgroundResource(R.drawable.shape_upgrade_bg);
            if (upgradeDataBean.getVip_class() == 999) {
                titleImage.setBackgroundResource(R.drawable.ic_vipcard_quanzhantong_v2_2);
            } else {
                titleImage.setBackgroundResource(R.drawable.ic_vipcard_zhongshen_v2_2);
            }
            titleName.setTextColor(ContextCompat.getColor(activity.getContext(),R.color.labelHintColor));
            priceText.setTextColor(ContextCompat.getColor(activity.getContext(),R.color.labelHintColor));
            infoText.setTextColor(ContextCompat.getColor(activity.getContext(),R.color.labelHintColor));
        }
        // The listener is replaced on every bind, so a recycled view never keeps the data of the
        // item it showed before.
        holder.getConvertView().setOnClickListener(new UpgradeItemClickListener(this,upgradeDataBean));
    }
}
