/*
 * Fills the horizontal strip inside one recommended-album row. Indices below 10 are video tiles
 * that open DetailPlayActivity. Every later index is a more tile that opens AlbumHomePageActivity
 * for the album. The parent adapter creates one instance per row bind, passing the album id and
 * the row's position, and copies the videos into the videos list before attaching the adapter. The
 * row position only decides which analytics event a video tap reports.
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
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAlbumItemAdapter extends RecyclerView.Adapter<HomeRecommendAlbumItemAdapter.AlbumItemViewHolder> {

    private Context context;

    private final LayoutInflater inflater;

    public List<HomeBean.AlbumListBean.Video> videos = new ArrayList<>();

    /**
     * The album that the more tile opens.
     */
    private String albumId;

    /**
     * This is the parent row index, not the item position passed to onBindViewHolder. The click
     * listener reads it through HomeRecommendAlbumItemAdapter.this because the method parameter
     * hides it.
     */
    private int position;

    public HomeRecommendAlbumItemAdapter(Context context,String albumId,int position) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.albumId = albumId;
        this.position = position;
    }

    @Override
    public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumItemViewHolder(inflater.inflate(R.layout.home_recommend_album_item_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumItemViewHolder holder, int position) {
        final HomeBean.AlbumListBean.Video video = videos.get(position);

        // For example, ten videos plus the parent's placeholder give eleven items: indices 0 to 9
        // are video tiles and index 10 is the more tile. Any index of 10 or more takes the else
        // branch.
        if (position < 10) {
            // Each branch sets all three visibilities because holders are recycled between the two
            // kinds of tile.
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.labelText.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);
            ImageLoadHelper.loadRoundedDefault(video.getImg_cover_url(), context, holder.coverImage);
            holder.labelText.setText(video.getVideo_title());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event depends on the parent row: rows 0 and 1 report different events,
                    // and other rows report none.
                    if (HomeRecommendAlbumItemAdapter.this.position == 0){
                        UmengEventReporter.reportEvent(context,"C0213003");
                    }else if (HomeRecommendAlbumItemAdapter.this.position == 1){
                        UmengEventReporter.reportEvent(context,"C0213005");
                    }
                    Intent intent = new Intent(context, DetailPlayActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the video id is set on the bean before it is sent under the "bean" key.
                    BaseVideoBean bean = new BaseVideoBean();
                    bean.setVideo_id(video.getVideo_id());
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        } else {
            // The cover is GONE but the label is INVISIBLE, so the label keeps its space in the
            // layout while the more layout is shown.
            holder.coverImage.setVisibility(View.GONE);
            holder.labelText.setVisibility(View.INVISIBLE);
            holder.moreLayout.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AlbumHomePageActivity.class);
                    intent.putExtra("album_id", albumId);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Returns the live list, which the parent clears and refills before it sets this adapter on
     * the strip.
     */
    public List<HomeBean.AlbumListBean.Video> getVideos() {
        return videos;
    }

    static class AlbumItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView labelText;
        private RoundLinearLayout moreLayout;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.mHkItemImageView);
            labelText = itemView.findViewById(R.id.mItemLable);
            moreLayout = itemView.findViewById(R.id.mMoreLin);
        }
    }
}
