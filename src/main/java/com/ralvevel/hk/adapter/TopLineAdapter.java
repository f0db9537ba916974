/*
 * Drives a youth Banner that rotates community carousel messages. Each page is inflated from
 * community_top_ad_line through BannerUtils and shows the sender's username and message text. The
 * message list is handed to the BannerAdapter parent, which supplies each item to onBindView.
 */
package com.ralvevel.hk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.CommunityIndexBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class TopLineAdapter extends BannerAdapter<CommunityIndexBean.CarouselMessage, TopLineAdapter.CarouselViewHolder> {

    @Override
    public void onBindView(CarouselViewHolder holder, CommunityIndexBean.CarouselMessage communityBean, int position, int size) {
        holder.nickNameText.setText(communityBean.getUsername());
        holder.contentText.setText(communityBean.getMessage());
    }

    public TopLineAdapter(List<CommunityIndexBean.CarouselMessage> messageList) {
        super(messageList);
    }

    @Override
    public CarouselViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CarouselViewHolder(BannerUtils.getView(parent, R.layout.community_top_ad_line));
    }

    class CarouselViewHolder extends RecyclerView.ViewHolder {
        private TextView nickNameText;
        private TextView contentText;

        public CarouselViewHolder(@NonNull View itemView) {
            super(itemView);
            nickNameText = (TextView) itemView.findViewById(R.id.nickName);
            contentText = (TextView) itemView.findViewById(R.id.mContent);
        }
    }
}
