/*
 * Shows a paged list of books under a banner header, filled by the home-class request for the
 * "data" argument. lazyLoad builds the model and requests page 1. After that, onPull sets page
 * (reset to 1 or advanced by one) and calls loadData. loadData first shows the last cached
 * response if the list is empty, then replaces or appends rows with the network result. Every
 * successful response is written back to preferences as JSON under one fixed key, so all instances
 * share it. The header built in createFooterView supplies the banner and "more" views that
 * showBanner and the click handlers use.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BookBean;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.controller.classify.ReadMianActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 书籍分类
 */
public class ReadBookFragment extends BaseListFragment<BookBean> {
    /**
     * Created in lazyLoad; loadData must not run before that.
     */
    private DataModelImpl model;
    /**
     * Latest response, from cache or network; the banner click handler reads it.
     */
    private HomeClassBean homeBean;
    private HKImageView bannerImage;
    private TextView moreText;
    private String dataArg;
    /**
     * One-based page of the current request; onPull sets it and onError rolls back a failed
     * load-more.
     */
    private int page = 1;

    /**
     * Returns the response saved by the last successful loadData, or null when nothing is stored
     * or Gson cannot map it to HomeClassBean; the caught exception is only printed.
     */
    private HomeClassBean loadCachedData() {
        String cachedString = PreferenceHelper.getInstance(getActivity()).getString("read_book_fragment_data", "");
        if (!TextUtils.isEmpty(cachedString)) {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(cachedString);

            try {
                return gson.fromJson(element, HomeClassBean.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    private void loadData(int mode) {
        // Cached books are shown only while the list is empty, so the screen is not blank during
        // the request; a mode 0 success clears them before adding fresh rows, so they do not
        // appear twice.
        if (dataList != null && dataList.size() <= 0) {
            homeBean = loadCachedData();
            if (homeBean != null && homeBean.getBookList() != null) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                dataList.addAll(homeBean.getBookList());
                adapter.notifyDataSetChanged();
            }
        }
        model.getHomeClass(dataArg, page, new DataCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean info) {
                homeBean = info;
                // Mode 0 is a refresh: old rows, including cached ones, are dropped and the banner
                // is redrawn; other modes append to the rows already shown.
                if (mode == 0) {
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    showBanner(info);
                }

                // The empty state is shown only for an empty first page. STATE_NO_MORE_DATA is
                // passed once page reaches page_total and STATE_NORMAL otherwise; for example, with
                // page_total 3, page 3 passes STATE_NO_MORE_DATA.
                if (info.getBookList().size() == 0 && page == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else if (page >= info.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                }

                dataList.addAll(info.getBookList());
                adapter.notifyDataSetChanged();
                // Only this page's response is saved, so after page 2 loads the cache holds page
                // 2's books, and a later empty list starts from those.
                Gson gson = new Gson();
                String cacheJsonData = gson.toJson(info);
                PreferenceHelper.getInstance(getActivity()).putString("read_book_fragment_data",cacheJsonData);
            }

            @Override
            public void onError(int code, String error) {
                // A failed load-more undoes onPull's increment, so the next pull asks for the same
                // page; for example, a failing page 3 goes back to 2.
                if (mode != 0) {
                    page--;
                }
                // The error state appears only when nothing, not even cached data, is on screen.
                if (dataList.size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * No "data" argument is stored here, so lazyLoad reads null into dataArg.
     */
    public static ReadBookFragment newInstance() {
        ReadBookFragment fragment = new ReadBookFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public static ReadBookFragment newInstanceWithData(String data) {
        ReadBookFragment fragment = new ReadBookFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early while the header views do not exist yet; the banner is shown only when banner
     * info exists with is_show equal to 1, and hidden otherwise.
     */
    private void showBanner(HomeClassBean homeBean) {
        if (bannerImage == null) {
            return;
        }
        if (homeBean.getBannerInfo() != null && homeBean.getBannerInfo().getIs_show() == 1) {
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.loadImage(homeBean.getBannerInfo().getImg_url(), R.drawable.banner_empty);
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    private LoadingView loadingView;

    /**
     * Inflates read_book_fragment_header and stores its banner and "more" views in fields, which
     * showBanner and the click handlers rely on later.
     */
    @Override
    protected View createFooterView(ViewGroup parent) {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.read_book_fragment_header, parent, false);
        bannerImage = (HKImageView) headerView.findViewById(R.id.mTitleImage);
        LinearLayout mReadBookHeader = ((LinearLayout) headerView.findViewById(R.id.mReadBookHeader));
        mReadBookHeader.setVisibility(View.VISIBLE);
        moreText = (TextView) headerView.findViewById(R.id.mMore);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(getActivity(), "C0810002");
                // The event is reported on every tap, but the jump happens only once homeBean
                // holds banner info with a non-null redirect_package.
                if (homeBean != null && homeBean.getBannerInfo() != null && homeBean.getBannerInfo().getRedirect_package() != null) {
                    H5JumpHelper.startActivityFromH5(getContext(), homeBean.getBannerInfo().getRedirect_package());
                }
            }
        });

        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(getActivity(), "C0810004");
                Intent intent = new Intent(getContext(), ReadMianActivity.class);
                startActivity(intent);
            }
        });
        // The banner starts visible; showBanner hides it after a refresh whose banner info is
        // missing or not flagged for display.
        bannerImage.setVisibility(View.VISIBLE);
        return headerView;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.read_book_class_fragment_item, parent, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_book;
    }

    /**
     * Mode 0 restarts from page 1; any other mode asks for the next page.
     */
    @Override
    public void onPull(int mode) {
        super.onPull(mode);
        if (mode == 0) {
            page = 1;
        } else {
            page++;
        }
        loadData(mode);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        dataArg = getArguments().getString("data");
        // The context is cast to ErrorHandler, so a host that does not implement it throws
        // ClassCastException here.
        model = new DataModelImpl((ErrorHandler) getContext());
        loadData(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = view.findViewById(R.id.loadingView);

        adapter.hasHeader = true;
        pullRecyclerView.setEnablePullToStart(true);
        pullRecyclerView.setEnablePullToEnd(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs book statistics with "1" each time the fragment becomes visible again; item taps
        // log "2".
        if (!hidden){
            SlsLogHelper.logBookStatistics(getContext(),null,null,"1");
        }
    }

    class BookViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleText;
        private TextView durationText;
        private TextView studiedText;
        private ImageView recommendLabel;
        private RoundTextView freeTag;
        private RoundTextView introText;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mHkImageView);
            titleText = itemView.findViewById(R.id.mTitle);
            durationText = itemView.findViewById(R.id.mDuration);
            studiedText = itemView.findViewById(R.id.mAlreadyStudyed);
            recommendLabel = itemView.findViewById(R.id.mRecommentLable);
            freeTag = itemView.findViewById(R.id.mRoundView);
            introText = (RoundTextView) itemView.findViewById(R.id.mIntroduction);
        }


        @Override
        public void bind(int position) {
            BookBean book = dataList.get(position);
            ImageLoadHelper.loadRoundedDefault(book.getCover(), getContext(), coverImage);
            titleText.setText(book.getTitle());
            // The intro badge is hidden when short_introduce is null or empty.
            introText.setVisibility(TextUtils.isEmpty(book.getShort_introduce()) ? View.GONE: View.VISIBLE);
            introText.setText(book.getShort_introduce());
            durationText.setText("时长 " + book.getTime());
            studiedText.setText(book.getListen_number() + "人已学");
            // The recommend and free badges show only when their flag equals 1; any other value
            // hides them.
            recommendLabel.setVisibility(book.getIs_recommend() == 1 ? View.VISIBLE : View.GONE);
            freeTag.setVisibility(book.getIs_free() == 1 ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind and captures this position's book, so a
            // recycled row opens the book it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C0810003");
                    SlsLogHelper.logBookStatistics(getContext(),null,null,"2");

                    Intent intent = new Intent(getContext(), ReadBookAudioActivity.class);
                    // The player activity receives both the book id and the course id as extras.
                    intent.putExtra("book_id", book.getBook_id());
                    intent.putExtra("course_id", book.getCourse_id());
                    startActivity(intent);
                }
            });
        }

    }



}
