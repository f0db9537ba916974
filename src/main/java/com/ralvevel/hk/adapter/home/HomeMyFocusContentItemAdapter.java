/*
 * Shows one followed teacher's videos as cards with a cover image and a title, inside a row of
 * HomeMyFocusAdapter. The owning adapter clears and fills the list returned by getVideos, then
 * calls notifyDataSetChanged. A card click reports an analytics event and opens the video detail
 * screen through openVideo.
 */
package com.ralvevel.hk.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.NavigationHelper;
import com.ralvevel.hk.widget.cirimage.GlideImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeMyFocusContentItemAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Public, and also returned by getVideos; both refer to the same list.
     */
    public List<HomeBean.FollowListBean.VideoListBean> videos = new ArrayList<>();

    public HomeMyFocusContentItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ContentItemViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public ContentItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ContentItemViewHolder(inflater.inflate(R.layout.adapter_my_focus_content_item,parent,false));
    }

    public void bindViewHolder(final ContentItemViewHolder holder, final int position) {
        holder.titleText.setText(videos.get(position).getVideo_title());
        holder.coverImage.loadImage(videos.get(position).getImg_cover_url(),R.drawable.list_empty);

        // Each bind replaces the card's click listener; the new one reads videos at the captured
        // position when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventReporter.track(context,"C0209002");
                openVideo(holder, videos.get(position));
            }
        });
    }

    /**
     * Only the video id is copied into the BaseVideoBean. Navigation goes through
     * NavigationHelper.openVideo, with the cover view passed along.
     */
    private void openVideo(ContentItemViewHolder holder, HomeBean.FollowListBean.VideoListBean bean) {
        Intent intent = new Intent(context, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean detailVideoBean = new BaseVideoBean();
        detailVideoBean.setVideo_id(bean.getVideo_id());
        bundle.putSerializable("bean", detailVideoBean);
        intent.putExtras(bundle);

        NavigationHelper.openVideo(holder.coverImage,context,detailVideoBean);
    }

    /**
     * Views are looked up once per inflated card and reused on every bind.
     */
    static class ContentItemViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView coverImage;
        private TextView titleText;

        public ContentItemViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mVideoImage);
            titleText = itemView.findViewById(R.id.mVideoLable);
        }
    }

    /**
     * The live list, which HomeMyFocusAdapter clears and refills before notifying.
     */
    public List<HomeBean.FollowListBean.VideoListBean> getVideos() {
        return videos;
    }
}
