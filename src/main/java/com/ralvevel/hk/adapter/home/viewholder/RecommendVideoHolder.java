/*
 * Shows recommended videos in a grid of two columns, or three on tablets. bind fills the grid with
 * the item's recommended videos and wires the change button. A tap reports an event, rotates the
 * icon and calls loadMore, which asks the server for the next page and replaces the grid contents
 * with it. The page counter belongs to the holder, so it keeps counting across taps and bind never
 * resets it.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.HomeRecommendTabAdapter;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

public class RecommendVideoHolder extends BaseViewHolder {

    private LinearLayout rootLayout;
    private LinearLayout changeLayout;
    private ImageView changeImage;

    private RecyclerView recyclerView;
    private HomeRecommendTabAdapter adapter;

    private VideoApiImpl videoApi;

    /**
     * Starts at 1 and is incremented before each request, so the first tap requests page 2 and the
     * second page 3.
     */
    private int page = 1;

    private ArrayList<RemarkHomeBean.ListBean> list;
    private Context context;


    public RecommendVideoHolder(ArrayList<RemarkHomeBean.ListBean> list, Context mContext, View itemView) {
        super(itemView);
        this.list = list;
        this.context = mContext;
        rootLayout = itemView.findViewById(R.id.mTodayRecommendVideoRootLayout);
        changeLayout = itemView.findViewById(R.id.mChangeRecommendLin);
        recyclerView = itemView.findViewById(R.id.home_recommend_tab);
        changeImage = itemView.findViewById(R.id.mChageBatch);

        adapter = new HomeRecommendTabAdapter(context);
        recyclerView.setAdapter(adapter);
        int spanCount = 2;
        // The tablet flag is read once at construction to pick a span count of 3 instead of 2.
        if (MyApplication.getInstance().isTablet) {
            spanCount = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }

    // 加载更多视频
    private void loadMore() {
        videoApi = new VideoApiImpl((ErrorHandler) context);
        // Incremented before the call and not rolled back in onError, so a failed request still
        // advances the page.
        page++;
        videoApi.getRecommendVideoList(page + "", new DataCallback<List<HomeBean.RecommendVideoBean>>() {
            @Override
            public void onSuccess(List<HomeBean.RecommendVideoBean> recommendVideoBeans) {
                // Success replaces rather than appends, so the grid shows one batch at a time.
                adapter.getRecommendList().clear();
                adapter.getRecommendList().addAll(recommendVideoBeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, String reason) {
            }
        });
    }

    @Override
    public void bind(int position) {
        List<HomeBean.RecommendVideoBean> recommend_video = list.get(position).getRecommend_video();
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(context, "C0206001");
                FabAnimations.rotateView(changeImage);
                loadMore();
            }
        });
        // Null leaves the current items; otherwise the feed item's videos replace whatever a
        // previous tap loaded.
        if (recommend_video != null) {
            adapter.getRecommendList().clear();
            adapter.getRecommendList().addAll(recommend_video);
            adapter.notifyDataSetChanged();
        }

    }

}
