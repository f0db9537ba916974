/*
 * Fills a rotating banner with the banner images of the feed item at the given position. The
 * constructor sets the corner radius and a rectangle indicator once, and each bind installs a
 * fresh ImageNetAdapter over that item's banner list.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.view.View;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.home.viewholder.adapter.ImageNetAdapter;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends BaseViewHolder {

    private Banner banner;


    private Context context;
    ArrayList<RemarkHomeBean.ListBean> list;

    public BannerHolder(ArrayList<RemarkHomeBean.ListBean> list, Context mContext, View itemView) {
        super(itemView);
        this.context = mContext;
        this.list = list;
        banner = itemView.findViewById(R.id.banner);

        // dp2px converts 5 dp to pixels for the current screen density, so the corner size stays
        // the same across densities.
        banner.setBannerRound(BannerUtils.dp2px(5));
        banner.setIndicator(new RectangleIndicator(context));
    }


    @Override
    public void bind(int position) {
        List<HomeBean.BannerBean> bannerList = list.get(position).getBanner();
        // A new adapter per bind makes a reused holder show this item's banners rather than the
        // previous ones.
        banner.setAdapter(new ImageNetAdapter(bannerList, context));

    }
}
