/*
 * Lists the user's collected read-along books page by page, with pull-to-refresh, load-more, a
 * loading, empty and error overlay, and a tap that opens the book's audio player. lazyLoad creates
 * the model and fetches page 1, but only when arguments were set. After that, onPull, onRetry and
 * EventBus refresh events drive loadCollection, whose callback shares the page counter and
 * rewrites dataList and the footer state. setupViews registers the fragment with EventBus and
 * onDestroy unregisters it, so events arrive only between those two calls. BookCollectionHolder
 * binds each dataList entry to a row.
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

import androidx.fragment.app.Fragment;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BookBaseBean;
import com.ralvevel.hk.bean.ReadAudioCollectedListBean;
import com.ralvevel.hk.bean.UploadStuBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.DataCallback;
import api.ErrorHandler;
import callback.FragmentCallback;

public class ReadBookCollectionFragment extends BaseListFragment<BookBaseBean> implements FragmentCallback, LoadingView.RetryListener {
    private int page = 1;
    private ReadBookModelImpl collectionModel;
    private LoadingView loadingView;
    private boolean hasLoaded = false;

    /**
     * The string is stored under "data"; this class only checks that arguments exist and never
     * reads the value.
     */
    public static ReadBookCollectionFragment newInstance(String data) {
        ReadBookCollectionFragment fragment = new ReadBookCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BookCollectionHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_read_book_study_item, parent, false));
    }

    @Override
    public void onPull(int mode) {
        super.onPull(mode);
        // Mode 0 restarts at page 1, and other modes move to the next page, e.g. 1 to 2, before
        // loadCollection reads page.
        page = mode == 0 ? 1 : page + 1;
        loadCollection(mode);
    }

    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        page = 1;
        loadCollection(0);
    }

    @Override
    protected void lazyLoad() {
        // Without arguments nothing is loaded and collectionModel stays null, and loadCollection
        // needs it.
        if (getArguments() != null) {
            loadingView.notifyDataChanged(LoadingView.State.ing);
            // The host activity must implement ErrorHandler, or this cast throws
            // ClassCastException.
            collectionModel = new ReadBookModelImpl((ErrorHandler) getActivity());
            loadCollection(0);
        }
    }

    @Override
    protected void setupViews(View inflate) {
        super.setupViews(inflate);
        // Pairs with the unregister in onDestroy and lets onEvents receive posted UploadStuBean
        // objects.
        EventBus.getDefault().register(this);
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = inflate.findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(UploadStuBean uploadStuBean) {
        // Only events whose isRefresh() is true restart the list at page 1; null and non-refresh
        // events are ignored.
        if (null == uploadStuBean) return;
        if (uploadStuBean.isRefresh()) {
            page = 1;
            loadCollection(0);
        }
    }

    @Override
    public void onTabChanged(int i) {
    }

    public void loadCollection(final int mode) {
        // The page goes over as a string, e.g. "2", and the callback compares the same field
        // against page_total.
        collectionModel.getReadAudioCollectedPage("" + page, new DataCallback<ReadAudioCollectedListBean>() {
            @Override
            public void onSuccess(ReadAudioCollectedListBean entity) {
                // For mode 0 the overlay goes to done first and then to empty when the list has no
                // items, so an empty refresh ends on the empty state.
                if (mode == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (entity.getList().size() <= 0) loadingView.notifyDataChanged(LoadingView.State.empty);
                }
                // Reaching page_total ends the pull with STATE_NO_MORE_DATA (page 2 of 2),
                // otherwise with STATE_NORMAL.
                if (page >= entity.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                }
                // Clearing depends on page rather than mode, so refreshes, retries and refresh
                // events, which all set page to 1, replace the list, while later pages are
                // appended.
                if (page == 1) dataList.clear();
                dataList.addAll(entity.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // Ends the pull through the overload that takes no footer state and shows the
                // error overlay, whose retry calls onRetry.
                pullRecyclerView.onRefreshCompleted(mode);
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_book_study;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes false to the base class whatever the argument is.
        super.setUserVisibleHint(false);
    }

    class BookCollectionHolder extends BaseViewHolder {

        private ImageView coverImage;
        private TextView titleView, durationView;
        private RoundTextView roundTagView, introView;

        public BookCollectionHolder(View view) {
            super(view);
            coverImage  = view.findViewById(R.id.mHkImageView);
            titleView   = view.findViewById(R.id.mTitle);
            roundTagView= view.findViewById(R.id.mRoundView);
            durationView= view.findViewById(R.id.mDuration);
            introView   = view.findViewById(R.id.mIntroduction);
        }

        @Override
        public void bind(int position) {
            // Final so the click listener below can reach the same entry.
            final BookBaseBean book = dataList.get(position);
            ImageLoadHelper.loadRoundedDefault(book.getCover(), getContext(), coverImage);
            titleView.setText(book.getTitle());
            // The duration is shown after a fixed text prefix.
            durationView.setText("时长" + book.getTime());
            // The introduction view is hidden when its text is null or empty and shown otherwise.
            introView.setVisibility(TextUtils.isEmpty(book.getShort_introduce()) ? View.GONE : View.VISIBLE);
            introView.setText(book.getShort_introduce());
            // The round tag is hidden on every row.
            roundTagView.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ReadBookAudioActivity with the entry's ids under the book_id and
                    // course_id extras.
                    Intent intent = new Intent(getContext(), ReadBookAudioActivity.class);
                    intent.putExtra("book_id", book.getBook_id());
                    intent.putExtra("course_id", book.getCourse_id());
                    startActivity(intent);
                }
            });
        }
    }
}
