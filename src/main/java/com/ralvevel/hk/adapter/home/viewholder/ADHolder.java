/*
 * Binds one home-feed row to an advertisement. bind reads the ad bean at the given position and
 * shows the layout with a rounded image only when the ad exists and its show flag equals 1;
 * otherwise the layout is collapsed. A tap reports a click event, sends a stats request with the
 * ad id, then opens the ad's redirect target through the H5 jump helper.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.HomeAdBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;

import api.ErrorHandler;

public class ADHolder extends BaseViewHolder {

    private RelativeLayout adLayout;
    private ImageView adImage;

    ArrayList<RemarkHomeBean.ListBean> list;
    private Context context;

    public ADHolder(ArrayList<RemarkHomeBean.ListBean> list, Context mContext, View itemView) {
        super(itemView);
        this.list = list;
        this.context = mContext;

        adLayout = itemView.findViewById(R.id.mADLayout);
        adImage = itemView.findViewById(R.id.mADIv);
    }

    @Override
    public void bind(int position) {


        // position indexes the list passed to the constructor and must be a valid index into it.
        HomeAdBean ad = list.get(position).getAd_data();
        if (ad != null && ad.getIs_show() == 1){
            adLayout.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadRoundedPlain(ad.getImg_url(), context, adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(context, "C0212001");
                    // The context is cast to ErrorHandler, so this holder must be built with a
                    // context that implements it; the numeric id becomes text through string
                    // concatenation.
                    new StatsModelImpl((ErrorHandler) context).getFileInfo(ad.getAd_id()+"");
                    H5JumpHelper.startActivityFromH5(context,ad.getRedirect_package());
                }
            });
        }else {
            // GONE rather than INVISIBLE, so a hidden or absent ad takes no space in the row.
            adLayout.setVisibility(View.GONE);
        }

    }

}
