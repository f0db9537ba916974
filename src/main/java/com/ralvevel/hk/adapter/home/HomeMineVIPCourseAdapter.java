/*
 * Shows VIP course videos as cover-and-title rows and opens the playback screen for a tapped row.
 * Callers fill the public videoList, directly or through getVideoList, and then notify the
 * adapter, because nothing here calls a notify method. getItemCount and onBindViewHolder both read
 * that same list. A click builds a small BaseVideoBean from the bound item and sends it to
 * DetailPlayActivity.
 */
package com.ralvevel.hk.adapter.home;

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
import com.ralvevel.hk.widget.HKImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeMineVIPCourseAdapter extends RecyclerView.Adapter<HomeMineVIPCourseAdapter.VH> {

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * This is the backing list shared with callers. getItemCount returns its size, so an empty
     * list shows no rows.
     */
    public List<HomeBean.VipList.VideoList> videoList = new ArrayList<>();

    public HomeMineVIPCourseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public HomeMineVIPCourseAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflater.inflate(R.layout.home_mine_vip_coutse_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.titleText.setText(videoList.get(position).getTitle());
        holder.coverImage.loadImage(videoList.get(position).getCover_image_url(), R.drawable.list_empty);
        // The listener keeps the bind-time position but reads videoList when the row is clicked,
        // so it opens whatever item is at that index at the moment of the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                // Only the video id and a fixed type of "0" are set on the bean. The bean travels
                // to DetailPlayActivity as a Serializable extra under the key "bean".
                BaseVideoBean bean = new BaseVideoBean();
                bean.setVideo_id(videoList.get(position).getVideo_id());
                bean.setVideo_type("0");
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public List<HomeBean.VipList.VideoList> getVideoList() {
        return videoList;
    }

    /**
     * Holds the looked-up views so that onBindViewHolder does not search the layout on every bind.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private HKImageView coverImage;
        private TextView titleText, watchNumText;

        public VH(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mHomeRecommendImage);
            titleText = itemView.findViewById(R.id.mHomeRecommendTextView);
            watchNumText = itemView.findViewById(R.id.mWatchNum);
        }
    }

}
