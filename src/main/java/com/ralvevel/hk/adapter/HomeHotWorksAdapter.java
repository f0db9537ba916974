/*
 * Shows works as RecyclerView rows. Each row takes its title, author, view, like and comment
 * counts, cover, avatar and an optional VIP badge from one WorkBean, and tapping the row opens
 * that work's detail screen. The data lives in the works list, which callers reach through
 * getWorks(). The adapter never calls a notify method itself, so a caller that changes the list
 * must do so. onCreateViewHolder and onBindViewHolder hand off to createWorkViewHolder and
 * bindWorkItem, so there is a single view type.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.WorkBean;
import com.ralvevel.hk.controller.classify.ExchangeOfWorkDetailsActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import vip.VipIconHelper;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.cirimage.GlideImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeHotWorksAdapter extends RecyclerView.Adapter {


    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty and is never reassigned, so a reference obtained from getWorks() stays the live
     * backing list. getItemCount reads its size directly.
     */
    private List<WorkBean> works = new ArrayList<>();
    /**
     * Stored by setListener, which ignores null, so once a listener is set it cannot be cleared
     * that way.
     */
    private OnWorkActionListener listener;//对外回调接口


    public HomeHotWorksAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    //1:创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWorkViewHolder(parent,viewType);
    }

    //2:设置数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createWorkViewHolder is the only place holders are made.
        bindWorkItem((WorkViewHolder) holder, position);
    }

    //3:设置子项个数
    @Override
    public int getItemCount() {
        return works.size();
    }


    /*
    * 创建 ViewHolder
    * */
    public WorkViewHolder createWorkViewHolder(ViewGroup parent, int viewType) {
        return new WorkViewHolder(inflater.inflate(R.layout.item_home_hot_works_layout, parent, false));
    }


    /*
    * 绑定数据
    * */
    public void bindWorkItem(final WorkViewHolder holder, int position) {
        // position is below getItemCount, so it indexes a valid entry of works.
        final WorkBean bean = works.get(position);
        holder.titleView.setText(bean.getTitle());
        holder.authorText.setText(bean.getUsername());
        // Each count is joined to a fixed text suffix. For example, a study_num of 12 becomes "12"
        // followed by the suffix.
        holder.viewsText.setText(bean.getStudy_num() + "人看过");
        holder.likesText.setText(bean.getThumbs() + "赞");
        holder.commentsText.setText(bean.getComment_total() + "评论");
        holder.coverView.loadImage(bean.getCover(), R.drawable.list_empty);
        // One options object carrying the pic_poto placeholder is shared by the avatar load and
        // the VIP badge load.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.pic_poto);
        // Glide's ViewTarget keeps its request on the view, so loading into a recycled avatar view
        // clears the earlier request. The drawable is applied by hand in onResourceReady.
        Glide.with(context)//获得Glide对象的调用方法
                .load(bean.getAvator())//加载地址  网络 本地 路径
                .apply(options)
                .into(new ViewTarget<CircleImageView, Drawable>(holder.avatarView) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        holder.avatarView.setImageDrawable(resource);
                    }
                });

        // A vip_class of 0 hides the badge. Any other value shows it and loads the icon that
        // VipIconHelper returns for that class. Both branches set visibility because a recycled
        // row keeps the state left by its previous bind.
        if(bean.getVip_class()==0){
            holder.vipView.setVisibility(View.GONE);
        } else {
            holder.vipView.setVisibility(View.VISIBLE);
            // The icon goes into a SimpleTarget, and the drawable is copied into vipView once
            // Glide delivers it.
            Glide.with(context)
                    .load(VipIconHelper.getVipIcon(context,bean.getVip_class()))
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            holder.vipView.setImageDrawable(resource);
                        }
                    });
        }

        // The listener is set again on every bind so the click captures this row's bean. It logs a
        // fixed event ID through UmengEventReporter, then starts ExchangeOfWorkDetailsActivity
        // with the bean's task_id under the "work_id" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.onEvent(context, "C0216001");
                Intent intent = new Intent(context, ExchangeOfWorkDetailsActivity.class);
                intent.putExtra("work_id",bean.getTask_id());
                context.startActivity(intent);
            }
        });
    }


    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    class WorkViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private GlideImageView coverView;

        private TextView viewsText;
        private TextView likesText;
        private TextView commentsText;

        private TextView authorText;
        private CircleImageView avatarView;
        private CircleImageView vipView;


        public WorkViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            coverView = itemView.findViewById(R.id.workImageView);
            viewsText = itemView.findViewById(R.id.numLookText);
            likesText = itemView.findViewById(R.id.numSupportText);
            commentsText = itemView.findViewById(R.id.numCommentText);
            authorText = itemView.findViewById(R.id.nameText);
            avatarView = itemView.findViewById(R.id.header_Img);
            vipView = itemView.findViewById(R.id.vip_Image);
        }
    }


    /*
    * 设置监听
    * */
    public void setListener(OnWorkActionListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }


    /*
    * 获取
    * */
    public List<WorkBean> getWorks() {
        return works;
    }


    /*
    * 监听事件
    * */
    public interface OnWorkActionListener {
        /**
         * Callback that takes an action code and the row position it applies to.
         */
        void onWorkAction(int action, int position);
    }
}
