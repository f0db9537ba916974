/*
 * Shows a paged list of books for one tag, with a copy of the last received page kept in
 * preferences so the list is not blank while the network loads. lazyLoad creates the model and
 * reads the tag id, and this must happen before any loadPage call, since both the request and the
 * cache key depend on them. onPull sets the page number and then calls loadPage, which fills the
 * shared dataList and the adapter. The fragment reports statistic "1" when it becomes hidden and
 * "2" on an item tap, and a tap also opens the audio player for that book.
 */
package com.ralvevel.hk.fragment.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BookBean;
import com.ralvevel.hk.bean.ReadAudioClassFragmentListBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;
import api.ErrorHandler;

public class ReadBookFragmentByTag extends BaseListFragment<BookBean> {

    /**
     * Argument key under which newInstanceWithTag stores the tag id and lazyLoad reads it back.
     */
    private static String ARG_TAG_ID = "tag_id";

    /**
     * One-based page number. onPull changes it before each request, and onError rolls back a
     * failed load-more.
     */
    private int page = 1;
    private LoadingView loadingView;
    private ReadBookModelImpl bookModel;
    private ReadAudioClassFragmentListBean listData;
    private String tagId;

    /**
     * Returns null when nothing is stored for this tag, or when Gson's fromJson throws while
     * mapping the parsed JSON.
     */
    private ReadAudioClassFragmentListBean loadCachedData() {
        String data = PreferenceHelper.getInstance(getActivity()).getString("read_book_fragment_data_tag" + tagId, "");
        if (TextUtils.isEmpty(data)) return null;
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement el = parser.parse(data);
        try {
            return gson.fromJson(el, ReadAudioClassFragmentListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadPage(final int state) {
        //列表为空时先显示缓存数据
        if (dataList != null && dataList.size() <= 0) {
            listData = loadCachedData();
            if (listData != null) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                dataList.addAll(listData.getList());
                adapter.notifyDataSetChanged();
            }
        }
        bookModel.getReadAudioClassPage(tagId, page + "", new DataCallback<ReadAudioClassFragmentListBean>() {
            @Override
            public void onSuccess(ReadAudioClassFragmentListBean bean) {
                listData = bean;
                // State 0 is pull-to-refresh, so the old rows, including any cached ones, are
                // replaced rather than appended to.
                if (state == 0) {
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // An empty result counts as an empty list only on page 1. An empty later page just
                // ends paging.
                if (bean.getList().size() == 0 && page == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // For example, page 3 with page_total 3 switches the footer to no-more-data,
                    // while page 2 of 3 keeps load-more active.
                    if (page >= bean.getPageInfo().getPage_total()) {
                        pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);
                    }
                }
                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
                // Only the page just received is saved, so after a load-more the cache holds that
                // later page, not page 1.
                String data = new com.google.gson.Gson().toJson(bean);
                PreferenceHelper.getInstance(getActivity())
                        .putString("read_book_fragment_data_tag" + tagId, data);
            }

            @Override
            public void onError(int code, String msg) {
                // onPull already incremented the page for a load-more, so stepping back lets the
                // next attempt ask for the same page (for example 3 fails, back to 2, retry asks
                // 3).
                if (state != 0) {
                    page--;
                }
                // The error view replaces the list only when there is nothing to show. Cached or
                // earlier rows stay visible.
                if (dataList.size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * No tag is stored, so tagId becomes null and the cache key becomes
     * "read_book_fragment_data_tagnull".
     */
    public static ReadBookFragmentByTag newInstance() {
        ReadBookFragmentByTag fragment = new ReadBookFragmentByTag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ReadBookFragmentByTag newInstanceWithTag(String tagId) {
        ReadBookFragmentByTag fragment = new ReadBookFragmentByTag();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TAG_ID, tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(getActivity())
                .inflate(R.layout.read_book_class_fragment_item, parent, false));
    }

    @Override
    public void onPull(int state) {
        super.onPull(state);
        if (state == 0) { //下拉刷新
            page = 1;
        } else { //上拉加载
            page++;
        }
        loadPage(state);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The hosting context must implement ErrorHandler, otherwise this cast throws
        // ClassCastException.
        bookModel = new ReadBookModelImpl((ErrorHandler) getContext());
        // Must be set before loadPage, because both the cache key and the request use it.
        tagId = (String) getArguments().get(ARG_TAG_ID);
        loadPage(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = view.findViewById(R.id.loadingView);
        pullRecyclerView.setEnablePullToStart(true);
        pullRecyclerView.setEnablePullToEnd(true);
    }

    class BookViewHolder extends BaseViewHolder {

        private ImageView coverView;  //封面
        private TextView titleView;   //标题
        private TextView durationView; //时长
        private TextView studyCountView; //学习人数
        private RoundTextView freeView; //免费
        private ImageView recommendView; //推荐
        private RoundTextView introView; //简介

        public BookViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.mHkImageView);
            titleView = itemView.findViewById(R.id.mTitle);
            durationView = itemView.findViewById(R.id.mDuration);
            studyCountView = itemView.findViewById(R.id.mAlreadyStudyed);
            recommendView = itemView.findViewById(R.id.mRecommentLable);
            freeView = itemView.findViewById(R.id.mRoundView);
            introView = itemView.findViewById(R.id.mIntroduction);
        }

        @Override
        public void bind(int i) {

            final BookBean book = dataList.get(i);

            //封面
            ImageLoadHelper.loadRoundedDefault(book.getCover(), getContext(), coverView);
            //标题
            titleView.setText(book.getTitle());
            //简介
            introView.setVisibility(TextUtils.isEmpty(book.getShort_introduce()) ? View.GONE : View.VISIBLE);
            introView.setText(book.getShort_introduce());
            //时长
            durationView.setText("时长 " + book.getTime());
            //学习人数
            studyCountView.setText(book.getListen_number() + "人已学");
            //推荐
            recommendView.setVisibility(book.getIs_recommend() == 1 ? View.VISIBLE : View.GONE);
            //免费
            freeView.setVisibility(book.getIs_free() == 1 ? View.VISIBLE : View.GONE);

            // The event reports are sent before the player activity starts. The extras carry the
            // book and course ids of the row bound here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UmengEventReporter.reportEvent(getActivity(), "C3504002");
                    SlsLogHelper.logBookStatistics(getContext(), null, null, "2");
                    //跳转到播放界面
                    Intent intent = new Intent(getContext(), ReadBookAudioActivity.class);
                    intent.putExtra("book_id", book.getBook_id());
                    intent.putExtra("course_id", book.getCourse_id());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Statistic "1" is logged each time the fragment is reported hidden, and nothing is logged
        // when it becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            SlsLogHelper.logBookStatistics(getContext(), null, null, "1");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_book;
    }

}
