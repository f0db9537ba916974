/*
 * Shows recommended articles as rows with a title, author name, appreciation count, author avatar
 * and cover image. The caller fills the public articles list, which getArticles also returns, and
 * notifies the adapter. Each bind fills the row from one ArticleListBean.ListBean. A row click
 * reports an analytics event and starts ArticleDetailActivity with the article id.
 */
package com.ralvevel.hk.adapter.home;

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
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.article.ArticleListBean;
import com.ralvevel.hk.controller.classify.article.ArticleDetailActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.HKImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecomentArticleAdapter extends RecyclerView.Adapter {


    private final LayoutInflater inflater;
    private Context context;
    public List<ArticleListBean.ListBean> articles = new ArrayList<>();

    public HomeRecomentArticleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((ArticleViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public ArticleViewHolder createHolder(ViewGroup parent, int viewType) {
        return  new ArticleViewHolder(inflater.inflate(R.layout.article_item_small_picture,parent,false));
    }

    public void bindViewHolder(final ArticleViewHolder holder, final int position) {
        final ArticleListBean.ListBean bean = articles.get(position);
        holder.titleText.setText(bean.getTitle());
        holder.nameText.setText(bean.getName());
        holder.supportCountText.setText(bean.getAppreciate_num()+"赞");

        RequestOptions mRequestOptionUrl = new RequestOptions().placeholder(R.drawable.pic_poto);
        // The bean is stored as a tag on the avatar view under the header_Img id before the load
        // starts, and the callback below checks it.
        holder.avatarImage.setTag(R.id.header_Img, bean);
        Glide.with(context).load(bean.getAvator())
                .apply(mRequestOptionUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // This is a reference comparison: if the holder has since been bound to another
                // article, its tag is a different bean and the late drawable is dropped, so a
                // recycled row never shows the previous author's avatar.
                if (holder.avatarImage.getTag(R.id.header_Img) == bean) {
                    holder.avatarImage.setImageDrawable(resource);
                }
            }
        });
        holder.coverImage.loadImage(bean.getCover_pic(),R.drawable.list_empty);

        // Only the exact string "1" shows the exclusive mark; any other value, including null,
        // hides it.
        holder.coverImage.setExclusiveVisibility("1".equals(bean.getIs_exclusive())?View.VISIBLE:View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.track(context,"C0217001");
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                // The detail screen gets the article id under the art_id extra key.
                intent.putExtra("art_id",bean.getId());
                context.startActivity(intent);
            }
        });
    }



    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText,nameText,lookCountText,supportCountText;
        private CircleImageView avatarImage;
        private HKImageView coverImage;

        /**
         * Views are looked up once per inflated row and reused on every bind.
         */
        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            nameText = itemView.findViewById(R.id.nameText);
            lookCountText = itemView.findViewById(R.id.numLookText);
            supportCountText = itemView.findViewById(R.id.numSupportText);
            avatarImage = itemView.findViewById(R.id.header_Img);
            coverImage = itemView.findViewById(R.id.workImageView);
        }
    }

    /**
     * Returns the same list as the public articles field.
     */
    public List<ArticleListBean.ListBean> getArticles() {
        return articles;
    }
}
