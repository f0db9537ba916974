/*
 * Shows recommended albums as rows. Each row has a title, a course-count button and a horizontal
 * strip of the album's videos, driven by a new HomeRecommendAlbumItemAdapter. On bind, an album
 * with exactly ten videos gets an extra placeholder video appended, and the item adapter renders
 * that placeholder as a more tile at index 10. Tapping the count button reports an analytics event
 * for the first two rows, then opens AlbumHomePageActivity for that album.
 */
package com.ralvevel.hk.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAlbumAdapter extends RecyclerView.Adapter<HomeRecommendAlbumAdapter.AlbumViewHolder> {

    private Context context;

    private final LayoutInflater inflater;

    public List<HomeBean.AlbumListBean> albums = new ArrayList<>();

    public HomeRecommendAlbumAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(inflater.inflate(R.layout.adapter_home_recommend_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        final HomeBean.AlbumListBean albumListBean = albums.get(position);
        List<HomeBean.AlbumListBean.Video> videos = albumListBean.getVideo();

        // A new item adapter is built on every bind. It carries the album id for its more tile and
        // this row's position for choosing analytics events.
        final HomeRecommendAlbumItemAdapter homeRecommendAlbumItemAdapter = new HomeRecommendAlbumItemAdapter(context, albumListBean.getAlbum_id(), position);

        // The append changes the bean's own list, so the album grows to eleven entries. A later
        // rebind sees size 11 and does not append again. Albums with fewer than ten videos get no
        // placeholder.
        if (videos.size() == 10) {

            // Only the title is set on the placeholder. The item adapter never reads it, because
            // index 10 takes the more-tile branch.
            HomeBean.AlbumListBean.Video video = new HomeBean.AlbumListBean.Video();
            video.setVideo_title("查看更多");
            videos.add(video);
        }
        // The item adapter keeps its own ArrayList. The bean's videos are copied into it, so later
        // changes to the bean's list do not reach the strip.
        homeRecommendAlbumItemAdapter.getVideos().clear();
        homeRecommendAlbumItemAdapter.getVideos().addAll(videos);
        // Each row gets its own horizontal LinearLayoutManager, because a RecyclerView does not
        // accept a layout manager that is already attached to another list.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.itemsRecycler.setLayoutManager(manager);
        holder.itemsRecycler.setAdapter(homeRecommendAlbumItemAdapter);
        holder.titleText.setText(albumListBean.getName());
        holder.moreButton.setText("共" + albumListBean.getVideo_num() + "节课");

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows 0 and 1 report an event, and each reports a different one. Other rows
                // open the album without reporting anything.
                if (position == 0){
                    UmengEventReporter.reportEvent(context,"C0213004");
                }else if (position == 1){
                    UmengEventReporter.reportEvent(context,"C0213006");
                }
                openAlbum(albumListBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public List<HomeBean.AlbumListBean> getAlbums() {
        return albums;
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView itemsRecycler;
        private TextView moreButton;
        private TextView titleText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            itemsRecycler = itemView.findViewById(R.id.mItemRecyclerView);
            moreButton = itemView.findViewById(R.id.mMoreBtn);
            titleText = itemView.findViewById(R.id.mTitle);
        }
    }

    /**
     * The album id goes in as a String extra under "album_id".
     */
    private void openAlbum(HomeBean.AlbumListBean bean) {
        Intent intent = new Intent(context, AlbumHomePageActivity.class);
        intent.putExtra("album_id", bean.getAlbum_id());
        context.startActivity(intent);
    }
}
