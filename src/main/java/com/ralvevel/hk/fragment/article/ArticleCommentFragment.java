/*
 * Shows a paged, pull-to-refresh list of articles of one type, where the type comes from the
 * "article_type" argument that newInstance stores. lazyLoad reads that type, builds the model and
 * requests page 1. onPull then resets or advances the shared page counter before calling
 * loadArticleList. The callback fills the inherited dataList and tells pullRecyclerView whether
 * more pages remain. On a failed load-more it rolls the counter back. Each row is bound by the
 * inner view holder and opens ArticleDetailActivity with the row's id.
 */
package com.ralvevel.hk.fragment.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.article.ArticleListBean;
import com.ralvevel.hk.controller.classify.article.ArticleDetailActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ArticleModelImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

import app.colorutil.NightThemeColors;

public class ArticleCommentFragment extends BaseListFragment<ArticleListBean.ListBean> {

    /**
     * Created in lazyLoad and dereferenced in loadArticleList, so lazyLoad has to run before any
     * pull triggers a request.
     */
    private ArticleModelImpl articleModel;

    /**
     * Stays null until lazyLoad reads the arguments, and loadArticleList sends no request while it
     * is null or empty.
     */
    private String articleType;
    private LoadingView loadingView;

    /**
     * One-based index of the page last requested; onPull changes it before the request and onError
     * may move it back.
     */
    private int page = 1;

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ArticleCommentViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.article_item_small_picture, parent, false));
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
        // Mode 0 is a refresh and restarts at page 1; any other mode pre-increments, so a page of
        // 2 becomes 3 before loadArticleList runs.
        page = (mode == 0 ? 1: ++page);
        loadArticleList(mode);
    }

    @Override
    protected void lazyLoad() {
        if (getArguments() != null) {
            articleType = getArguments().getString("article_type");
        }
        // The hosting context is cast to ErrorHandler, so a host that does not implement it fails
        // here with a ClassCastException.
        articleModel = new ArticleModelImpl((ErrorHandler)getContext());
        loadArticleList(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Turns on pulling at the list end, which reaches onPull with a non-zero mode to load the
        // next page.
        pullRecyclerView.setEnablePullToEnd(true);

        loadingView = view.findViewById(R.id.loadingView);
        // Starts in the done state so that no empty or error view covers the list before the first
        // result arrives.
        loadingView.notifyDataChanged(LoadingView.State.done);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, NightThemeColors.getBackgroundColor(), 13);
        pullRecyclerView.getRecyclerView().addItemDecoration(decoration);
    }

    public static ArticleCommentFragment newInstance(String articleType) {
        ArticleCommentFragment commentFragment = new ArticleCommentFragment();
        Bundle bundle = new Bundle();
        // A String is Serializable, so lazyLoad can read this value back with getString under the
        // same key.
        bundle.putSerializable("article_type", articleType);
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    private void loadArticleList(int mode) {
        if (TextUtils.isEmpty(articleType)) {
            return;
        }
        articleModel.getArticleListByPage(articleType, page, new DataCallback<ArticleListBean>() {
            @Override
            public void onSuccess(final ArticleListBean data) {
                // A refresh clears old rows before the new page is appended, so the list is
                // replaced rather than extended.
                if (mode == 0) {
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // Only an empty first page shows the empty view; an empty later page falls through
                // to the total-page check.
                if (data.getList().size() == 0 && page == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // Once the current page reaches the server's total page count,
                    // STATE_NO_MORE_DATA is passed instead of STATE_NORMAL. For example, totalPage
                    // 3 with page 3 gives STATE_NO_MORE_DATA, and page 2 gives STATE_NORMAL.
                    if (data.getTotalPage() <= page) {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                    }
                }
                // Runs in every branch, including the empty one, where it adds nothing; the full
                // adapter refresh then redraws all rows.
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(int code, String msg) {
                // The error view appears only when no rows are shown, so a failed load-more keeps
                // the rows already loaded.
                if (dataList.size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                // Undoes the increment from onPull: if page 3 fails, page returns to 2 and the
                // next pull asks for 3 again.
                if (mode != 0) {
                    page--;
                }
                // Unlike the success path, this call passes no footer state.
                pullRecyclerView.onRefreshCompleted(mode);
            }
        });
    }

    class ArticleCommentViewHolder extends BaseViewHolder {
        private TextView titleView;// 标题
        private TextView nameView;// 昵称
        private TextView numLookView;// 查看数量
        private TextView numSupportView;// 点赞数量
        private ImageView avatarView;// 用户头像
        private HKImageView coverView;// 封面

        public ArticleCommentViewHolder(View itemView) {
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
            // The item is looked up by adapter position in the inherited dataList and captured by
            // the click listener below.
            ArticleListBean.ListBean item = dataList.get(position);
            titleView.setText(item.getTitle());
            nameView.setText(item.getName());
            // Counts are concatenated with fixed Chinese suffixes, so the getters' values appear
            // exactly as returned.
            numLookView.setText(item.getShow_num() +"人看过");
            numSupportView.setText(item.getAppreciate_num() + "赞");
            ImageLoadHelper.loadCircle(item.getAvator(), getContext(), avatarView);
            coverView.loadImage(item.getCover_pic(), R.drawable.list_empty);
            // Only the exact string "1" shows the exclusive marker; any other value, including
            // null, hides it.
            coverView.setExclusiveVisibility("1".equals(item.getIs_exclusive()) ? View.VISIBLE : View.GONE);

            // A new listener is set on every bind, replacing the old one, so a recycled row always
            // opens the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                    intent.putExtra("art_id", item.getId());
                    startActivity(intent);
                }
            });
            // Supplies the cover's start colors from two color resources, resolved against the
            // current context on each bind.
            coverView.setStartColor(ContextCompat.getColor(getContext(), R.color.CFF6363), ContextCompat.getColor(getContext(), R.color.CFF3221));
        }
    }

}
