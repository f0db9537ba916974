/*
 * Shows the signed-in user's collected articles as a paged, pull-to-refresh list that needs no
 * arguments. lazyLoad builds the model and loads page 1, and onPull resets or advances the shared
 * page counter before loading. The callback fills the inherited dataList and sets the list footer
 * from the server's total page count. setupViews registers the fragment on the default EventBus
 * and onDestroy unregisters it. In between, an UploadStuBean whose isRefresh is true reloads from
 * page 1.
 */
package com.ralvevel.hk.fragment.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.UploadStuBean;
import com.ralvevel.hk.bean.article.ArticleListBean;
import com.ralvevel.hk.bean.article.CollectArticleBean;
import com.ralvevel.hk.controller.classify.article.ArticleDetailActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ArticleModelImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.DataCallback;
import api.ErrorHandler;

import app.colorutil.NightThemeColors;

/**
 * 已收藏列表
 */
public class CollectArticleFragment extends BaseListFragment<ArticleListBean.ListBean> {

    /**
     * Created in lazyLoad; loadArticleList and the event handler both use it, so lazyLoad has to
     * run before either.
     */
    private ArticleModelImpl articleModel;

    private LoadingView loadingView;

    /**
     * One-based page counter shared by onPull, onEvents and the request callbacks.
     */
    private int page = 1;

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new CollectArticleViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.article_item_small_picture, parent, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_comment;
    }

    /**
     * 加载数据
     */
    @Override
    public void onPull(int mode) {
        super.onPull(mode);
        // Refresh (mode 0) restarts at page 1; any other mode pre-increments, turning page 1 into
        // 2 before the request.
        page = (mode == 0 ? 1: ++page);
        loadArticleList(mode);
    }

    @Override
    protected void lazyLoad() {
        // The host context must implement ErrorHandler, or this cast throws ClassCastException.
        articleModel = new ArticleModelImpl((ErrorHandler)getContext());
        loadArticleList(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Paired with the unregister in onDestroy; the subscription lasts from view setup until
        // the fragment is destroyed.
        EventBus.getDefault().register(this);
        pullRecyclerView.setEnablePullToEnd(true);

        loadingView = view.findViewById(R.id.loadingView);
        loadingView.notifyDataChanged(LoadingView.State.done);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, NightThemeColors.getPanelBackgroundColor(), 13);
        pullRecyclerView.getRecyclerView().addItemDecoration(decoration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default thread mode, this handler runs on whichever thread posts the event.
     */
    @Subscribe
    public void onEvents(UploadStuBean uploadStuBean) {
        if (uploadStuBean == null) {
            return;
        }
        if (uploadStuBean.isRefresh()) {
            // loadArticleList does not touch the counter, so it is reset here to make the refresh
            // request page 1.
            page = 1;
            loadArticleList(0);
        }
    }

    public static CollectArticleFragment newInstance() {
        CollectArticleFragment collectArticleFragment = new CollectArticleFragment();
        // Arguments are an empty bundle because the list depends only on the current user, not on
        // any passed key.
        collectArticleFragment.setArguments(new Bundle());
        return collectArticleFragment;
    }

    private void loadArticleList(int mode) {
        // The page number is sent as a string, so page 2 goes out as "2".
        articleModel.getCollectedArticles(page + "", new DataCallback<CollectArticleBean>() {
            @Override
            public void onError(int code, String msg) {
                // Rolls back only a failed load-more and never below 1: page 3 failing returns to
                // 2, and a failed refresh stays at 1.
                if (mode != 0 && page > 1) {
                    page--;
                }
                // The footer goes back to STATE_NORMAL after an error, so the user can pull again
                // to retry.
                pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
            }

            @Override
            public void onSuccess(final CollectArticleBean data) {
                if (mode == 0) {
                    dataList.clear();
                    // Clearing on refresh means the new first page replaces the old rows instead
                    // of being appended after them.
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                if (data.getList().size() == 0 && page == 1) {
                    // The hint is set before the state change so that the empty view shows this
                    // text.
                    loadingView.setmEmptyHintText("您还没有收藏任何内容哦~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // Once the page reaches the total page count, STATE_NO_MORE_DATA is passed
                    // instead of STATE_NORMAL. For example, totalPage 2 with page 2 gives
                    // STATE_NO_MORE_DATA.
                    if (page >= data.getTotalPage()) {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                    }
                }
                // Appended after the footer update in every branch; for an empty first page this
                // adds nothing.
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    class CollectArticleViewHolder extends BaseViewHolder {
        private TextView titleView;// 标题
        private TextView nameView;// 昵称
        private TextView numLookView;// 查看数量
        private TextView numSupportView;// 点赞数量
        private ImageView avatarView;// 用户头像
        private HKImageView coverView;// 封面

        public CollectArticleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.title);
            nameView = (TextView)itemView.findViewById(R.id.nameText);
            numLookView = (TextView)itemView.findViewById(R.id.numLookText);
            numSupportView = (TextView)itemView.findViewById(R.id.numSupportText);
            avatarView = (ImageView)itemView.findViewById(R.id.header_Img);
            coverView = (HKImageView)itemView.findViewById(R.id.workImageView);
        }

        @Override
        public void bind(int position) {
            // The row reads its item from the inherited dataList at the adapter position, and the
            // click listener below captures it.
            ArticleListBean.ListBean item = dataList.get(position);
            titleView.setText(item.getTitle());
            nameView.setText(item.getName());
            numLookView.setText(item.getShow_num() +"人看过");
            numSupportView.setText(item.getAppreciate_num() + "赞");
            ImageLoadHelper.loadCircle(item.getAvator(), getContext(), avatarView);
            coverView.loadImage(item.getCover_pic(), R.drawable.list_empty);
            // Only the string "1" shows the graphic label; null or any other value hides it.
            coverView.setGraphicLabelVisibility("1".equals(item.getIs_exclusive()) ? View.VISIBLE : View.GONE);

            // Setting a fresh listener on each bind keeps recycled rows pointing at the item they
            // now display.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                    intent.putExtra("art_id", item.getId());
                    startActivity(intent);
                }
            });
        }
    }

}
