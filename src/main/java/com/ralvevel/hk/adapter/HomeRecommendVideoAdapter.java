/*
 * Uses the same row layout and tap flow as HomeRecommendTabAdapter, but takes
 * GuestUserRecommendVideo items. Each row shows a title and a cover image, with a picture-text
 * label when has_pictext is 1. A tap reports analytics code C0206002, builds a BaseVideoBean from
 * the item and opens DetailPlayActivity through TransitionLauncher using the cover view. videoList
 * is a public field that callers fill and then notify.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.widget.HKImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容分类专区(推荐等Tab切换部分)
 */
public class HomeRecommendVideoAdapter extends RecyclerView.Adapter<HomeRecommendVideoAdapter.VideoViewHolder> {

    /**
     * Filled by callers directly or through getVideoList; the adapter only reads it.
     */
    public List<HomeBean.GuestUserRecommendVideo> videoList = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;

    public HomeRecommendVideoAdapter(Context mContext){
        context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.home_recommend_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        holder.titleView.setText(videoList.get(position).getTitle());
        holder.coverImage.loadImage(videoList.get(position).getImg_cover_url(),R.drawable.list_empty);

        // Only the value 1 shows the label; every other value hides it, so a recycled row is
        // reset.
        if (videoList.get(position).getHas_pictext() == 1) {
            holder.coverImage.setGraphicLabelVisibility(View.VISIBLE);
        } else {
            holder.coverImage.setGraphicLabelVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(context,"C0206002");
                Intent intent = new Intent(context, DetailPlayActivity.class);
                // Guest items use getId() and getTitle(), which are mapped onto the detail bean's
                // video_id and video_titel.
                BaseVideoBean data = new BaseVideoBean();
                data.setVideo_id(videoList.get(position).getId());
                data.setVideo_titel(videoList.get(position).getTitle());
                data.setImg_cover_url_big(videoList.get(position).getImg_cover_url_big());

                Bundle bundle = new Bundle();
                // The bean travels as a Serializable extra under key "bean".
                bundle.putSerializable("bean", data);
                intent.putExtras(bundle);

                // Started through TransitionLauncher with the cover view rather than a plain
                // startActivity.
                TransitionLauncher.startActivity(holder.coverImage,intent,context);

            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public List<HomeBean.GuestUserRecommendVideo> getVideoList() {
        return videoList;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private HKImageView coverImage;
        private TextView watchNumView;

        public VideoViewHolder(View itemView){
            super(itemView);
            coverImage = itemView.findViewById(R.id.mHomeRecommendImage);
            titleView = itemView.findViewById(R.id.mHomeRecommendTextView);
            watchNumView = itemView.findViewById(R.id.mWatchNum);
        }
    }
}
