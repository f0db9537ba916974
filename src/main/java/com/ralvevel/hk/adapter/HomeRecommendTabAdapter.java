/*
 * Shows recommended videos as a title and a cover image, with a picture-text label shown when the
 * item's has_pictext is 1. recommendList is a public field that callers fill directly or through
 * getRecommendList and then notify. A tap reports analytics code C0206002, copies the video id,
 * the title and the big cover URL into a new BaseVideoBean, and opens DetailPlayActivity through
 * TransitionLauncher using the cover view.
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
public class HomeRecommendTabAdapter extends RecyclerView.Adapter<HomeRecommendTabAdapter.RecommendViewHolder> {

    /**
     * Filled by callers; the adapter reads it and never copies or changes it.
     */
    public List<HomeBean.RecommendVideoBean> recommendList = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;

    public HomeRecommendTabAdapter(Context mContext){
        context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(inflater.inflate(R.layout.home_recommend_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, final int position) {
        holder.titleView.setText(recommendList.get(position).getVideo_titel());
        holder.coverImage.loadImage(recommendList.get(position).getImg_cover_url(),R.drawable.list_empty);

        // Only the value 1 shows the label; any other value hides it, which also resets a recycled
        // row.
        if (recommendList.get(position).getHas_pictext() == 1) {
            holder.coverImage.setGraphicLabelVisibility(View.VISIBLE);
        } else {
            holder.coverImage.setGraphicLabelVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(context,"C0206002");
                Intent intent = new Intent(context, DetailPlayActivity.class);
                // A fresh bean carries only id, title and big cover URL, and it goes into the
                // intent as a Serializable under key "bean".
                BaseVideoBean data = new BaseVideoBean();
                data.setVideo_id(recommendList.get(position).getVideo_id());
                data.setVideo_titel(recommendList.get(position).getVideo_titel());
                data.setImg_cover_url_big(recommendList.get(position).getImg_cover_url_big());

                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", data);
                intent.putExtras(bundle);

                // Started through TransitionLauncher with the cover view and the context instead
                // of a plain context.startActivity.
                TransitionLauncher.startActivity(holder.coverImage,intent,context);

            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendList.size();
    }

    public List<HomeBean.RecommendVideoBean> getRecommendList() {
        return recommendList;
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private HKImageView coverImage;
        private TextView watchNumView;

        public RecommendViewHolder(View itemView){
            super(itemView);
            coverImage = itemView.findViewById(R.id.mHomeRecommendImage);
            titleView = itemView.findViewById(R.id.mHomeRecommendTextView);
            watchNumView = itemView.findViewById(R.id.mWatchNum);
        }
    }
}
