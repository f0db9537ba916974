/*
 * Feeds a list of banner items to the youth Banner library, which asks onCreateHolder for one page
 * view per item and onBindView to fill it. Each page shows the item's img_url image in the
 * mImageView of home_banner_layout, loaded through ImageLoadHelper with the Context given at
 * construction.
 */
package com.ralvevel.hk.adapter.home.viewholder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 首页轮播图：每页一张网络图片
 */
public class ImageNetAdapter extends BannerAdapter<HomeBean.BannerBean, ImageNetAdapter.ImageHolder> {

    private Context context;

    public ImageNetAdapter(List<HomeBean.BannerBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(BannerUtils.getView(parent, R.layout.home_banner_layout));
    }

    @Override
    public void onBindView(ImageHolder holder, HomeBean.BannerBean data, int position, int size) {
        // Passes 20 as the corner-radius argument; position and size are not read, so every page
        // is drawn the same way whatever its place in the carousel.
        ImageLoadHelper.loadRoundedWithRadius(data.getImg_url(), context, holder.imageView, 20);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mImageView);
        }
    }
}
