/*
 * Shows a user's works as a paged list with pull-to-refresh and load-more. lazyLoad reads the user
 * id, builds the API model and starts the first load. onPull and onRetry set the shared page field
 * before calling loadPage. The callback reads that same field to decide whether to replace or
 * extend the list and which footer state to report. Each row shows a work's title, counts and
 * cover, and a tap opens that work's detail screen.
 */
package com.ralvevel.hk.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.UserHomeWorkBean;
import com.ralvevel.hk.bean.WorkBean;
import com.ralvevel.hk.controller.classify.ExchangeOfWorkDetailsActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 作品列表Fragment
 */
public class UserHomeExchangeOfWorkFragment extends BaseListFragment<WorkBean>
        implements LoadingView.RetryListener {

    private LoadingView loadingView;
    private String userId;
    private UserApiImpl model;
    /**
     * One-based number of the page last requested. onPull, onRetry and onError change it, and
     * loadPage reads it both when sending the request and when the reply arrives.
     */
    private int page = 1;

    /**
     * Arguments go into a Bundle so the user id survives fragment recreation. The key "user_id"
     * must match the one read in lazyLoad.
     */
    public static UserHomeExchangeOfWorkFragment newInstance(String userId){
        UserHomeExchangeOfWorkFragment fragment = new UserHomeExchangeOfWorkFragment();
        Bundle args = new Bundle();
        args.putString("user_id",userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_hot_works_layout, parent, false);
        return new WorkViewHolder(view);
    }

    @Override
    public void onPull(int action) {
        super.onPull(action);
        // Action 0 is a refresh and restarts at page 1; any other action moves to the next page,
        // so after pages 1 and 2 a load-more asks for page 3.
        page = (action == 0 ? 1 : page + 1);
        loadPage(action);
    }

    @Override
    public void onRetry() {
        page = 1;
        loadPage(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // The loading view must be found here before any load, since both callbacks in loadPage
        // use it without a null check.
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setOnRetryListener(this);

        // 添加分割线
        pullRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(),
                1, R.color.backgroundColor, 1));
    }

    @Override
    protected void lazyLoad() {
        // Without arguments nothing loads and model stays null, so onPull or onRetry must not
        // reach loadPage before this has run with arguments.
        if(getArguments() != null) {
            userId = getArguments().getString("user_id");
            pullRecyclerView.setEnablePullToEnd(true);
            // The host activity must implement ErrorHandler, or this cast throws
            // ClassCastException.
            model = new UserApiImpl((ErrorHandler) getActivity());
            loadPage(0);
        }
    }

    public void loadPage(final int action) {
        // action is handed back to pullRecyclerView so it can end the matching refresh or
        // load-more.
        model.getUserHomeWork(page, userId, new DataCallback<UserHomeWorkBean>() {
            @Override
            public void onSuccess(UserHomeWorkBean result) {
                // Only a first-page reply replaces the list; later pages are appended below the
                // rows already shown.
                if (page == 1) {
                    dataList.clear();
                }
                loadingView.notifyDataChanged(LoadingView.State.done);

                // An empty or missing list ends paging at once, whatever total_page says.
                if ((result.getList() == null) || (result.getList().size() == 0)) {
                    pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // With total_page 3, pages 1 and 2 report STATE_NORMAL and page 3 reports
                    // STATE_NO_MORE_DATA.
                    if (page >= result.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
                    }
                }

                // A null list adds nothing, but the adapter is still notified below, which matters
                // after page 1 has cleared the rows.
                if (result.getList() != null) {
                    dataList.addAll(result.getList());
                }

                /**
                 * 在数据有变化时需要手动调用！
                 */
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load-more steps page back so that the next pull asks for the same page
                // again. If page 3 fails, page returns to 2 and the next pull requests 3.
                if (action != 0) {
                    page--;
                }
                pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_of_work;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    class WorkViewHolder extends BaseViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so itemView is already set when
         * these lookups happen.
         */
        private LinearLayout userLayout = (LinearLayout) itemView.findViewById(R.id.userLayout);
        private TextView titleText = (TextView) itemView.findViewById(R.id.title);
        private TextView studyNumText = (TextView) itemView.findViewById(R.id.numLookText);
        private TextView supportText = (TextView) itemView.findViewById(R.id.numSupportText);
        private TextView commentText = (TextView) itemView.findViewById(R.id.numCommentText);
        private ImageView coverImage = (ImageView) itemView.findViewById(R.id.workImageView);

        private WorkBean work;

        public WorkViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            work = dataList.get(position);
            // INVISIBLE hides the author block but keeps its space in the row.
            userLayout.setVisibility(View.INVISIBLE);
            titleText.setText(work.getTitle());
            studyNumText.setText(work.getStudy_num() + "人看过");
            supportText.setText(work.getThumbs() + "赞");
            commentText.setText(work.getComment_total() + "评论");
            ImageLoadHelper.loadRounded(work.getCover(),getContext(),coverImage);
            // A new listener is set on every bind, and it reads the work field when tapped, so it
            // opens the item most recently bound to this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ExchangeOfWorkDetailsActivity.class);
                    intent.putExtra("work_id",work.getTask_id());
                    startActivity(intent);
                }
            });
        }
    }
}
