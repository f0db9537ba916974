/*
 * Shows a reading screen made of a banner carousel, a daily book card and one tab page per book
 * tag. setupViews binds the views, reads the "form_readmian" argument and places a
 * CycleLayoutViewPager into the header container. lazyLoad builds the two models and calls
 * loadData. loadData first renders any cached JSON from preferences, updating only the banners and
 * the card, then requests fresh data. On success it renders everything including the tabs and
 * writes the result back to the cache; on failure the LoadingView shows an error and onRetry
 * repeats the load. mainBean is shared between the cache read, the network callback and the click
 * handler.
 */
package com.ralvevel.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.MainReadBookBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.fragment.book.ReadBookFragmentByTag;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.net.IntStateListener;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.cycleLayout.BannerViewFactory;
import com.ralvevel.hk.widget.cycleLayout.CycleLayoutViewPager;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

import callback.FragmentCallback;

/**
 * Serves as its own FragmentCallback, as the retry target of the LoadingView and as the click
 * listener of the daily book row.
 */
public class ReadBookMineFragment extends BaseFragment implements FragmentCallback, LoadingView.RetryListener, View.OnClickListener {

    private HKImageView dailyBookCover;
    private RoundTextView freeLabel;
    private TextView dailyBookTitle;
    private RoundTextView introduceText;
    private TextView studyNumView;
    private SlidingTabLayout tabLayout;
    private LoadingView loadingView;
    private ViewPager viewPager;
    private RelativeLayout dailyBookLayout;
    private LinearLayout recommendReadBookLayout;
    private CycleLayoutViewPager bannerPager;
    private TextView topLabelText;
    private View topStateBar;

    /**
     * Last bean taken from the cache or the network; stays null until one of them succeeds, and
     * onClick does nothing while it is null.
     */
    private MainReadBookBean mainBean;
    private ReadBookModelImpl mineModel;
    private StatsModelImpl audioModel;
    /**
     * Rebuilt on each full render and handed as-is to the new TabListPageFragmentAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Page views given to the banner pager; cleared before each rebuild so old pages are not kept.
     */
    private List<RelativeLayout> bannerViews = new ArrayList<>();
    /**
     * Last bound banner list, kept only to detect by id whether a new list differs.
     */
    private List<HomeBean.BannerBean> banners;
    private TabListPageFragmentAdapter tabAdapter;
    /**
     * Taken from the arguments; 0 when none were set, and 1 hides the top bar and label.
     */
    private int formType;



    /**
     * Returns null when nothing is stored or the stored text fails to parse. On success it also
     * assigns mainBean, so each call parses again and overwrites that field.
     */
    private MainReadBookBean readCachedBean() {
        String cache = PreferenceHelper.getInstance(getActivity()).getString("read_book_mine_fragment_data", "");
        if (TextUtils.isEmpty(cache)) return null;
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        try {
            JsonElement element = parser.parse(cache);
            mainBean = gson.fromJson(element, MainReadBookBean.class);
            return mainBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Commits with state loss allowed so a transaction after state saving does not throw. If
     * anything fails, bannerPager is left null and bindBanners then skips the carousel.
     */
    private void initCycleHeader() {
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            bannerPager = new CycleLayoutViewPager();
            ft.replace(R.id.fragment_cycle_viewpager_content_header, bannerPager);
            ft.show(bannerPager);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            bannerPager = null;
            e.printStackTrace();
        }
    }

    /**
     * The isAdded check guards against the network callback arriving after the fragment is
     * detached. canceled true means cache data: only banners and the card are updated and the tabs
     * stay untouched. Example: tags [A(id 3), B(id 9)] give titles [A, B] and two
     * ReadBookFragmentByTag pages built with ids 3 and 9.
     */
    private void showBookData(MainReadBookBean data, boolean canceled) {
        if (!isAdded()) return;
        refreshViews(data);
        if (canceled) {
            return;
        }
        ArrayList<String> titles = new ArrayList<>();
        fragments.clear();
        List<MainReadBookBean.BookTagsBean> tags = data.getBookTags();
        for (int i = 0; i < tags.size(); i++) {
            MainReadBookBean.BookTagsBean bean = tags.get(i);
            titles.add(bean.getTag());
            ReadBookFragmentByTag fragment = ReadBookFragmentByTag.newInstanceWithTag(bean.getId());
            fragments.add(fragment);
        }
        // A new adapter replaces the previous pages; the tab layout is bound only after the pager
        // has this adapter.
        tabAdapter = new TabListPageFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);
        // Only the onValueRemoved callback reports an analytics event; onValueAdded does nothing.
        tabLayout.setOnTabSelectListener(new IntStateListener(){
            @Override
            public void onValueAdded(int value) {

            }

            @Override
            public void onValueRemoved(int value) {
                UmengEventReporter.reportEvent(getActivity(), "C3504001");

            }
        });

    }


