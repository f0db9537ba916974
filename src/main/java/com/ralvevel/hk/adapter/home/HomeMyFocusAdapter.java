/*
 * Shows followed teachers as rows, each with an avatar, a name, a tag line and a horizontal nested
 * RecyclerView of that teacher's videos. The caller fills the public follows list, which
 * getFollows also returns, and notifies the adapter. Each bind wires a fresh
 * HomeMyFocusContentItemAdapter into the row, loads the avatar with Glide into a target kept on
 * the holder, and sets a click that reports an analytics event and opens the teacher page.
 */
package com.ralvevel.hk.adapter.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeMyFocusAdapter extends RecyclerView.Adapter{

    private final Context context;
    private final LayoutInflater inflater;
    public List<HomeBean.FollowListBean> follows = new ArrayList<>();

    public HomeMyFocusAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyFocusViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return follows.size();
    }

    public MyFocusViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MyFocusViewHolder(inflater.inflate(R.layout.adapter_my_focus_item,parent,false));
    }

    public void bindViewHolder(final MyFocusViewHolder holder,final int position) {
        // A new layout manager and content adapter are made on every bind, so a recycled row never
        // keeps the previous teacher's video adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.contentRecycler.setLayoutManager(layoutManager);
        HomeMyFocusContentItemAdapter mAdapter = new HomeMyFocusContentItemAdapter(context);
        holder.contentRecycler.setAdapter(mAdapter);
        // Which row hides its divider depends on the list size: row 1 with 2 follows, row 2 with 3
        // follows, and row 0 with any other size; with 4 follows, for example, only row 0 has no
        // divider.
        if(follows.size()==2){
            holder.divider.setVisibility(position==1?View.GONE:View.VISIBLE);
        }else if(follows.size()==3){
            holder.divider.setVisibility(position==2?View.GONE:View.VISIBLE);
        }else {
            holder.divider.setVisibility(position==0?View.GONE:View.VISIBLE);
        }
        mAdapter.getVideos().clear();
        // addAll copies the entries into the content adapter's own list, so the nested list does
        // not share the bean's list object.
        mAdapter.getVideos().addAll(follows.get(position).getVideo_list());
        mAdapter.notifyDataSetChanged();

        RequestOptions mRequestOptionUrl = new RequestOptions().placeholder(R.drawable.pic_poto);
        // Clearing the target saved on this holder at its last bind cancels that load, so a slow
        // request for a teacher this holder showed earlier cannot put its drawable on the reused
        // avatar.
        Glide.with(context).clear(holder.avatarTarget);
        // into returns the target, which is kept on the holder for the next bind's clear call.
        holder.avatarTarget = Glide.with(context).load(follows.get(position).getAvator())
                .apply(mRequestOptionUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The drawable is set by hand because a SimpleTarget is not tied to any view.
                holder.avatarImage.setImageDrawable(resource);
            }
        });
        holder.nameText.setText(follows.get(position).getName());
        holder.skillText.setText("擅长："+follows.get(position).getTags());

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.track(context,"C0209003");
                // position is captured at bind time, so the teacher id is read from follows at
                // that index when the click happens.
                NavigationHelper.openTeacher(holder.avatarImage,holder.nameText,context,follows.get(position).getTeacher_id());
            }
        });
    }

    static class MyFocusViewHolder extends RecyclerView.ViewHolder {
        View divider;
        private ImageView avatarImage;
        private TextView nameText,skillText;
        private RecyclerView contentRecycler;
        /**
         * The avatar request for this holder, replaced on every bind.
         */
        private SimpleTarget<Drawable> avatarTarget;

        public MyFocusViewHolder(View itemView) {
            super(itemView);
            contentRecycler = itemView.findViewById(R.id.mHomeMyFocusContentRec);
            avatarImage = itemView.findViewById(R.id.mHomeTeacherImage);
            nameText = itemView.findViewById(R.id.mHomeTeacherName);
            skillText = itemView.findViewById(R.id.mHomeTecherBeGood);
            divider = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Returns the same list as the public follows field.
     */
    public List<HomeBean.FollowListBean> getFollows() {
        return follows;
    }
}
