/*
 * Builds the album section of the home feed. The constructor wires a horizontal list for album
 * entries and a vertical list for top recommended albums, and bind copies the album bean at the
 * given position into both adapters. When exactly ten albums arrive, a named placeholder entry is
 * appended to the horizontal list, and the header button opens the album category screen.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.home.HomeRecommendAlbumAdapter;
import com.ralvevel.hk.adapter.home.HomeSeriesOfLessonsAdapter;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.controller.classify.ClassifyAlbumActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;

public class AlbumHolder extends BaseViewHolder {

    private RecyclerView seriesRecyclerView;
    private HomeSeriesOfLessonsAdapter seriesAdapter;
    private TextView seriesButton;

    private RecyclerView topRecyclerView;
    private HomeRecommendAlbumAdapter topAdapter;

    private ArrayList<RemarkHomeBean.ListBean> list;
    private Context context;

    public AlbumHolder(ArrayList<RemarkHomeBean.ListBean> list, Context context, View itemView) {
        super(itemView);
        this.list = list;
        this.context = context;

        seriesRecyclerView = itemView.findViewById(R.id.home_series_of_lessons);
        seriesButton = itemView.findViewById(R.id.mSeriesOfLessonsBtn);
        seriesAdapter = new HomeSeriesOfLessonsAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        seriesRecyclerView.setLayoutManager(manager);
        seriesRecyclerView.setAdapter(seriesAdapter);

        topRecyclerView = itemView.findViewById(R.id.mTopRecommendAlbumRecyclerView);
        LinearLayoutManager topManager = new LinearLayoutManager(context);
        topManager.setOrientation(LinearLayoutManager.VERTICAL);
        topRecyclerView.setLayoutManager(topManager);
        topAdapter = new HomeRecommendAlbumAdapter(context);
        topRecyclerView.setAdapter(topAdapter);
    }

    /**
     * Reports the click event, then starts the album category activity with type and name extras.
     */
    private void openAlbumList(View v) {
        UmengEventReporter.reportEvent(context, "C0213008");

        Intent intent = new Intent(context, ClassifyAlbumActivity.class);
        // The extra is passed as a string, so 0 becomes "0" through concatenation.
        intent.putExtra("classify_type", 0 + "");
        intent.putExtra("classify_name", "专辑");
        context.startActivity(intent);
    }


    @Override
    public void bind(int position) {
        HomeBean.AlbumBean album_list = list.get(position).getAlbum_list();
        if (album_list != null) {
            // The placeholder goes into the bean's own list, so it grows from 10 to 11 and a later
            // bind of the same bean adds no second one; a list of 9 or 11 items gets none.
            if (album_list.getList().size() == 10) {
                HomeBean.AlbumListBean bean = new HomeBean.AlbumListBean();
                bean.setName("查看更多");
                album_list.getList().add(bean);
            }
            // Clearing before addAll replaces the adapter's earlier contents instead of appending
            // to them when the holder is bound again.
            seriesAdapter.getAlbums().clear();
            seriesAdapter.getAlbums().addAll(album_list.getList());
            seriesAdapter.notifyDataSetChanged();
        }
        // Set on every bind, even when album_list is null, so the button works without album data.
        seriesButton.setOnClickListener(this::openAlbumList);

        // The top list is updated on its own; if getTop is null, the top adapter keeps whatever it
        // showed before.
        if (album_list != null && album_list.getTop() != null) {
            topAdapter.getAlbums().clear();
            topAdapter.getAlbums().addAll(album_list.getTop());
            topAdapter.notifyDataSetChanged();
        }
    }

}
