/*
 * Binds one home feed entry. The constructor finds the grid and its link, then attaches a
 * five-column GridLayoutManager and a single adapter. bind swaps that adapter's items for the
 * software list of the entry at the given position. The context must be an Activity, because the
 * adapter is built with a cast to one.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.home.HomeGettingStartedAdapter;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.controller.classify.ClassifyIntroducingSoftwareActivity;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;

/**
 * Home row of software entry icons (软件入门), five to a line, with a link to the full list.
 */
public class SoftwareHolder extends BaseViewHolder {

    private RecyclerView recyclerView;
    private TextView moreButton;
    private HomeGettingStartedAdapter adapter;

    private ArrayList<RemarkHomeBean.ListBean> list;
    private Context context;

    public SoftwareHolder(ArrayList<RemarkHomeBean.ListBean> list, Context mContext, View itemView) {
        super(itemView);
        this.list = list;
        this.context = mContext;

        recyclerView = itemView.findViewById(R.id.home_getting_started);
        moreButton = itemView.findViewById(R.id.mGettingStartedBtn);

        // The cast throws ClassCastException if the holder is created with a context that is not
        // an Activity.
        adapter = new HomeGettingStartedAdapter((Activity) context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setAdapter(adapter);
    }

    private void openSoftwareList(View v) {
        Intent intent = new Intent(context, ClassifyIntroducingSoftwareActivity.class);
        intent.putExtra("classify_name", "软件入门");
        context.startActivity(intent);
    }

    @Override
    public void bind(int position) {
        HomeBean.SoftwareListBean software_list = list.get(position).getSoftware_list();
        // The click listener is set on every bind, even when the entry has no software list.
        moreButton.setOnClickListener(this::openSoftwareList);

        if (software_list != null) {
            moreButton.setText(software_list.getStr());
            // Items are cleared and refilled in place, so one grid adapter is reused across binds.
            // With a null software list, the previous items and link text stay.
            adapter.getItems().clear();
            adapter.getItems().addAll(software_list.getList());
            adapter.notifyDataSetChanged();
        }
    }
}
