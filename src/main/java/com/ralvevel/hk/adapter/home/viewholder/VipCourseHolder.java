/*
 * Binds the member section of the home feed. The constructor sets up a horizontal list of courses
 * and a four-column grid of memberships, each with its own adapter. bind shows or hides the whole
 * section from the entry's is_show value and refills both adapters when it is shown. The adapters
 * are reused across binds, and their lists are cleared and refilled in place.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.home.HomeMineVIPCourseAdapter;
import com.ralvevel.hk.adapter.home.HomeMineVipClassifyAdapter;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.controller.user.vip.VipCenterActivity;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;

/**
 * Home row for members: their VIP memberships (four to a line) and a horizontal strip of VIP
 * courses, with a link to the VIP center. Hidden unless the server marks it is_show.
 */
public class VipCourseHolder extends BaseViewHolder {

    private LinearLayout rootLayout;
    private LinearLayout moreButton;
    private RecyclerView courseRecyclerView;
    private RecyclerView classifyRecyclerView;
    private HomeMineVIPCourseAdapter courseAdapter;
    private HomeMineVipClassifyAdapter classifyAdapter;

    private ArrayList<RemarkHomeBean.ListBean> list;
    private Context context;

    public VipCourseHolder(ArrayList<RemarkHomeBean.ListBean> list, Context mContext, View itemView) {
        super(itemView);
        this.list = list;
        this.context = mContext;

        rootLayout = itemView.findViewById(R.id.mMineVIPCourseLin);
        courseRecyclerView = itemView.findViewById(R.id.mMineVIPCourse);
        classifyRecyclerView = itemView.findViewById(R.id.mMineVIPClassify);
        moreButton = itemView.findViewById(R.id.mMineVIPMore);

        courseAdapter = new HomeMineVIPCourseAdapter(context);
        classifyAdapter = new HomeMineVipClassifyAdapter(context);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        courseRecyclerView.setAdapter(courseAdapter);
        classifyRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        classifyRecyclerView.setAdapter(classifyAdapter);
    }

    private void openVipCenter(View v) {
        context.startActivity(new Intent(context, VipCenterActivity.class));
    }

    @Override
    public void bind(int position) {
        HomeBean.VipList vip_list = list.get(position).getVip_list();
        // The VIP center link is attached on every bind, before the visibility check.
        moreButton.setOnClickListener(this::openVipCenter);

        // When the entry has no vip_list, the visibility and adapter contents stay as the previous
        // bind left them.
        if (vip_list != null) {
            // Uses GONE rather than INVISIBLE, so a hidden section takes no space in the feed.
            rootLayout.setVisibility(vip_list.isIs_show() ? View.VISIBLE : View.GONE);
            if (vip_list.isIs_show()) {
                // Lists are refilled only while the section is shown, so a hidden section keeps
                // its old items until is_show is true again. Each list is cleared before addAll,
                // so repeated binds don't duplicate rows.
                courseAdapter.getVideoList().clear();
                courseAdapter.getVideoList().addAll(vip_list.getVideo_list());
                courseAdapter.notifyDataSetChanged();
                classifyAdapter.getMyVips().clear();
                classifyAdapter.getMyVips().addAll(vip_list.getMy_vip());
                classifyAdapter.notifyDataSetChanged();
            }
        }
    }
}
