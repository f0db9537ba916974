/*
 * Shows recommendation-wall entries as cards and opens the video player for a tapped card. Each
 * row binds the cover, the author's name and circular avatar, the content, the title and a
 * labelled score from an AmwayWallBean. The click handler reports an analytics event and launches
 * DetailPlayActivity with a BaseVideoBean that carries only the video id. The caller fills the
 * public items list directly and must notify the adapter afterwards.
 */
package com.ralvevel.hk.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AmwayWallBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeAmwayWallItemAdapter extends RecyclerView.Adapter<HomeAmwayWallItemAdapter.AmwayWallViewHolder> {
    private Context context;
    /**
     * Backing list, public and also returned by getItems, so callers edit it in place;
     * RecyclerView sees the changes only after a notify call.
     */
    public List<AmwayWallBean> items = new ArrayList<AmwayWallBean>();
    private final LayoutInflater inflater;

    public HomeAmwayWallItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Reports a fixed event code before the launch; the player receives a bean with only the video
     * id set.
     */
    private void openVideoDetail(AmwayWallBean itemBean) {
        UmengEventReporter.reportEvent(context, "C0229003");
        Intent intent = new Intent(context, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(itemBean.getVideo_id());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(AmwayWallViewHolder holder, final int position) {
        final AmwayWallBean item = items.get(position);
        ImageLoadHelper.loadPlain(item.getImage_url(), context, holder.coverImage);
        holder.teacherName.setText(item.getUsername());
        holder.contentView.setText(item.getContent());
        holder.titleView.setText(item.getTitle());
        // The score is joined after the label, so a score of 4.5 shows as "评分：4.5".
        holder.scoreView.setText("评分：" + item.getScore());
        ImageLoadHelper.loadCircle(item.getAvatar(), context, holder.teacherHeader);
        // The listener captures the item bound at this moment, so a recycled row always opens the
        // item it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDetail(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<AmwayWallBean> getItems() {
        return items;
    }

    @Override
    public AmwayWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = inflater.inflate(R.layout.home_amany_wall_item, parent, false);
        return new AmwayWallViewHolder(itemView);
    }

    static class AmwayWallViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView teacherName;
        private ImageView teacherHeader;
        private TextView scoreView;
        private TextView contentView;
        private TextView titleView;

        public AmwayWallViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mHkItemImageView);
            teacherName = itemView.findViewById(R.id.mTeacherName);
            teacherHeader = itemView.findViewById(R.id.mTeacherHeader);
            scoreView = itemView.findViewById(R.id.mScore);
            contentView = itemView.findViewById(R.id.mContent);
            titleView = itemView.findViewById(R.id.mTitle);
        }
    }
}
