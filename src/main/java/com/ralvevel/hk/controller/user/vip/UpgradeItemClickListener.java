/*
 * Reacts to a tap on one upgrade option row by making that option the selection held in the
 * UpGradeVipBean shared with UpgradeItemConverter and the activity, then redrawing both lists and
 * the price panel from that bean.
 */
package com.ralvevel.hk.controller.user.vip;

import android.view.View;

import com.ralvevel.hk.bean.UpGradeVipBean;

class UpgradeItemClickListener implements View.OnClickListener {
    final UpgradeItemConverter converter;
    final UpGradeVipBean.UpgradeDataBean dataBean;

    UpgradeItemClickListener(UpgradeItemConverter converter, UpGradeVipBean.UpgradeDataBean dataBean) {
        this.converter = converter;
        this.dataBean = dataBean;
    }

    @Override
    public void onClick(View v) {
        // Tapping the option that is already selected does nothing.
        if (converter.vipBean.getUpgrade_type() != dataBean.getVip_class()) {
            converter.vipBean.setUpgrade_type(dataBean.getVip_class());
            converter.activity.upRecyclerView.getAdapter().notifyDataSetChanged();
            converter.activity.classAdapter.setData(converter.vipBean.getVip_list(), true);
            // Price and discount are copied into the bean before bindVipInfo runs, because
            // bindVipInfo reads them to set the payable price.
            converter.vipBean.setNow_price(dataBean.getPayPrice());
            converter.vipBean.setDiscount(dataBean.getDiscount());
            converter.activity.vipType = dataBean.getVip_class() + "";
            converter.activity.bindVipInfo(converter.vipBean);
        }
    }
}