    /**
     * 创建fragment
     */
    public static ReadBookMineFragment createFragment() {
        // No "form_readmian" key is set, so formType stays 0 and the header stays visible.
        ReadBookMineFragment fragment = new ReadBookMineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建fragment
     */
    public static ReadBookMineFragment createFragmentWithForm(int fromTo) {
        ReadBookMineFragment fragment = new ReadBookMineFragment();
        Bundle args = new Bundle();
        // Read back in setupViews. The value 1 hides the top state bar and the top label.
        args.putInt("form_readmian", fromTo);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A null or empty list hides the carousel via setUserVisibleHint(false). Otherwise the new
     * list is compared with the stored one by size and then by id at each position. Example:
     * stored [5,7] and new [5,7] returns early, so a fresh result matching the cache does not
     * reset the carousel; new [5,8] or [5,7,9] rebuilds.
     */
    private void bindBanners(final List<HomeBean.BannerBean> bannerList) {
        //判断是否可以轮播
        if (bannerPager == null) {
            return;
        }
        if (bannerList == null || bannerList.size() < 1) {
            bannerPager.setUserVisibleHint(false);
            return;
        } else {
            bannerPager.setUserVisibleHint(true);
        }
        //判断数据是否变化需要轮播
        boolean needChange = false;
        if (banners == null || bannerList.size() != banners.size()) {
            needChange = true;
        } else {
            for (int i = 0; i < (bannerList.size()); i++) {
                HomeBean.BannerBean b1 = bannerList.get(i);
                HomeBean.BannerBean b2 = banners.get(i);
                if (!b1.getId().equals(b2.getId())){
                    needChange = true;
                }
            }
        }
        if (!needChange) {
            return;
        }
        // Stored before the views are built, so the next call compares against this list.
        banners = bannerList;
        if (bannerViews!=null){
            bannerViews.clear();
        }
        // Pages are built in the ready callback, once the pager fragment can take them.
        bannerPager.setOnViewReadyListener(new CycleLayoutViewPager.OnViewReadyListener() {
            @Override
            public void onReady() {
                CycleLayoutViewPager cycleLayoutViewPager = bannerPager;
                // Zero or one banner: a single fixed page with no looping, auto-play or swiping.
                if (bannerList.size() <= 1) {
                    for (int i = 0; i < bannerList.size(); i++) {
                        bannerViews.add(BannerViewFactory.createBannerView(getActivity(), bannerList.get(i)));
                    }
                    cycleLayoutViewPager.setInfinite(false);
                    cycleLayoutViewPager.setAutoPlay(false);
                    cycleLayoutViewPager.setPagerScrollable(false);
                } else {
                    // the last banner is placed in front so the pager can wrap around
                    RelativeLayout relativeLayout = BannerViewFactory.createBannerView(getActivity(), bannerList.get(bannerList.size() - 1));
                    if (relativeLayout!=null){
                        bannerViews.add(relativeLayout);
                    }
                    for (int i = 0; i < bannerList.size(); i++) {
                        bannerViews.add(BannerViewFactory.createBannerView(getActivity(), bannerList.get(i)));
                    }
                    // A copy of the first banner goes at the end. Example: [A,B,C] gives views
                    // [C,A,B,C,A], five pages for three banners.
                    bannerViews.add(BannerViewFactory.createBannerView(getActivity(), bannerList.get(0)));
                    cycleLayoutViewPager.setInfinite(true);
                    cycleLayoutViewPager.setAutoPlay(true);
                    cycleLayoutViewPager.setPagerScrollable(true);
                }
                cycleLayoutViewPager.setOverlapMode(false);
                cycleLayoutViewPager.setIndicatorDrawables(R.mipmap.indicator_seleceted, R.mipmap.indicator_no_selected);
                // Auto-play moves to the next page every 5000 ms.
                cycleLayoutViewPager.setIntervalMillis(5000);
                // Views and banners are passed together; a click casts the item back to a
                // BannerBean.
                cycleLayoutViewPager.populate(bannerViews, bannerList, new CycleLayoutViewPager.ItemClickListener() {
                    @Override
                    public void onItemClick(Object item, int position, View view) {
                        onBannerClick((HomeBean.BannerBean) item);
                    }

                    @Override
                    public void onItemSelected(Object item, int position) {

                    }
                });
            }
        });

    }

    /**
     * The card is hidden when there is no daily book or its book id is empty. The free label shows
     * only when is_free equals 1.
     */
    private void showDailyBook(MainReadBookBean data) {
        MainReadBookBean.DailyBookBean dailyBookBean = data.getDailyBook();
        if (dailyBookBean == null || TextUtils.isEmpty(dailyBookBean.getBook_id())) {
            dailyBookLayout.setVisibility(View.GONE);
            return;
        }

        dailyBookLayout.setVisibility(View.VISIBLE);
        dailyBookCover.loadImage(dailyBookBean.getCover(), R.drawable.empty_img);
        freeLabel.setVisibility(dailyBookBean.getIs_free() == 1 ? View.VISIBLE : View.GONE);
        dailyBookTitle.setText(dailyBookBean.getTitle());
        introduceText.setText(dailyBookBean.getShort_introduce());
        studyNumView.setText(dailyBookBean.getListen_number());
    }

    /**
     * Marks loading as done on both the cache path and the network path.
     */
    private void refreshViews(MainReadBookBean data) {
        bindBanners(data.getBannerList());
        showDailyBook(data);
        loadingView.notifyDataChanged(LoadingView.State.done);
    }

    /**
     * Both analytics events are reported before the redirect check, so a banner without a redirect
     * package is still counted.
     */
    private void onBannerClick(HomeBean.BannerBean bannerBean) {
        UmengEventReporter.reportEvent(getActivity(), "C3502001");
        SlsLogHelper.logBookStatistics(getActivity(), null, null, "2");
        if (bannerBean.getRedirect_package() != null) {
            H5JumpHelper.startActivityFromH5(getContext(), bannerBean.getRedirect_package());
        }
    }

    /**
     * Cached content is shown first so the screen is filled while the request runs.
     */
    private void loadData() {

        if (readCachedBean() != null) {
            showBookData(readCachedBean(), true);
        }

        mineModel.getMainReadBook(new DataCallback<MainReadBookBean>() {
            @Override
            public void onSuccess(MainReadBookBean result) {
                mainBean = result;
                showBookData(mainBean, false);
                Gson gson = new Gson();
                String cache = gson.toJson(result);
                // Saved after rendering, so the next load can show this result straight away.
                PreferenceHelper.getInstance(getActivity()).putString("read_book_mine_fragment_data", cache);
            }

            @Override
            public void onError(int code, String msg) {
                // Switches the LoadingView to its error state, even when cached content is already
                // on screen.
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    @Override
    public void onRetry() {
        // Shows the loading state before repeating the whole load, cache step included.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadData();
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The host context is cast to ErrorHandler, so a host that does not implement it throws
        // ClassCastException here.
        mineModel = new ReadBookModelImpl((ErrorHandler) getContext());
        audioModel = new StatsModelImpl((ErrorHandler) getContext());
        loadData();
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // Registered here, after the views from setupViews exist.
        loadingView.setOnRetryListener(this);
        recommendReadBookLayout.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View rootView) {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        dailyBookCover = (HKImageView) rootView.findViewById(R.id.mHkImageView);
        freeLabel = (RoundTextView) rootView.findViewById(R.id.mRoundView);
        dailyBookTitle = (TextView) rootView.findViewById(R.id.mDailyBookTitle);
        introduceText = (RoundTextView) rootView.findViewById(R.id.mShortIntroduce);
        studyNumView = (TextView) rootView.findViewById(R.id.mAlreadyStudyNum);
        recommendReadBookLayout = (LinearLayout) rootView.findViewById(R.id.mRecommendReadBookLin);
        dailyBookLayout = (RelativeLayout) rootView.findViewById(R.id.mRecommendBookLin);
        topStateBar = (View) rootView.findViewById(R.id.mTopStateBar);
        topLabelText = (TextView) rootView.findViewById(R.id.mTopLableReadBook);
        // Without arguments formType keeps its default of 0.
        if (getArguments()!=null){
            formType = getArguments().getInt("form_readmian");
        }
        //判断是否展示头部
        if (formType == 1){
            topStateBar.setVisibility(View.GONE);
            topLabelText.setVisibility(View.GONE);
        }
        // Runs during view setup so the carousel exists before bindBanners is first called.
        initCycleHeader();
    }

    @Override
    public void onClick(View v) {
        // Both events are reported before the null check, so taps are counted even before any data
        // has loaded.
        if (v.getId() == R.id.mRecommendReadBookLin) {
            SlsLogHelper.logBookStatistics(getContext(), null, null, "2");
            UmengEventReporter.reportEvent(getActivity(), "C3503001");

            if (mainBean == null) return;
            // The stats request is sent with the daily book id, then the audio screen opens with
            // the book and course ids.
            audioModel.getVideoInfo(mainBean.getDailyBook().getBook_id());
            Intent intent = new Intent(getContext(), ReadBookAudioActivity.class);
            intent.putExtra("book_id", mainBean.getDailyBook().getBook_id());
            intent.putExtra("course_id", mainBean.getDailyBook().getCourse_id());
            startActivity(intent);
        }
    }

    /**
     * Tab changes need no work here.
     */
    @Override
    public void onTabChanged(int state) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_readbook_list;
    }


    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Logs statistic "1" each time the fragment becomes shown, while banner and row clicks log
     * "2".
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SlsLogHelper.logBookStatistics(getContext(), null, null, "1");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
