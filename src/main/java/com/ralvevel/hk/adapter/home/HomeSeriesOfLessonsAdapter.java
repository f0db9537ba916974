/*
 * Shows album tiles using the same item layout as the album strip. Indices below 10 open that
 * album's AlbumHomePageActivity. Any later index is a more tile that opens ClassifyAlbumActivity.
 * Callers fill albums and notify the adapter. No placeholder is added here, so a more tile appears
 * only when the list itself holds more than ten albums.
 */
package com.ralvevel.hk.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.controller.classify.ClassifyAlbumActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeSeriesOfLessonsAdapter extends RecyclerView.Adapter<HomeSeriesOfLessonsAdapter.LessonViewHolder> {

    private Context context;

    private final LayoutInflater inflater;

    public List<HomeBean.AlbumListBean> albums = new ArrayList<>();

    public HomeSeriesOfLessonsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(inflater.inflate(R.layout.home_recommend_album_item_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, final int position) {
        final HomeBean.AlbumListBean bean = albums.get(position);

        // For example, with twelve albums, indices 0 to 9 show album tiles and both 10 and 11 show
        // the more tile.
        if (position < 10) {
            // The event is reported on every bind of a tile below index 10, so scrolling and
            // rebinding report it again.
            UmengEventReporter.reportEvent(context, "C0213007");
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);
            ImageLoadHelper.loadRoundedDefault(bean.getCover(), context, holder.coverImage);
            holder.nameText.setText(bean.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads albums when clicked, using the bind-time position rather than the bean
                    // captured above.
                    openAlbum(albums.get(position));
                }
            });

        } else {
            holder.coverImage.setVisibility(View.GONE);
            // The name is INVISIBLE rather than GONE, so it keeps its space in the layout.
            holder.nameText.setVisibility(View.INVISIBLE);
            holder.moreLayout.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ClassifyAlbumActivity.class);

                    // The more tile opens the classify screen with a fixed type of "0" and a fixed
                    // name, whatever albums are in the list.
                    intent.putExtra("classify_type", 0 + "");
                    intent.putExtra("classify_name", "专辑");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public List<HomeBean.AlbumListBean> getAlbums() {
        return albums;
    }

    static class LessonViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView nameText;
        private RoundLinearLayout moreLayout;

        public LessonViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.mHkItemImageView);
            nameText = itemView.findViewById(R.id.mItemLable);
            moreLayout = itemView.findViewById(R.id.mMoreLin);
        }
    }

    /**
     * Uses the same "album_id" extra key as the other album openers, so AlbumHomePageActivity
     * receives the id in one form from all of them.
     */
    private void openAlbum(HomeBean.AlbumListBean bean) {
        Intent intent = new Intent(context, AlbumHomePageActivity.class);
        intent.putExtra("album_id", bean.getAlbum_id());
        context.startActivity(intent);
    }
}
