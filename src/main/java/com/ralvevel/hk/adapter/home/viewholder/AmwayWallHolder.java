/*
 * Shows a horizontal strip of recommended comment items in the home feed. bind takes the comment
 * list from the bean at the given position, replaces the strip adapter's items with it, and wires
 * the more layout. Tapping that layout reports an event, then opens the full list screen.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.home.HomeAmwayWallItemAdapter;
import com.ralvevel.hk.bean.AmwayWallBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.controller.classify.AmwayWallListActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AmwayWallHolder extends BaseViewHolder {

    private Context context;
    private ArrayList<RemarkHomeBean.ListBean> list;

    private RecyclerView wallRecyclerView;
    private LinearLayout moreLayout;

    private HomeAmwayWallItemAdapter wallAdapter;

    public AmwayWallHolder(ArrayList<RemarkHomeBean.ListBean> list, Context context, View itemView) {
        super(itemView);
        this.list = list;
        this.context = context;

        wallRecyclerView = itemView.findViewById(R.id.mAmwayWallRecyclerView);
        moreLayout = itemView.findViewById(R.id.moreAmwayWall);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        wallAdapter = new HomeAmwayWallItemAdapter(context);
        wallRecyclerView.setLayoutManager(manager);
        wallRecyclerView.setAdapter(wallAdapter);

    }


    //打开安利墙
    private void openWallList(View v) {
        // The event is reported before the activity starts, and the intent carries no extras.
        UmengEventReporter.reportEvent(context, "C0229002");

        Intent intent = new Intent(context, AmwayWallListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void bind(int position) {
        List<AmwayWallBean> recommend_comments_list = list.get(position).getRecommend_comments_list();

        // Attached before the null check, so the more button works even when the bean has no
        // comments.
        moreLayout.setOnClickListener(this::openWallList);
        // On null the adapter keeps its earlier items; an empty list clears them, so the strip
        // shows nothing.
        if (recommend_comments_list != null) {
            wallAdapter.getItems().clear();
            wallAdapter.getItems().addAll(recommend_comments_list);
            wallAdapter.notifyDataSetChanged();
        }
    }

}
