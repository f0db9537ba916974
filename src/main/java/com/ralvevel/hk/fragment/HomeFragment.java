/*
 * Drives the home tab: a pull-to-refresh list of newest videos with a large header, built in
 * createFooterView. The header holds a banner, a class carousel, an ad, and VIP, live, reading,
 * software, album, comment-wall and recommendation sections. onCreate reads the last home response
 * saved in preferences so each header section can be filled before any request returns. lazyLoad
 * then creates the data models and calls refreshAll, which fetches the home payload (bound by
 * bindHomeData and saved again) and the first list page. Row 2 of the list may be an interest-tag
 * row backed by an empty placeholder bean, so every change to dataList has to keep
 * interestRowShown in step with that placeholder. EventBus events for login, sign-in, collection,
 * tags and reload cause either a targeted update or a full refresh.
 */
package com.ralvevel.hk.fragment;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.HomeRecommendVideoAdapter;
import com.ralvevel.hk.adapter.HomeTopLineAdapter;
import com.ralvevel.hk.adapter.home.HomeAmwayWallItemAdapter;
import com.ralvevel.hk.adapter.home.HomeGettingStartedAdapter;
import com.ralvevel.hk.adapter.home.HomeHKLiveAdapter;
import com.ralvevel.hk.adapter.home.HomeHKReadBookAdapter;
import com.ralvevel.hk.adapter.home.HomeMineVIPCourseAdapter;
import com.ralvevel.hk.adapter.home.HomeMineVipClassifyAdapter;
import com.ralvevel.hk.adapter.home.HomeRecommendAlbumAdapter;
import com.ralvevel.hk.adapter.home.HomeSeriesOfLessonsAdapter;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ClassRecommendVideo;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.GuessYouLikeRecommendedTagsBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.HomeListBean;
import com.ralvevel.hk.bean.LiveListBean;
import com.ralvevel.hk.bean.RefreshShowHomeTopView;
import com.ralvevel.hk.bean.SearchWordsBean;
import com.ralvevel.hk.config.EventKeys;
import com.ralvevel.hk.controller.classify.AmwayWallListActivity;
import com.ralvevel.hk.controller.classify.ClassifyAlbumActivity;
import com.ralvevel.hk.controller.classify.ClassifyCommonListConcatenationActivity;
import com.ralvevel.hk.controller.classify.ClassifyIntroducingSoftwareActivity;
import com.ralvevel.hk.controller.user.InterestActivity;
import com.ralvevel.hk.controller.classify.ReadMianActivity;
import com.ralvevel.hk.controller.download.DownloadOverActivity;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.controller.user.SignActivity;
import com.ralvevel.hk.controller.user.vip.VipCenterActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.fragment.interest.InterestRecommendCategoryFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.net.IntStateListener;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.NavigationHelper;
import com.ralvevel.hk.utils.PopupAnchor;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.google.android.material.tabs.TabLayout;
import android.widget.FrameLayout;
import com.ralvevel.hk.widget.WrapContentHeightViewPager;
import com.ralvevel.hk.widget.cycleLayout.BannerViewFactory;
import com.ralvevel.hk.widget.cycleLayout.ClassListHolder;
import com.ralvevel.hk.widget.cycleLayout.CycleLayoutViewPager;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.MNewPullHeaderView;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;
import app.colorutil.NightThemeColors;

import com.ralvevel.hk.event.CollectChangedEvent;
import event.TagSyncEvent;
import com.ralvevel.hk.event.LoginStateEvent;
import com.ralvevel.hk.event.RefreshEvent;
import event.ReloadEvent;
import com.ralvevel.hk.event.SignInEvent;

import com.ralvevel.hk.framework.Logger;

import api.DataCallback;
import api.ErrorHandler;

import callback.FragmentCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description: 首页
 */
public class HomeFragment extends BaseListFragment<HomeListBean.Bean> implements FragmentCallback, LoadingView.RetryListener, View.OnClickListener {

    private LinearLayout searchLayout; // 搜索
    /**
     * 1-based page of the newest-video list. onPull raises it for load-more, while refreshAll and
     * selectInterest set it back to 1. A failed load-more lowers it again, so the next pull asks
     * for the same page.
     */
    private int pageNumber = 1;
    private FloatingActionButton floatingButton;
    private RelativeLayout bottomLayout;
    private RelativeLayout searchBarLayout;
    private ImageView studyImage;
    private TextView studyTitleText;
    private RelativeLayout loginTipLayout;
    private Banner topLineBanner;
    private ImageView downIcon;
    private ImageView signInIcon;

    private DataModelImpl collectionPresenter;
    private StatsModelImpl adStatPresenter;
    private VideoApiImpl homePresenter;
    private ImageView adImage;

    private RelativeLayout adLayout;
    private ImageView closeImage;
    private RecyclerView readBookRecyclerView2;
    private LinearLayout readBookRootLayout2;

    private RecyclerView liveRecyclerView;

    private RecyclerView vipClassifyRecyclerView;
    private TextView seriesButton; // 查看更多按钮
    private LinearLayout moreVipButton;
    private LinearLayout readBookRootLayout;
    private LinearLayout moreRecommendLayout;
    private LinearLayout moreReadBookButton;
    private LinearLayout moreReadBookButton2;

    private RecyclerView readBookRecyclerView;
    /**
     * Page views handed to bannerViewPager. The onReady callback of setupBanner refills the list
     * after it has been cleared, so it always holds the views of a single banner set.
     */
    private List<RelativeLayout> bannerViews = new ArrayList<>();
    /**
     * Page views of the class carousel. They are cleared in setupClassCycle and refilled in its
     * onReady callback, one view per ClassListHolder.
     */
    private List<RelativeLayout> classViews = new ArrayList<>();

    private ImageView suspendAdImage;
    private TabLayout recommendTabLayout;// 推荐课程选项卡
    private View recommendLine;
    private ImageView changeBatchImage;
    /**
     * Top offset in pixels of the recommend-category container inside the header. The global
     * layout listener of initRecommendCategory measures it. It stays -1 until then, and onScrolled
     * only uses it once it is positive.
     */
    private int recommendTop = -1;

    /**
     * Message code for the delayed hiding of the study card and the login tip. It is posted by
     * showStudyCard and removed in onDestroy and when the study card is clicked.
     */
    private static final int MSG_HIDE_TIP = 1000;

    private TextView recommendTitleText;
    private LinearLayout changeRecommendLayout;
    private TextView updateCountText;
    private LinearLayout moreRecommendVideoLayout;
    private HomeRecommendVideoAdapter guestRecommendAdapter;
    private TextView updateVideoText;
    private LinearLayout vipLayout;
    private RecyclerView gettingStartedRecycler;
    private TextView gettingStartedButton;
    private LinearLayout moreAmwayWallButton; // 种草墙查看更多
    private LinearLayout todayRecommendLayout;
    private LinearLayout recommendLayout; // 最新推荐布局
    private LinearLayout chooseClassLayout;// 最近推荐上面的布局。 选择课堂类型的布局
    private ImageView chooseClassImage;
    private ImageView openInterestHomeImg; // 推荐课程的兴趣
    private ImageView interestImage; // 兴趣入口
    private TextView classNameText;
    private RelativeLayout updateVideoLayout;
    private LinearLayout liveLayout;
    private RelativeLayout floatSlideLayout; // 悬浮的课程类型布局
    private RecyclerView recommendTabRecview;
    private RecyclerView topAlbumRecview;
    private RecyclerView amwayRecview;
    private RecyclerView vipCourseRecview;
    private RecyclerView seriesRecview;
    private RecyclerView newRecommendRecview;
    private LoadingView loadingView;
    private LinearLayout interestLoadingLayout;
    private ImageView interestLoadingImage;
    /**
     * Page of the guest recommendation batch. Each tap on the change-batch control adds one before
     * the request is sent. Only changeRecommendBatch changes it, so the first tap asks for page 2.
     */
    private int pageIndex = 1; // 换一批的页码
    private CycleLayoutViewPager bannerViewPager; // 轮播图
    private CycleLayoutViewPager classCycleViewPager; // 横滑课堂
    private HomeGettingStartedAdapter gettingStartedAdapter;
    private HomeRecommendAlbumAdapter topAlbumAdapter;//头部专辑推荐
    private HomeMineVIPCourseAdapter vipCourseAdapter;
    private HomeMineVipClassifyAdapter vipClassifyAdapter;
    private HomeHKReadBookAdapter readBookAdapter;
    private HomeAmwayWallItemAdapter amwayAdapter;
    private HomeHKLiveAdapter liveAdapter;
    private HomeSeriesOfLessonsAdapter seriesAdapter;
    /**
     * Interest tags from getGuessYouLikeTags. refreshGuessTags may append a trailing 更多 entry to
     * its list in place. hasGuessTags decides from it whether loadNewestVideos inserts the
     * interest row.
     */
    private GuessYouLikeRecommendedTagsBean guessTags;//猜你喜欢的标签列表
    private int tryCount = 0;

    private InterestRecommendCategoryFragment categoryFragment;
    /**
     * Kept so that initRecommendCategory can remove its previous listener before adding a new one.
     * Without this, every home refresh would stack another listener on the header.
     */
    private ViewTreeObserver.OnGlobalLayoutListener recommendTopListener;

    private View headerView;
    private Context appContext;

    /**
     * View type codes returned by getItemType and switched on in createViewHolder. Only these two
     * values are used.
     */
    private int normalViewType = 0;
    private int interestViewType = 1;
    /**
     * True exactly while dataList holds the empty placeholder bean at index 2. loadNewestVideos
     * and selectInterest set it when they insert the bean, and the close button of the interest
     * row clears it when it removes the bean.
     */
    private boolean interestRowShown = false;

    /**
     * Attaches an empty arguments Bundle. Nothing in this class reads any argument from it.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 延时隐藏底部学习卡片和登录提示
    @SuppressLint("HandlerLeak")
    private Handler tipHandler = new Handler() {
        // Hides whichever of the study card and the login tip is still visible when the delayed
        // message arrives. The null checks cover a message that arrives before the views are
        // bound. Views that are already gone are left alone.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_TIP) {
                if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
                    hideWithAnimation(bottomLayout);
                }
                if (loginTipLayout != null && loginTipLayout.getVisibility() == View.VISIBLE) {
                    hideWithAnimation(loginTipLayout);
                }
            }
        }
    };

    /**
     * Last home payload. onCreate sets it from the saved JSON, and each successful requestHome
     * replaces it. The init methods of the header read it so that they can show cached content
     * right away.
     */
    private HomeBean homeBean;
    private SlidingTabLayout tabLayout;
    /**
     * Running vertical scroll offset of the list. It is static, so every instance of this class
     * shares it. onScrolled subtracts each dy, so scrolling down makes it negative, and callers
     * always compare its absolute value. refreshAll, the floating button and the tab listener set
     * it back to 0.
     */
    private static int scrollY;

    // BaseListFragment takes the list header from createFooterView (as CareerPathFragment does).
    @Override
    protected View createFooterView(ViewGroup group) {
        // The header view has to exist before any init method runs, because each of them looks up
        // its views inside headerView. The loading view is marked done at once so that the header
        // is not covered while data loads.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_home_header, group, false);
        loadingView.notifyDataChanged(LoadingView.State.done);
        initBannerViewPager();
        initClassCycleViewPager();
        initAdView();
        initVipSection();
        initLive();

        // Live mode shows the interest category fragment in place of the today-recommend section.
        // Only one of the two is set up, and bindHomeData later refreshes the same one.
        if (MyApplication.isLiveMode) {
            initRecommendCategory();
        } else {
            initTodayRecommend();
        }
        initReadBook();
        initGettingStarted();
        initSeriesAndAlbum();
        initAmwayWall();
        initInterestEntry();

        return headerView;
    }

    /**
     * Returns early until there is a home payload with an interest_course block and an inflated
     * header. It is therefore first useful when called from bindHomeData after a request or from
     * createFooterView with cached data.
     */
    private void initRecommendCategory() {
        if (homeBean == null || homeBean.getInterest_course() == null || headerView == null) {
            return;
        }

        if (recommendTopListener != null) {
            // Drops the listener from an earlier call. The method runs on every home bind in live
            // mode, and each call creates a new listener.
            headerView.getViewTreeObserver().removeOnGlobalLayoutListener(recommendTopListener);
        }
        recommendTopListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    //当布局的状态或者控件的可见性发生改变回调的接口
                    @Override
                    public void onGlobalLayout() {
                        FrameLayout mRecommendCategory = headerView.findViewById(R.id.mRecommendCategory);
                        // Each layout pass stores the container's top in recommendTop. onScrolled
                        // compares the scroll distance against it to decide whether to show the
                        // floating category bar, and the tab listener scrolls by that amount.
                        recommendTop = mRecommendCategory.getTop();
                        Logger.debug("home_fragment : " + recommendTop);

                    }
                };
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(recommendTopListener);

        HomeBean.InterestCourseParent interest_course = homeBean.getInterest_course();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A new child fragment is created on every call, from the course list, the is_default flag
        // and the recommend_count of interest_course. The replace below swaps out the previous
        // instance in the same container.
        categoryFragment = InterestRecommendCategoryFragment.newInstance(interest_course.getList(), homeBean.getInterest_course().isIs_default(),
                homeBean.getInterest_course().getRecommend_count());
        categoryFragment.setCategoryListener(new InterestRecommendCategoryFragment.CategoryListener() {
            @Override
            public void onPageSelected() {
            }

            @Override
            public void onPagerBound(WrapContentHeightViewPager wrapContentHeightViewPager) {
                // Links the sliding tab bar in the floating layout to the pager of the child
                // fragment once that pager exists, so the two stay in sync.
                tabLayout.setViewPager(wrapContentHeightViewPager);
            }
        });
        fragmentTransaction.replace(R.id.mRecommendCategory, categoryFragment);
        // Committing with state loss allowed keeps the call from throwing when a refresh callback
        // arrives after the activity has saved its state. The transaction may then be lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes false to the superclass whatever value the system supplies. Visibility handling
        // in this class comes from lazyLoad, onHiddenChanged and onResume instead.
        super.setUserVisibleHint(false);
    }

    private void initSeriesAndAlbum() {
        //系列专辑
        seriesRecview = headerView.findViewById(R.id.home_series_of_lessons);
        seriesButton = headerView.findViewById(R.id.mSeriesOfLessonsBtn);
        seriesAdapter = new HomeSeriesOfLessonsAdapter(getActivity());
        if (homeBean != null && homeBean.getAlbum_list() != null) {
            // When the album list has exactly 10 entries, an 11th entry named 查看更多 with no other
            // fields is appended to the payload's own list before it is copied. For example, 10
            // albums become 11 cells, the last one being the more cell. bindHomeData does not
            // append this entry.
            if (homeBean.getAlbum_list().getList().size() == 10) {
                HomeBean.AlbumListBean albumListBean = new HomeBean.AlbumListBean();
                albumListBean.setName("查看更多");
                homeBean.getAlbum_list().getList().add(albumListBean);
            }
            seriesAdapter.getAlbums().addAll(homeBean.getAlbum_list().getList());
        }

        // Horizontal strip of series albums. seriesButton opens the full album classification
        // through onClick.
        LinearLayoutManager seriesLlm = new LinearLayoutManager(getActivity());
        seriesLlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        seriesRecview.setLayoutManager(seriesLlm);
        seriesRecview.setAdapter(seriesAdapter);
        seriesButton.setOnClickListener(this);

        //头部的推荐专辑
        topAlbumRecview = headerView.findViewById(R.id.mTopRecommendAlbumRecyclerView);
        LinearLayoutManager topAlbumLlm = new LinearLayoutManager(getActivity());
        topAlbumLlm.setOrientation(LinearLayoutManager.VERTICAL);
        topAlbumRecview.setLayoutManager(topAlbumLlm);
        topAlbumAdapter = new HomeRecommendAlbumAdapter(getActivity());
        // The top album list is optional within album_list, so it is only copied when present.
        // Otherwise the vertical list starts empty.
        if (homeBean != null && homeBean.getAlbum_list() != null && homeBean.getAlbum_list().getTop() != null) {
            topAlbumAdapter.getAlbums().addAll(homeBean.getAlbum_list().getTop());
        }
        topAlbumRecview.setAdapter(topAlbumAdapter);
    }

    /**
     * Sets up the horizontal strip of recommended comments. The more button is routed through
     * onClick to AmwayWallListActivity.
     */
    private void initAmwayWall() {
        // 种草墙推荐
        amwayRecview = headerView.findViewById(R.id.mAmwayWallRecyclerView);
        moreAmwayWallButton = headerView.findViewById(R.id.moreAmwayWall);
        moreAmwayWallButton.setOnClickListener(this);

        LinearLayoutManager itemLayoutManager_enterprise = new LinearLayoutManager(getActivity());
        itemLayoutManager_enterprise.setOrientation(LinearLayoutManager.HORIZONTAL);
        amwayAdapter = new HomeAmwayWallItemAdapter(getActivity());
        amwayRecview.setLayoutManager(itemLayoutManager_enterprise);
        if (homeBean != null && homeBean.getRecommend_comments_list() != null) {
            amwayAdapter.getItems().addAll(homeBean.getRecommend_comments_list());
        }
        amwayRecview.setAdapter(amwayAdapter);
    }

    /**
     * banner数据
     */
    private List<HomeBean.BannerBean> bannerList;

    /**
     * Rebuilds the banner pager from a new banner list unless nothing changed. A missing pager is
     * created first when the header exists. A null or empty list leaves the current banner
     * untouched.
     */
    private void setupBanner(List<HomeBean.BannerBean> banners) {
        if (bannerViewPager == null && headerView != null) {
            initBannerViewPager();
        }
        if (bannerViewPager == null || headerView == null || banners == null || banners.size() < 1) {
            return;
        }
        boolean isRefresh = true;
        // When the old and new lists have the same size, they are compared id by id, and any
        // mismatch forces a rebuild. For example, ids [7,8] against [7,9] rebuild, while [7,8]
        // against [7,8] return early. Lists of different sizes always rebuild.
        if (bannerList != null && banners.size() == bannerList.size()) {
            // 比对id，相同的话则不刷新
            isRefresh = false;
            for (int i = 0; i < banners.size(); i++) {
                HomeBean.BannerBean newBannerBean = banners.get(i);
                HomeBean.BannerBean oldBannerBean = bannerList.get(i);
                if (!newBannerBean.getId().equals(oldBannerBean.getId())) {
                    isRefresh = true;
                }

            }
        }
        if (!isRefresh) {
            return;
        }
        // The new list is stored before the views are built, so a later call with the same ids
        // returns early even if onReady has not fired yet.
        bannerList = banners;
        if (bannerViews != null) {
            bannerViews.clear();
        }
        // View creation is deferred until the pager fragment reports that it is ready.
        // initBannerViewPager commits the fragment asynchronously, so it may have no views yet.
        bannerViewPager.setOnViewReadyListener(new CycleLayoutViewPager.OnViewReadyListener() {

            @Override
            public void onReady() {
                // The callback can arrive after the host activity has finished. Creating banner
                // views then would need a dead context, so it stops early.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // With more than one banner, n + 2 views are built: a copy of the last banner,
                // every banner in order, then a copy of the first. This lets an infinite pager
                // wrap around. For example, A,B,C become C,A,B,C,A. A single banner gets one view,
                // no looping and no indicator.
                if (banners.size() > 1) {
                    // 添加最后一张图
                    RelativeLayout lastView = BannerViewFactory
                            .createBannerView(getActivity(), banners.get(banners.size() - 1));
                    if (lastView != null) {
                        bannerViews.add(lastView);
                    }
                    for (int i = 0; i < banners.size(); i++) {
                        bannerViews.add(BannerViewFactory
                                .createBannerView(getActivity(), banners.get(i)));
                    }
                    // 添加第一张图
                    bannerViews.add(BannerViewFactory
                            .createBannerView(getActivity(), banners.get(0)));

                    bannerViewPager.setInfinite(true);
                    bannerViewPager.setAutoPlay(true);
                    bannerViewPager.setIndicatorVisible(true);
                } else {
                    for (int i = 0; i < banners.size(); i++) {
                        bannerViews.add(BannerViewFactory
                                .createBannerView(getActivity(), banners.get(i)));
                    }
                    bannerViewPager.setInfinite(false);
                    bannerViewPager.setAutoPlay(false);
                    bannerViewPager.setIndicatorVisible(false);
                }
                // Indicator drawables use the night-mode mapping for the unselected dot. Pages
                // advance every 5000 ms while autoplay is on.
                bannerViewPager.setOverlapMode(false);
                bannerViewPager.setIndicatorDrawables(R.mipmap.indicator_seleceted,
                        NightResourceMapper.mapDrawableToNight(R.mipmap.indicator_no_selected));
                bannerViewPager.setIntervalMillis(5000);
                bannerViewPager.populate(bannerViews, banners, new CycleLayoutViewPager.ItemClickListener() {
                    @Override
                    public void onItemSelected(Object item, int index) {
                    }

                    @Override
                    public void onItemClick(Object item, int index, View view) {
                        // The pager passes back the BannerBean at the clicked index. onBannerClick
                        // opens its redirect and reports the click by banner id.
                        onBannerClick((HomeBean.BannerBean) item);
                    }
                });

                // Records whether the pager is looping. onScrolled switches autoplay off once the
                // list leaves the top and puts back this remembered value on return.
                bannerLooping = bannerViewPager.isAutoPlaying();
            }
        });
    }

    /**
     * Fills the horizontally sliding class carousel. It creates the pager if needed and does
     * nothing for a null or empty list. Each class entry is wrapped in a ClassListHolder, and the
     * views are built later in onReady.
     */
    private void setupClassCycle(List<HomeBean.ClassListDataBean> list) {
        if (classCycleViewPager == null) {
            initClassCycleViewPager();
        }
        if (classCycleViewPager == null) {
            return;
        }
        if (list == null || list.size() < 1) {
            return;
        }
        int count = list.size();
        List<ClassListHolder> classListHolders = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ClassListHolder classListHolder = new ClassListHolder();
            classListHolder.setClassListData(list.get(i));
            classListHolders.add(classListHolder);
        }
        if (classViews != null) {
            classViews.clear();
        }

        classCycleViewPager.setOnViewReadyListener(new CycleLayoutViewPager.OnViewReadyListener() {

            @Override
            public void onReady() {
                // 设置填充 view
                for (int i = 0; i < classListHolders.size(); i++) {
                    // A view is created per holder, and its index is passed along. Views that come
                    // back null are skipped, so classViews can be shorter than classListHolders.
                    RelativeLayout clasView = BannerViewFactory.createCategoryView(getActivity(), classListHolders.get(i), i);
                    if (clasView != null) {
                        classViews.add(clasView);
                    }
                }

                // The page indicator only appears when there is more than one class page.
                if (count > 1) {
                    classCycleViewPager.setIndicatorVisible(true);
                } else {
                    classCycleViewPager.setIndicatorVisible(false);
                }
                classCycleViewPager.layoutIndicatorBelowPager();
                classCycleViewPager.setOverlapMode(false);
                // getResources needs the fragment to be attached, so the page margin is only set
                // while it is added.
                if (isAdded()) {
                    classCycleViewPager.getViewPager().setPageMargin(getResources().getDimensionPixelSize(R.dimen.distance_15));
                }
                // No click listener is passed here. The pages carry their own content from
                // BannerViewFactory, and the carousel interval is 2000 ms.
                classCycleViewPager.populate(classViews, classListHolders, null);
                classCycleViewPager.setIntervalMillis(2000);
            }
        });
    }

    /**
     * Chooses the filled or outline collect icon from the item's collected flag.
     */
    private void setCollectIcon(ImageView collect, boolean is_collect) {
        if (is_collect) {
            collect.setImageResource(R.drawable.home_selected);
        } else {
            collect.setImageResource(R.drawable.home_un_selected);
        }
    }

    /**
     * Row index 2 becomes the interest selection row only while the empty placeholder is in the
     * list. loadNewestVideos and selectInterest insert an empty bean at that index so the data
     * list stays aligned with the rows.
     */
    @Override
    protected int getItemType(int position) {
        // 第三条显示猜你喜欢的兴趣选择
        if (interestRowShown && position == 2) {
            return interestViewType;
        }
        return normalViewType;
    }

    @Override
    protected com.ralvevel.hk.widget.refreshlayout.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {

        // Row 2 gets the interest-tag layout while the placeholder is present, as decided by
        // getItemType. Every other row is a video item.
        if (viewType == interestViewType) {
            return new InterestSelectionHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_interest_selection, parent, false));
        } else {
            return new VideoItemHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_new_item_updata, parent, false));
        }
    }

    @Override
    protected View createHeaderView(ViewGroup parent) {
        // No separate header is returned here. The list header comes from createFooterView.
        return null;
    }

    @Override
    public void onPull(int dir) {
        // dir 0 is a pull-down refresh: it posts RefreshShowHomeTopView and reloads everything.
        // Any other dir is load-more, which moves to the next page and asks only for list items.
        if (dir == 0) {
            EventBus.getDefault().post(new RefreshShowHomeTopView(true));
            refreshAll();
        } else {
            pageNumber = pageNumber + 1;
            loadNewestVideos(dir);
        }
    }


    /**
     * Starts a full reload from page 1. The home request and the first list page are sent
     * together, and their callbacks finish independently. scrollY is reset because the refresh
     * returns the list to its top.
     */
    public void refreshAll() {
        pageNumber = 1;
        scrollY = 0;
        requestHome(0);
        loadNewestVideos(0);
    }

    /**
     * 绑定头部数据
     *
     * @param home
     */
    private void bindHomeData(HomeBean home) {
        // Pushes a home payload into every header section that has been initialised. Each section
        // is guarded by its own null checks, so a payload that lacks a block leaves that section
        // as it was.
        if (home == null) {
            return;
        }
        //设置签到图标
        updateSignIcon(home);
        setupBanner(home.getBanner());

        // Live mode feeds the carousel from interest_class_list, and normal mode from class_list.
        // This mirrors the choice made in initClassCycleViewPager.
        if (MyApplication.isLiveMode) {
            setupClassCycle(home.getInterest_class_list());
        } else {
            setupClassCycle(home.getClass_list());
        }
        if (adLayout != null) {
            // The ad block shows only when ad_data is present with is_show equal to 1, and is
            // hidden otherwise. Its click handler is rebuilt on every bind so that it reads the
            // current payload.
            if (home.getAd_data() != null && home.getAd_data().getIs_show() == 1) {
                adLayout.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadRoundedPlain(home.getAd_data().getImg_url(), getContext(), adImage);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengEventReporter.reportEvent(getActivity(), "C0212001");
                        // A shared string in AppConstants is set to "3" before the jump, while
                        // banner clicks set it to "2". The ad id is sent to
                        // adStatPresenter.getFileInfo first, then redirect_package is opened
                        // through H5JumpHelper.
                        AppConstants.VALUE_ZERO_STRING_H3 = "3";
                        String[] id = new String[1];
                        id[0] = "" + home.getAd_data().getAd_id();
                        adStatPresenter.getFileInfo(id[0]);
                        H5JumpHelper.startActivityFromH5(getContext(), home.getAd_data().getRedirect_package());
                    }
                });
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }
        // Visibility and contents come from homeBean while the null check is on home. When called
        // from requestHome both are the same object, because homeBean is assigned first.
        if (home.getVip_list() != null && vipCourseAdapter != null) {
            vipLayout.setVisibility(homeBean.getVip_list().isIs_show() ? View.VISIBLE : View.GONE);
            if (homeBean.getVip_list().isIs_show()) {
                vipCourseAdapter.getVideoList().clear();
                vipCourseAdapter.getVideoList().addAll(home.getVip_list().getVideo_list());
                vipCourseAdapter.notifyDataSetChanged();
                vipClassifyAdapter.getMyVips().clear();
                vipClassifyAdapter.getMyVips().addAll(home.getVip_list().getMy_vip());
                vipClassifyAdapter.notifyDataSetChanged();
            }
        }
        // Live mode rebuilds the interest category fragment. Otherwise the recommendation tabs are
        // rebuilt, and a missing header ends the whole bind before the reading, software, album,
        // comment-wall and live sections.
        if (MyApplication.isLiveMode) {
            initRecommendCategory();
        } else {
            if (headerView == null)
                return;
            refreshRecommendTabs(); // 刷新推荐课程
        }

        /**
         * 读书
         */
        if (home.getBook_list() != null && readBookAdapter != null) {
            readBookAdapter.getItems().clear();
            readBookAdapter.getItems().addAll(home.getBook_list());
            readBookAdapter.notifyDataSetChanged();
        }

        /**
         * 软件入门
         */
        if (home.getSoftware_list() != null && gettingStartedAdapter != null) {
            gettingStartedAdapter.getItems().clear();
            gettingStartedButton.setText(home.getSoftware_list().getStr());
            gettingStartedAdapter.getItems().addAll(home.getSoftware_list().getList());
            gettingStartedAdapter.notifyDataSetChanged();
        }
        // Unlike initSeriesAndAlbum, no trailing 查看更多 cell is appended here, so the series strip
        // shows exactly the albums in the payload.
        if (home.getAlbum_list() != null && seriesAdapter != null) {
            seriesAdapter.getAlbums().clear();
            seriesAdapter.getAlbums().addAll(home.getAlbum_list().getList());
            seriesAdapter.notifyDataSetChanged();

            //头部的推荐专辑
            topAlbumAdapter.getAlbums().clear();
            if (home.getAlbum_list().getTop() != null) {
                topAlbumAdapter.getAlbums().addAll(home.getAlbum_list().getTop());
            }
            topAlbumAdapter.notifyDataSetChanged();
        }
        if (home.getRecommend_comments_list() != null && amwayAdapter != null) {
            amwayAdapter.getItems().clear();
            amwayAdapter.getItems().addAll(home.getRecommend_comments_list());
            amwayAdapter.notifyDataSetChanged();
        }

        //直播列表
        if (liveLayout != null) {
            // The live section is shown only for a non-empty live list, and hidden when the list
            // is null or empty.
            if (home.getLive_list() != null && liveAdapter != null && home.getLive_list().size() > 0) {
                liveLayout.setVisibility(View.VISIBLE);
                liveAdapter.getItems().clear();
                liveAdapter.getItems().addAll(home.getLive_list());
                liveAdapter.notifyDataSetChanged();
            } else {
                liveLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pushes the guess tags into the tag grid. A list of exactly five tags first gets a sixth,
     * unchecked 更多 entry with class_id "-1". The list grows to six, so later calls do not add it
     * again. Nothing happens while guessTags is null.
     */
    private void refreshGuessTags(SuperRecyclerController superRecyclerController) {
        if (guessTags != null) {
            if (guessTags.getList().size() == 5) {
                GuessYouLikeRecommendedTagsBean.ListBean moreLabel = new GuessYouLikeRecommendedTagsBean.ListBean();
                // 在标签列表末尾追加一个“更多”
                moreLabel.setIs_check(false);
                moreLabel.setClass_id("-1");
                moreLabel.setName("更多");
                guessTags.getList().add(moreLabel);
            }
            // The tag list is handed to the grid controller each time, together with a true flag.
            superRecyclerController.setData(guessTags.getList(), true);

        }
    }

    /**
     * 猜你喜欢的兴趣选择条目
     */
    class InterestSelectionHolder extends com.ralvevel.hk.widget.refreshlayout.BaseViewHolder {
        /**
         * Row that lets the user pick interest tags from a two-column grid nested inside the video
         * list. The row is removed from the list when it is closed.
         */
        private ImageView closeImage;
        private RecyclerView recyclerView;
        /**
         * The same grid controller is reused on every bind of this holder. The click handler
         * passes it to refreshGuessTags after a tag changes.
         */
        private final SuperRecyclerController superRecyclerController;

        public InterestSelectionHolder(View itemView) {
            super(itemView);
            closeImage = itemView.findViewById(R.id.mCloseRecommendLabel);
            recyclerView = itemView.findViewById(R.id.mInterestSelectionRecyclerView);
            // Vertical scrolling is disabled on the nested grid so the outer list handles every
            // vertical drag. The grid then lays out all of its tags.
            superRecyclerController = new SuperWrapperBuilder(getContext()).setRecyclerView(recyclerView).setLayoutManager(new GridLayoutManager(getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            }).setItemDecoration(new DividerGridItemDecoration(getContext(), NightThemeColors.getBackgroundColor(), 19))
                    .setItemLayoutId(R.layout.home_interest_selection_item).addConverter("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, Object data, int position) {
                            // Checked tags use the orange-tinted colours. Unchecked tags use the
                            // night-mapped white background and title colours, so each bind fully
                            // restyles a recycled cell.
                            final GuessYouLikeRecommendedTagsBean.ListBean item = (GuessYouLikeRecommendedTagsBean.ListBean) data;
                            RoundTextView text = holder.getView(R.id.mInterestLabel);
                            text.setText(item.getName());
                            RoundViewDelegate delegate = text.getDelegate();
                            if (item.isIs_check()) {
                                delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFF0E6));
                                delegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.CFFF0E6));
                                text.setTextColor(ContextCompat.getColor(getContext(), R.color.CFF7820));
                            } else {
                                delegate.setBackgroundColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapBackgroundColorToNight(R.color.white)));
                                delegate.setStrokeColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapBackgroundColorToNight(R.color.textTitleColor)));
                                text.setTextColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
                            }
                            text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UmengEventReporter.reportEvent(getContext(), "C0208004");
                                    // A guest is sent to login before any tag can be changed.
                                    if (!MyApplication.getInstance().isLoggedIn()) {
                                        goToLogin();
                                        return;
                                    }
                                    // Position 5 is the 更多 entry that refreshGuessTags appends
                                    // after five real tags, and it opens InterestActivity instead
                                    // of toggling a tag. Positions 0 to 4 toggle the tag at that
                                    // index.
                                    if (position == 5) {
                                        startActivityIfLoggedIn(InterestActivity.class);
                                    } else {
                                        // The new checked state is the inverse of the old one, and
                                        // selectInterest receives it as isAdd. For example,
                                        // tapping an unchecked tag sends "1" and marks it checked,
                                        // while tapping a checked one sends "2" and clears it. The
                                        // flag changes locally before the request returns.
                                        boolean isCancel = !item.isIs_check();
                                        selectInterest(item.getClass_id(), isCancel);
                                        item.setIs_check(isCancel);
                                        refreshGuessTags(superRecyclerController);
                                    }
                                }
                            });
                        }
                    })
                    .build();
        }

        @Override
        public void bind(int position) {
            // Every bind reloads the grid from guessTags, so tag changes made through TagSyncEvent
            // or login events show up when the row is bound again.
            refreshGuessTags(superRecyclerController);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils2.showCenteredShort(getContext(), "猜你喜欢右侧“兴趣选择”按钮，点击可以调整兴趣~");
                    // The close time is stored in milliseconds under homepage_interest_reminder.
                    // shouldRemindInterest compares against it to keep the row away for a while.
                    PreferenceHelper.getInstance(getContext()).putString("homepage_interest_reminder", System.currentTimeMillis() + "");
                    // Removes the placeholder at index 2 and clears the flag before notifying the
                    // adapter. The data list, the view types and the adapter then agree on which
                    // rows remain.
                    dataList.remove(2);
                    interestRowShown = false;
                    adapter.notifyItemRemoved(2);
                }
            });
        }
    }


    /**
     * Shows or hides the floating category bar, and does nothing before setupViews has found it.
     */
    public void setFloatSlideVisible(boolean not) {
        if (floatSlideLayout == null) return;
        floatSlideLayout.setVisibility(not ? View.VISIBLE : View.GONE);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onTabChanged(int position) {
    }

    /**
     * 视频列表的条目
     */
    class VideoItemHolder extends com.ralvevel.hk.widget.refreshlayout.BaseViewHolder {

        /**
         * Binds one newest-video row. The click handlers of the row and the collect icon are set
         * in bind, so they always act on the bean the holder currently shows.
         */
        private ImageView collectImage;
        private ImageView videoImage;
        private TextView titleLabel;
        private TextView softwareLabel;
        private TextView lengthLabel;
        private TextView watchNumLabel;
        private RelativeLayout courseLabelLayout;
        private TextView courseNumText;
        private RoundTextView picLabel;
        private RoundTextView updatingLabel;
        /**
         * Bean shown by this holder, replaced on each bind. Click handlers read it instead of the
         * bind position, because positions shift when the interest row is added or removed.
         */
        private HomeListBean.Bean bean;

        public VideoItemHolder(View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.mVideoImage);
            titleLabel = itemView.findViewById(R.id.mTitleLable);
            softwareLabel = itemView.findViewById(R.id.mSoftwareLable);
            lengthLabel = itemView.findViewById(R.id.mVideoLengthLable);
            watchNumLabel = itemView.findViewById(R.id.mViedeoWatchNum);
            collectImage = itemView.findViewById(R.id.mHomeCollectionImage);
            courseLabelLayout = itemView.findViewById(R.id.total_course_lable);
            courseNumText = itemView.findViewById(R.id.courseNumText);
            picLabel = itemView.findViewById(R.id.mPic);
            updatingLabel = itemView.findViewById(R.id.mUpdating);
        }

        @Override
        public void bind(final int position) {
            // The position indexes dataList directly, so it must be a data index matching what
            // getItemType saw.
            bean = dataList.get(position);
            titleLabel.setText(bean.getVideo_titel());
            softwareLabel.setText(getString(R.string.video_list_soft) + bean.getVideo_application());
            setCollectIcon(collectImage, bean.getIs_collect() == 1);
            picLabel.setVisibility(bean.getHas_pictext() == 1 ? View.VISIBLE : View.GONE);
            ImageLoadHelper.loadRoundedDefault(bean.getImg_cover_url(), getContext(), videoImage);
            // Series entries show an updating or finished label and a lesson count. Single videos
            // show their duration instead. The label reads 已完结 when is_end matches "1" by an
            // endsWith test, and 更新中 otherwise.
            if (!bean.isIs_normal_video()) {
                updatingLabel.setVisibility(View.VISIBLE);
                updatingLabel.setText("1".endsWith(bean.getIs_end()) ? "已完结" : "更新中");
                lengthLabel.setText("共" + bean.getVideo_total() + "节课");
            } else {
                updatingLabel.setVisibility(View.GONE);
                lengthLabel.setText(getString(R.string.video_list_duration) + bean.getVideo_duration());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C0208001");
                    openVideo();
                }
            });
            // The course-count badge appears only for more than one course. For example,
            // total_course 12 shows 共12节, while 0 or 1 hides it.
            if (bean.getTotal_course() > 1) {
                courseLabelLayout.setVisibility(View.VISIBLE);
                courseNumText.setText("共" + bean.getTotal_course() + "节");
            } else {
                courseLabelLayout.setVisibility(View.GONE);
            }

            collectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C0208002");
                    if (MyApplication.getInstance().isLoggedIn()) {
                        // The row's index is looked up when the click arrives.
                        int current = dataList.indexOf(bean);
                        // A bean that is no longer in the list is ignored. Otherwise the icon is
                        // disabled until toggleCollect gets a reply, so a second tap cannot send a
                        // second request.
                        if (current < 0) return;
                        collectImage.setClickable(false);
                        toggleCollect(current, collectImage, dataList.get(current).getVideo_id(), dataList.get(current).getIs_collect());
                    } else {
                        goToLogin();
                    }
                }
            });
        }

        /**
         * Builds a minimal BaseVideoBean (id, title, large cover) and hands it to
         * NavigationHelper, with the cover image as the source view.
         */
        private void openVideo() {
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            baseVideoBean.setVideo_id(bean.getVideo_id());
            baseVideoBean.setVideo_titel(bean.getVideo_titel());
            baseVideoBean.setImg_cover_url_big(bean.getImg_cover_url_big());
            NavigationHelper.openVideoDetailPage(videoImage, getActivity(), baseVideoBean);
        }
    }

    /**
     * Puts the loading view back into its busy state and repeats the full reload.
     */
    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        refreshAll();
    }

    /**
     * Runs the first loads. The three models have to exist before loadGuessTags, refreshAll and
     * loadSearchWords run, because all of them call homePresenter. Each model receives the host
     * activity cast to ErrorHandler, so a host that does not implement it fails here with a
     * ClassCastException.
     */
    @Override
    protected void lazyLoad() {
        loadingView.notifyDataChanged(LoadingView.State.done);
        homePresenter = new VideoApiImpl((ErrorHandler) getActivity());
        adStatPresenter = new StatsModelImpl((ErrorHandler) getActivity());
        collectionPresenter = new DataModelImpl((ErrorHandler) getActivity());
        loadGuessTags(false);
        refreshAll();
        loadSearchWords();
    }

    /**
     * Created lazily on the first scroll. It blends startColor into endColor by scroll fraction,
     * and the result goes to currentColor.
     */
    private ArgbEvaluator argbEvaluator;// 渐变
    int currentColor;
    int startColor;
    int endColor;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void afterViewCreated() {
        // Click listeners for the title bar, floating button, study card and login tip all go
        // through onClick. This needs setupViews to have found the views first.
        downIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        floatingButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        loginTipLayout.setOnClickListener(this);
        startColor = ContextCompat.getColor(getContext(), R.color.white);
        endColor = ContextCompat.getColor(getContext(), R.color.white);

        signInIcon.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        openInterestHomeImg.setOnClickListener(this);

        // 滑动监听
        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is subtracted, so scrolling down makes scrollY negative. All comparisons use
                // its absolute value.
                scrollY -= dy;
                // The floating category bar appears once the list has scrolled past the measured
                // top of the category container. For example, with recommendTop 900, a scrollY of
                // -950 shows it and -600 hides it. Before measurement, recommendTop is not
                // positive and the bar stays hidden.
                if (Math.abs(scrollY) >= recommendTop && recommendTop > 0 && scrollY != 0) {
                    setFloatSlideVisible(true);
                } else {
                    setFloatSlideVisible(false);
                }
                // The back-to-top button appears after scrolling more than two screen heights. For
                // example, on a 2000 px screen it appears past 4000 px.
                if (Math.abs(scrollY) > ScreenUtils.getScreenHeight(getActivity()) * 2) {
                    floatingButton.setVisibility(View.VISIBLE);
                } else {
                    floatingButton.setVisibility(View.GONE);
                }
                // The banner stops autoplay as soon as the list leaves the top. It goes back to
                // the looping state remembered in bannerLooping only when scrollY is exactly 0
                // again.
                if (bannerViewPager != null) {
                    if (Math.abs(scrollY) > 0) {
                        if (bannerViewPager != null) {
                            bannerViewPager.setAutoPlay(false);
                        }
                    } else {
                        if (bannerViewPager != null) {
                            bannerViewPager.setAutoPlay(bannerLooping);
                        }
                    }
                }

                // The colour fraction covers the first 400 px of scroll. For example, 200 px gives
                // 0.5. Beyond 400 px the fraction exceeds 1 and currentColor keeps its last value.
                float fraction = (float) Math.abs(scrollY) / 400;
                if (argbEvaluator == null) {
                    argbEvaluator = new ArgbEvaluator();
                }
                if (fraction <= 1.0) {
                    currentColor = (int) argbEvaluator.evaluate(fraction, startColor, endColor);
                }
            }
        });

        pullRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the list's normal handling.
                return false;
            }
        });
    }

    /**
     * 今日推荐视频
     */
    private ArrayList<ClassRecommendVideo.GuestUserRecommendVideo> todayVideos = new ArrayList<ClassRecommendVideo.GuestUserRecommendVideo>();
    /**
     * 最新推荐视频
     */
    private ArrayList<ClassRecommendVideo.GuestUserRecommendVideo> newestVideos = new ArrayList<ClassRecommendVideo.GuestUserRecommendVideo>();

    /**
     * 用户选择的学习方向列表
     */
    private ArrayList<HomeBean.UserSelectedClassList> userSelectedClasses = new ArrayList<>();
    /**
     * 今日推荐
     */
    private BaseQuickAdapter<ClassRecommendVideo.GuestUserRecommendVideo, BaseViewHolder> todayAdapter;
    /**
     * 最新推荐
     */
    private BaseQuickAdapter<ClassRecommendVideo.GuestUserRecommendVideo, BaseViewHolder> newestAdapter;
    /**
     * Class id of the selected learning-direction tab. The more links in onClick pass it to
     * ClassifyCommonListConcatenationActivity as classify_type.
     */
    private String currentClassId;


    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        appContext = getActivity();
        // themeMode 0 selects the white backgrounds, and any other value selects the dark common
        // background, for both the refresh layout and the list.
        boolean isBlackBg = MyApplication.themeMode == 0;
        pullRecyclerView.getRefreshLayout().setRefreshHeader(new MNewPullHeaderView(getContext()));
        pullRecyclerView.getRefreshLayout().setBackgroundColor(ContextCompat.getColor(getContext(), isBlackBg ? R.color.white : R.color.common_dark_bg));

        pullRecyclerView.getRecyclerView().setBackgroundColor(ContextCompat.getColor(getContext(), isBlackBg ? R.color.white : R.color.common_dark_bg));
        pullRecyclerView.setEnablePullToEnd(true);
        // Tells the base adapter that a header row exists. List rows are then offset by it, and
        // the tablet grid gives position 0 the full width.
        adapter.hasHeader = true;
        loadingView = view.findViewById(R.id.loadingview);
        loadingView.setOnRetryListener(this);
        downIcon = (ImageView) findView(R.id.down_icon);
        searchLayout = view.findViewById(R.id.mSearchImageLin);
        floatingButton = view.findViewById(R.id.mHomeFloatingBtn);
        bottomLayout = view.findViewById(R.id.mBottomRel);
        loginTipLayout = view.findViewById(R.id.mLoginTipRel);
        searchBarLayout = view.findViewById(R.id.search_Bar);

        updateVideoLayout = view.findViewById(R.id.updateVideoLayout);
        updateVideoText = view.findViewById(R.id.updateVideoTextview);

        studyImage = (ImageView) findView(R.id.mImage);
        suspendAdImage = (ImageView) findView(R.id.AdPopImage);
        studyTitleText = (TextView) findView(R.id.mTitlelable);
        signInIcon = (ImageView) findView(R.id.mSigninIcon);
        closeImage = (ImageView) findView(R.id.mLogionTipCloseImg);
        interestLoadingImage = (ImageView) findView(R.id.mGigInterestLoading);
        interestLoadingLayout = (LinearLayout) findView(R.id.mGigInterestLoadingLayout);
        tabLayout = (SlidingTabLayout) findView(R.id.mTabLayout);
        floatSlideLayout = (RelativeLayout) findView(R.id.mFloatSlideLayout);
        openInterestHomeImg = (ImageView) findView(R.id.mOpenInterestSelected);

        topLineBanner = (Banner) findView(R.id.mBanner);
        // With no cached home payload, the interest loading overlay covers the screen. requestHome
        // hides it on success, and on an error that leaves nothing to show.
        if (homeBean == null) {
            interestLoadingLayout.setVisibility(View.VISIBLE);
        }


        Glide.with(this).load(R.drawable.interest_home_loading).into(interestLoadingImage);
        // Tablets use a two-column grid in which position 0, the header, spans both columns and
        // each video takes one. Phones keep the default layout and only get a divider decoration.
        if (MyApplication.getInstance().isTablet) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) return 2;
                    return 1;
                }
            });
            pullRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
            pullRecyclerView.getRecyclerView().addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 15));
        } else {
            pullRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.translate, 22));
        }
        // The tab bar of the floating category layout reports removals through onValueRemoved. The
        // list then jumps to the category section.
        tabLayout.setOnTabSelectListener(new IntStateListener() {
            @Override
            public void onValueAdded(int value) {

            }

            @Override
            public void onValueRemoved(int value) {
                Logger.debug("home_fragment  scroll : " + recommendTop);
                pullRecyclerView.getRecyclerView().scrollToPosition(0);
                // The list jumps to the top first, and the scrollBy by recommendTop is posted 10
                // ms later so that it starts from there. This brings the category container to the
                // top of the screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRecyclerView.getRecyclerView().scrollBy(0, recommendTop);
                        floatSlideLayout.setVisibility(View.GONE);
                    }
                }, 10);
                // scrollY is set to 0 right away, before the delayed scroll runs.
                scrollY = 0;

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the next guest recommendation batch and swaps it into guestRecommendAdapter. A null
     * response or a missing adapter leaves the current batch, and errors are ignored.
     */
    private void changeRecommendBatch() {
        pageIndex = pageIndex + 1;
        homePresenter.getRecommendVideo(pageIndex + "", new DataCallback<HomeBean.RecommendVideo>() {
            @Override
            public void onSuccess(HomeBean.RecommendVideo data) {
                if (data == null) return;
                if (guestRecommendAdapter != null) {
                    if (guestRecommendAdapter.getVideoList() != null) {
                        // The old batch is cleared even when the new list is empty, so an empty
                        // page leaves the section empty.
                        guestRecommendAdapter.getVideoList().clear();
                        if (data.getList() != null && data.getList().size() > 0)
                            guestRecommendAdapter.getVideoList().addAll(data.getList());
                    }
                    guestRecommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int error, String message) {

            }
        });
    }

    //切换学习方向
    private void selectInterest(final String class_id, boolean isAdd) {
        // Needs at least three rows, since the first two are kept as an anchor. It returns early
        // on shorter lists.
        if (dataList.size() < 3) return;
        pageNumber = 1;
        // The ids of the first two rows are joined with a comma, for example "101,102". They are
        // sent along with the chosen class and the action, "1" to add and "2" to remove, and the
        // result replaces the first page.
        lastVideoIds = dataList.get(0).getVideo_id() + "," + dataList.get(1).getVideo_id();
        homePresenter.getHomeList(class_id, isAdd ? "1" : "2", pageNumber + "", lastVideoIds, new DataCallback<HomeListBean>() {
            @Override
            public void onSuccess(HomeListBean bean) {
                // The two anchor rows go back in front of the new page and the empty placeholder
                // goes at index 2. For example, a response [X,Y] becomes [A,B,placeholder,X,Y],
                // and the flag marks the interest row as present again.
                bean.getList().add(0, dataList.get(1));
                bean.getList().add(0, dataList.get(0));
                bean.getList().add(2, new HomeListBean.Bean());
                interestRowShown = true;
                dataList.clear();
                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int error, String message) {

            }
        });
    }

    /**
     * 兴趣提示未关闭过，或关闭后已超过一段时间
     */
    private boolean shouldRemindInterest() {
        // The interest row is due when no close time is stored, or when more than 60480000 ms
        // (16.8 hours) have passed since the stored time. A stored value that is not a number
        // makes Long.parseLong throw.
        String timeString = PreferenceHelper.getInstance(getContext()).getString("homepage_interest_reminder");
        if (TextUtils.isEmpty(timeString)) return true;
        long millis = Long.parseLong(timeString);
        return System.currentTimeMillis() - millis > 60480000;
    }

    /**
     * Makes sure showStudyCard runs only for the first successful home load of this fragment
     * instance, not for later refreshes.
     */
    private boolean loginTipShown = false;

    /**
     * 展示学习卡片
     */
    private void showStudyCard(HomeBean home) {
        // A guest gets the login tip at most once per calendar day, judged by the date stored in
        // record_login_tip. A date that cannot be parsed is printed and leaves the tip hidden.
        if (!MyApplication.getInstance().isLoggedIn()) {
            String value = PreferenceHelper.getInstance(getActivity()).getString("record_login_tip", "");
            try {
                boolean isToday = DateUtils.isToday(value);
                if (!isToday) {
                    showWithAnimation(loginTipLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // A logged-in user sees the study card only when study_data has a video id. The card is
        // loaded, slid in, and scheduled to hide after 5000 ms through tipHandler.
        if (home.getStudy_data() == null) {
            return;
        }
        if (home.getStudy_data().getVideo_id() == null) {
            return;
        }
        ImageLoadHelper.loadRoundedPlain(home.getStudy_data().getImg_cover_url(), getActivity(), studyImage);
        studyTitleText.setText(home.getStudy_data().getTitle());
        showWithAnimation(bottomLayout);
        tipHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 5000);
    }

    /**
     * 更新浮层
     *
     * @param home
     */
    private void showUpdateBubble(HomeBean home) {
        // Shows the count of updated videos at most once per day. When the date stored in
        // today_time is not today and update_video_total is not empty, the bubble slides in and
        // the date is saved. The bubble slides out after 3000 ms.
        String updateTime = PreferenceHelper.getInstance(getActivity()).getString("today_time", "");
        final com.gitonway.lee.niftynotification.lib.effects.Flip effect = new com.gitonway.lee.niftynotification.lib.effects.Flip();
        try {
            boolean isToday = DateUtils.isToday(updateTime);
            if (!isToday && !home.getUpdate_video_total().equals("")) {
                updateVideoLayout.setVisibility(View.VISIBLE);
                updateVideoText.setText(home.getUpdate_video_total());
                effect.startSlideIn(updateVideoLayout);
                PreferenceHelper.getInstance(getActivity()).putString("today_time", DateUtils.now());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        effect.startSlideOut(updateVideoLayout);
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The floating ad shows only when suspend_ad_info is present with is_show equal to 1. Its
     * click reports the ad id, logs an event and opens the redirect.
     */
    private void showSuspendAd(HomeBean home) {
        if (home.getSuspend_ad_info() == null || home.getSuspend_ad_info().getIs_show() != 1) {
            suspendAdImage.setVisibility(View.GONE);
            return;
        }
        suspendAdImage.setVisibility(View.VISIBLE);
        ImageLoadHelper.loadRoundedPlain(home.getSuspend_ad_info().getImg_url(), getContext(), suspendAdImage);
        suspendAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adStatPresenter.getFileInfo("" + home.getSuspend_ad_info().getAd_id());
                UmengEventReporter.reportEvent(getActivity(), "C2103001");
                H5JumpHelper.startActivityFromH5(getContext(), home.getSuspend_ad_info().getRedirect_package());
            }
        });
    }

    /**
     * Fetches the home payload. Only dir 0, which is what refreshAll passes, rebinds the header
     * and runs the one-time popups. The floating ad and the saved JSON are updated on every
     * success.
     */
    public void requestHome(final int dir) {
        homePresenter.getHome(new DataCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean data) {

                homeBean = data;
                tryCount = 0;
                // A success clears the loading state, rebinds every section, may show the daily
                // update bubble, and on the first load only shows the study card or login tip. The
                // interest loading overlay is then removed.
                if (dir == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    bindHomeData(homeBean);
                    showUpdateBubble(data);
                    if (!loginTipShown) {
                        loginTipShown = true;
                        showStudyCard(data);
                    }
                    if (interestLoadingLayout.getVisibility() == View.VISIBLE) {
                        interestLoadingLayout.setVisibility(View.GONE);
                    }

                }
                showSuspendAd(data);
                //保存首页结果
                String json = new Gson().toJson(data);
                // The payload is saved as JSON under home_json4, and loadCachedHome reads it in
                // the next onCreate.
                PreferenceHelper.getInstance(getActivity()).putString("home_json4", json);
            }

            @Override
            public void onError(int error, String message) {
                searchBarLayout.setVisibility(View.VISIBLE);
                // The full error state only appears when nothing can be shown: first page, no list
                // rows and no home payload, whether cached or fetched. Otherwise the cached
                // content stays on screen.
                if (pageNumber == 1 && dataList.size() <= 0 && homeBean == null) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                    interestLoadingLayout.setVisibility(View.GONE);
                }
                // The refresh indicator is stopped even on error, so the pull animation does not
                // hang.
                pullRecyclerView.onRefreshCompleted(dir);
            }
        });
    }

    /**
     * Reads the payload saved by requestHome. It returns null when nothing is stored or when Gson
     * cannot map the JSON onto HomeBean. The JsonParser step throws for text that is not valid
     * JSON, since it runs outside the try.
     */
    private HomeBean loadCachedHome() {
        String jsonText = PreferenceHelper.getInstance(getActivity()).getString("home_json4", "");
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonText);
        try {
            return gson.fromJson(jsonElement, HomeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 更新推荐区的提示文字
     */
    private void setUpdateTip(HomeBean home) {
        if (home == null) {
            return;
        }
        // Logged-in users with a non-zero vip_type see today's update count, such as 今日更新5节课. All
        // others see 每天免费学一课.
        int vipType = PreferenceHelper.getInstance(getContext()).getInt("vip_type", 0);
        if (MyApplication.getInstance().isLoggedIn() && vipType != 0) {
            if (homeBean != null) {
                updateCountText.setText("今日更新" + home.getUpdate_video_total() + "节课");
            }

        } else {
            updateCountText.setText("每天免费学一课");
        }
    }

    /**
     * 设置签到图标状态
     *
     * @param home
     */
    private void updateSignIcon(HomeBean home) {
        // Guests always see the normal icon. Logged-in users see the selected icon when sign_type
        // is 1. A missing sign_info leaves the icon unchanged.
        if (!MyApplication.getInstance().isLoggedIn()) {
            signInIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_sign_in_normal_v2_18));
        } else if (home != null && home.getSign_info() != null) {
            boolean isSigned = home.getSign_info().getSign_type() == 1;
            signInIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), isSigned ? R.drawable.ic_index_sign_in_selected_v2_18 : R.drawable.ic_sign_in_normal_v2_18));
        }
    }

    /**
     * 轮播图点击处理
     */
    private void onBannerClick(HomeBean.BannerBean bannerBean) {
        // A banner without a redirect package only reports the click. One with a package first
        // sets the shared string to "2" and opens it.
        if (bannerBean.getRedirect_package() != null) {
            AppConstants.VALUE_ZERO_STRING_H3 = "2";
            H5JumpHelper.startActivityFromH5(getContext(), bannerBean.getRedirect_package());
        }
        adStatPresenter.getFileInfo(bannerBean.getId());
    }

    /**
     * Builds the vertical rolling strip of search words with an alpha page transformer. Tapping a
     * word opens search with that word prefilled.
     */
    private void setupTopLine(List<SearchWordsBean.ListBean> list) {
        topLineBanner.setAdapter(new HomeTopLineAdapter(list))
                .setOrientation(Banner.VERTICAL)
                .setPageTransformer(new AlphaPageTransformer())
                .setOnBannerListener((data, position) -> {
                    onSearchWordClick(list, data, position);
                });
    }

    private void onSearchWordClick(List<SearchWordsBean.ListBean> data, Object item, int position) {
        UmengEventReporter.reportEvent(getActivity(), "C0203001");
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // The word is taken from the list by the clicked position. The item object the banner
        // passes back is not used.
        intent.putExtra("default_search_keywords", data.get(position).getWords());
        startActivity(intent);
    }

    /**
     * Comma-joined ids of the first two rows, sent with list requests. It keeps its previous value
     * whenever loadNewestVideos does not reassign it, and stays null until first set.
     */
    private String lastVideoIds;

    /**
     * Loads one page of the newest-video list. dir 0 replaces the list, and other values append
     * the next page. On a refresh it may insert the interest placeholder at index 2.
     */
    private void loadNewestVideos(final int dir) {
        Log.e(simpleName, "~~~~~~~~~~~~~~~~~~loadChangeNewest: mode: " + dir);
        // The anchor ids come from the rows currently shown, before this load changes anything.
        // With two or fewer rows, for example on the very first load, the earlier lastVideoIds is
        // sent unchanged.
        if (hasGuessTags() && shouldRemindInterest() && dataList.size() > 2) {
            lastVideoIds = dataList.get(0).getVideo_id() + "," + dataList.get(1).getVideo_id();
        }
        homePresenter.getHomeListByKey(pageNumber + "", lastVideoIds, new DataCallback<HomeListBean>() {
            @Override
            public void onSuccess(HomeListBean data) {

                // The footer shows no-more-data once the requested page reaches page_total. For
                // example, page 3 of 3 ends loading, while page 2 of 3 keeps the footer normal.
                if (pageNumber >= data.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(dir, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(dir, IFooterState.STATE_NORMAL);
                }
                // A refresh empties the list and clears the flag before deciding again. The
                // placeholder is inserted only when tags exist, the reminder is due and the page
                // has more than three items. For example, six items become seven rows with the
                // interest row third.
                if (dir == 0) {
                    dataList.clear();
                    interestRowShown = false;
                    if (hasGuessTags() && shouldRemindInterest() && data.getList().size() > 3) {
                        try {
                            data.getList().add(2, new HomeListBean.Bean());
                            interestRowShown = true;
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                }
                // Load-more pages are appended without any placeholder. The flag keeps its value
                // from the last refresh.
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int error, String message) {
                // A failed load-more undoes the increment from onPull so the same page can be
                // requested again.
                if (dir != 0) {
                    pageNumber = pageNumber - 1;
                }
                pullRecyclerView.onRefreshCompleted(dir, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * 首页列表 收藏、取消接口
     *
     * @param image
     * @param video_id
     * @param state
     */
    private void toggleCollect(final int position, final ImageView image, String video_id, final int state) {
        // The request action is the opposite of the current state: state 1 (collected) sends "2"
        // to remove, anything else sends "1" to add.
        int state_id = state == 1 ? 2 : 1; // 收藏还是取消
        collectionPresenter.getCollectionByKeys(video_id, "" + state_id, "1", new DataCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> data) {
                image.setClickable(true);
                // On success the local flag flips, using the position captured at click time. A
                // toast then confirms whether the video was collected or uncollected. Both
                // outcomes re-enable the icon.
                dataList.get(position).setIs_collect(state == 1 ? 0 : 1);
                adapter.notifyDataSetChanged();
                if (state == 1) {
                    showCollectionToast(getString(R.string.video_detail_collection_cancle));
                } else {
                    showCollectionToast(getString(R.string.video_detail_collection_succeed));
                }
            }

            @Override
            public void onError(int error, String message) {
                image.setClickable(true);
            }
        });
    }

    /**
     * Shows a centred toast with the custom collection layout and the given message.
     */
    public void showCollectionToast(String msg) {
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = View.inflate(getActivity(), R.layout.toast_layout, null);
        TextView tv_msg = view.findViewById(R.id.mCollectionToastLable);
        tv_msg.setText(msg);
        toast.setView(view);
        toast.show();
    }

    /**
     * 显示动画
     *
     * @param view
     */
    private void showWithAnimation(final View view) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.home_sign_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view becomes visible when the enter animation starts. setAnimation attaches
                // the animation without calling start.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.setAnimation(animation);
    }

    /**
     * 隐藏动画
     */
    private void hideWithAnimation(final View view) {
        // Any earlier animation is detached first. A view that is not visible is left alone, and a
        // finished host only gets that detach.
        view.setAnimation(null);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_sign_in_out);
        // The view turns INVISIBLE at once and GONE when the exit animation ends, so it stops
        // taking layout space only after the animation.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.setAnimation(animation);
            animation.start();
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * null for a null context or when no match is listed.
     */
    private String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : am.getRunningAppProcesses()) {
                if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                    return runningAppProcessInfo.processName;
                }
            }
        }
        return null;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View v) {
        // Dispatches every header and title-bar click that was registered with this fragment as
        // listener. Most cases report an analytics event before navigating.
        switch (v.getId()) {
            case R.id.iv_choose_class: //选择学习方向
                Intent toChooseJob = new Intent(appContext, InterestActivity.class);
                startActivity(toChooseJob);
                break;
            case R.id.mMineVIPMore:
                Intent vipCenter = new Intent(getContext(), VipCenterActivity.class);
                startActivity(vipCenter);
                break;
            // The second reading button has no break, so it reports its own event and then falls
            // into the first button's case: both events are reported and the reading list opens.
            case R.id.moreHKReadBookBtn2:
                UmengEventReporter.reportEvent(getActivity(), "C0228002");
            case R.id.moreHKReadBookBtn:
                UmengEventReporter.reportEvent(getActivity(), "C0222002");
                Intent readBookMore = new Intent(getContext(), ReadMianActivity.class);
                startActivity(readBookMore);
                break;
            case R.id.down_icon:
                UmengEventReporter.reportEvent(getActivity(), "C0202001");
                startActivityIfLoggedIn(DownloadOverActivity.class);
                break;
            case R.id.mChangeRecommendLin:
                UmengEventReporter.reportEvent(getActivity(), "C0206001");
                FabAnimations.rotateView(changeBatchImage);
                //换一批
                changeRecommendBatch();
                break;
            case R.id.mSearchImageLin:
                UmengEventReporter.reportEvent(getActivity(), "C0203001");
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.mBottomRel:
                UmengEventReporter.reportEvent(getActivity(), "C0215001");
                // The pending auto-hide is removed before navigating away, and the card is hidden
                // immediately.
                tipHandler.removeMessages(MSG_HIDE_TIP);
                H5JumpHelper.startActivityFromH5(getContext(), homeBean.getStudy_data().getRedirect_package());
                bottomLayout.setVisibility(View.GONE);
                break;
            // No break here: after starting login with its source tag, execution continues into
            // the close case, which hides the tip and records today's date.
            case R.id.mLoginTipRel:
                UmengEventReporter.reportEvent(getActivity(), "C0224001");
                SlsLogHelper.logButtonClick(getContext(), "14", "1");
                EventKeys.pendingSource = "home_float_read";
                startLoginWithSource("login_form_home_bottom_tip");
            case R.id.mLogionTipCloseImg:
                hideLoginTip();
                break;
            case R.id.mOpenInterestSelected: // 兴趣选择
                if (categoryFragment != null) {
                    categoryFragment.openEditPage();
                }
                break;
            case R.id.mSeriesOfLessonsBtn:
                UmengEventReporter.reportEvent(getActivity(), "C0213008");
                Intent intent = new Intent(getActivity(), ClassifyAlbumActivity.class);
                intent.putExtra("classify_type", "" + 0);
                intent.putExtra("classify_name", "专辑");
                startActivity(intent);
                break;
            case R.id.mSigninIcon:
                UmengEventReporter.reportEvent(getActivity(), "C0202002");
                startActivityIfLoggedIn(SignActivity.class);
                break;

            case R.id.mGettingStartedBtn:
                UmengEventReporter.reportEvent(getActivity(), "C0211001");
                Intent intent_introducing = new Intent(getActivity(), ClassifyIntroducingSoftwareActivity.class);
                intent_introducing.putExtra("classify_name", "软件入门");
                startActivity(intent_introducing);
                break;
            case R.id.mHomeFloatingBtn:
                UmengEventReporter.reportEvent(getActivity(), "C0207001");
                // Scrolls back to the top, resets the tracked offset and hides the button,
                // matching what onScrolled would show at offset 0.
                pullRecyclerView.scrollToTop();
                scrollY = 0;
                floatingButton.setVisibility(View.GONE);
                break;
            case R.id.mInterestLayout:
                UmengEventReporter.reportEvent(getActivity(), "C0208003");
                startActivityIfLoggedIn(InterestActivity.class);
                break;
            case R.id.moreAmwayWall:
                UmengEventReporter.reportEvent(getActivity(), "C0229002");
                Intent intentAmwayWallMore = new Intent(getContext(), AmwayWallListActivity.class);
                startActivity(intentAmwayWallMore);
                break;
            case R.id.ll_more_recommend_video:
            // Both more links open the class list for the tab currently selected in today's
            // recommendations.
            case R.id.moreRecommendVideo: // 更多类型推荐课程
                Intent recommendVideoMore = new Intent(appContext, ClassifyCommonListConcatenationActivity.class).putExtra("classify_type", currentClassId);
                startActivity(recommendVideoMore);
                break;
            default:
                break;
        }
    }

    /**
     * Autoplay state of the banner pager, saved after each rebuild. onScrolled uses it to resume
     * autoplay when the list is back at the top.
     */
    private boolean bannerLooping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers for the events handled by the @Subscribe methods below. onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The saved payload is loaded before any view exists, so every header init method can fill
        // its section from it.
        homeBean = loadCachedHome();

        // From Android P on, WebView data directories may not be shared between processes. When
        // this runs outside the main process, named after the package, a suffix with the process
        // name keeps its WebView data separate. This has to happen before any WebView is created
        // in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(getContext());
            if (!getContext().getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending auto-hide message, because its handler touches views of this fragment.
        tipHandler.removeMessages(MSG_HIDE_TIP);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    @SuppressLint("RestrictedApi")
    public void onEvents(RefreshEvent event) {
        // Scrolls to the top and starts the refresh animation, which leads to onPull with dir 0. A
        // count of 1 also shows the interest loading overlay until the home request finishes.
        if (event == null) return;
        if (event.getEnabled()) {
            pullRecyclerView.getRecyclerView().scrollToPosition(0);
            pullRecyclerView.getRefreshLayout().autoRefresh();
            floatingButton.setVisibility(View.GONE);
            if (event.getCount() == 1) {
                interestLoadingLayout.setVisibility(View.VISIBLE);
            }
            setFloatSlideVisible(false);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible again, the one-shot popup flag is checked.
            checkTrainCampTip();
        }
    }

    /**
     * The popup is shown only while show_home_train_camp_tip is 1. The flag is cleared before the
     * popup is shown, so it appears once per time the flag is set.
     */
    private void checkTrainCampTip() {
        if (PreferenceHelper.getInstance(getContext()).getInt("show_home_train_camp_tip", 0) == 1) {
            pullRecyclerView.getRecyclerView().scrollToPosition(0);
            PreferenceHelper.getInstance(getContext()).putInt("show_home_train_camp_tip", 0);
            PopupAnchor.getInstance().showPopup(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing stops and the rolling search words stop with it. onResume restarts both.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        if (topLineBanner != null) {
            topLineBanner.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        checkTrainCampTip();
        if (topLineBanner != null) {
            topLineBanner.start();
        }
    }

    @Subscribe
    @SuppressLint("RestrictedApi")
    public void onEvents(ReloadEvent event) {
        // Same handling as RefreshEvent: back to the top, automatic refresh, and the interest
        // overlay when the count is 1.
        if (event == null) return;
        if (event.getEnabled()) {
            pullRecyclerView.getRecyclerView().scrollToPosition(0);
            pullRecyclerView.getRefreshLayout().autoRefresh();
            floatingButton.setVisibility(View.GONE);
            if (event.getCount() == 1) {
                interestLoadingLayout.setVisibility(View.VISIBLE);
            }
            setFloatSlideVisible(false);
        }
    }

    @Subscribe
    public void onEvents(CollectChangedEvent event) {
        if (event == null)
            return;
        // Events with an empty video id are ignored. Otherwise the collected flag of the first
        // matching row is set from the event and the list is redrawn.
        if (event.getText() == null || "".equals(event.getText())) {
            return;
        }
        // 收藏状态变化时同步首页列表
        for (int i = 0; i < dataList.size(); i++) {
            // Index 2 is skipped while it holds the empty placeholder of the interest row. Only
            // the first matching video is updated.
            if (i == 2 && interestRowShown) {
                continue;
            }
            String video_id = dataList.get(i).getVideo_id();
            if (video_id.equals(event.getText())) {
                // 找到收藏变化的视频id
                dataList.get(i).setIs_collect(event.getEnabled() ? 1 : 0);
                break;
            }
        }
        // The list is redrawn even when no row matched.
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvents(LoginStateEvent event) {
        //刷新首页数据
        if (event != null) {
            // A login hides the guest tip. Both login and logout reload the page and the tags.
            // With fromEvent true, the tag callback starts one more automatic refresh.
            if (event.getEnabled()) {
                hideLoginTip();
            }
            refreshAll();
            loadGuessTags(true);
            setFloatSlideVisible(false);
        }
    }

    @Subscribe
    @SuppressLint("RestrictedApi")
    public void onEvents(TagSyncEvent event) {
        if (event == null) return;
        if (event.getEnabled()) {
            // A tag change reloads the tags. Its callback then refreshes the list so the interest
            // row shows the new selection.
            loadGuessTags(true);
        }
    }

    @Subscribe
    public void onEvents(SignInEvent event) {
        //签到完成之后更新签到图标
        if (event == null) return;
        // After signing in elsewhere, the cached payload is marked as signed and the icon is
        // updated without another request. This only works when a payload with sign_info is
        // already held.
        if (event.getEnabled() && homeBean != null && homeBean.getSign_info() != null) {
            homeBean.getSign_info().setSign_type(1);
            updateSignIcon(homeBean);
        }
    }

    /**
     * Hides the tip only if it is visible, and records today's date so showStudyCard will not show
     * it again the same day.
     */
    private void hideLoginTip() {
        if (loginTipLayout != null && loginTipLayout.getVisibility() == View.VISIBLE) {
            hideWithAnimation(loginTipLayout);
            PreferenceHelper.getInstance(getActivity()).putString("record_login_tip", DateUtils.now());
        }
    }

    /**
     * True only for a loaded tag list with at least one entry, which is required before the
     * interest row is inserted.
     */
    private boolean hasGuessTags() {
        return guessTags != null && guessTags.getList() != null && guessTags.getList().size() > 0;
    }

    /**
     * Loads the guess tags into guessTags. fromEvent true also scrolls to the top and starts a
     * refresh, so the list is rebuilt with the new tags. The initial call from lazyLoad passes
     * false, because refreshAll runs right after it. Errors are ignored.
     */
    private void loadGuessTags(final boolean fromEvent) {
        homePresenter.getGuessYouLikeTags(new DataCallback<GuessYouLikeRecommendedTagsBean>() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onSuccess(GuessYouLikeRecommendedTagsBean data) {
                guessTags = data;
                if (fromEvent) {
                    pullRecyclerView.getRecyclerView().scrollToPosition(0);
                    pullRecyclerView.getRefreshLayout().autoRefresh();
                    floatingButton.setVisibility(View.GONE);
                    setFloatSlideVisible(false);
                }
            }

            @Override
            public void onError(int error, String message) {

            }
        });
    }

    /**
     * Rebuilds today's recommendation section for the current login state. Logged-in users get
     * tabs per chosen learning direction with today and newest grids. Guests get the official
     * recommendation list with a change-batch control.
     */
    private void refreshRecommendTabs() {
        RecyclerView.LayoutManager manager;
        // Both grids use 2 columns on phones and 3 on tablets.
        int columnCount = 2;
        if (MyApplication.getInstance().isTablet) {
            columnCount = 3;
        }
        manager = new GridLayoutManager(getActivity(), columnCount);
        if (recommendTabRecview != null) {
            recommendTabRecview.setLayoutManager(manager);
        }
        if (newRecommendRecview != null) {
            newRecommendRecview.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
        }
        if (MyApplication.getInstance().isLoggedIn()) {
            // A logged-in user with no class list in the payload leaves the section as it was. An
            // empty list hides the section and its divider.
            if (homeBean != null && homeBean.getUser_selected_class_list() == null) {
                return;
            }
            if (homeBean != null && homeBean.getUser_selected_class_list().size() == 0) {
                todayRecommendLayout.setVisibility(View.GONE); // 今日推荐布局
                recommendLine.setVisibility(View.GONE); // 分割线
                return;
            }
            recommendTitleText.setText("今日推荐");

            moreRecommendLayout.setVisibility(View.VISIBLE);
            changeRecommendLayout.setVisibility(View.GONE);
            moreRecommendVideoLayout.setVisibility(View.VISIBLE);
            chooseClassLayout.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
            if (homeBean != null) {
                // The more link starts out on the first class, and each tab selection later
                // replaces its text and currentClassId before loading that class.
                classNameText.setText("更多" + homeBean.getUser_selected_class_list().get(0).getName() + "视频");

                List<HomeBean.UserSelectedClassList> list = homeBean.getUser_selected_class_list();
                // Old listeners and tabs are removed first, because this runs on every bind.
                // Otherwise tabs and listeners would pile up.
                recommendTabLayout.clearOnTabSelectedListeners();
                recommendTabLayout.removeAllTabs();
                for (int i = 0; i < list.size(); i++) {
                    recommendTabLayout.addTab(recommendTabLayout.newTab().setText(list.get(i).getName()));
                }
                recommendTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        classNameText.setText("更多" + homeBean.getUser_selected_class_list().get(position).getName() + "视频");
                        currentClassId = homeBean.getUser_selected_class_list().get(position).getClass_id();
                        loadClassRecommend(currentClassId);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

            }

            // Both adapters are built over the todayVideos and newestVideos lists, which
            // loadClassRecommend clears and refills. Clicks read from those same lists by
            // position.
            todayAdapter = new BaseQuickAdapter<ClassRecommendVideo.GuestUserRecommendVideo, BaseViewHolder>(R.layout.home_recommend_tab_item, todayVideos) {

                @Override
                protected void convert(BaseViewHolder helper, ClassRecommendVideo.GuestUserRecommendVideo item) {
                    helper.setText(R.id.mHomeRecommendTextView, item.getTitle());
                    String cover_url = item.getImg_cover_url();
                    HKImageView video_cover_iv = helper.getView(R.id.mHomeRecommendImage);
                    video_cover_iv.loadImage(cover_url, R.drawable.list_empty);
                    if (item.getHas_pictext() == 1) {
                        video_cover_iv.setGraphicLabelVisibility(View.VISIBLE);
                    } else {
                        video_cover_iv.setGraphicLabelVisibility(View.GONE);
                    }
                }
            };

            recommendTabRecview.setAdapter(todayAdapter);

            // Opens the player for the tapped video, passing a BaseVideoBean in the bundle under
            // "bean".
            todayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    UmengEventReporter.reportEvent(appContext, "C0206002");
                    Intent intent = new Intent(appContext, DetailPlayActivity.class);
                    BaseVideoBean videoBean = new BaseVideoBean();
                    videoBean.setVideo_id(todayVideos.get(position).getId());
                    videoBean.setVideo_titel(todayVideos.get(position).getTitle());
                    videoBean.setImg_cover_url_big(todayVideos.get(position).getImg_cover_url_big());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", videoBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            newestAdapter = new BaseQuickAdapter<ClassRecommendVideo.GuestUserRecommendVideo, BaseViewHolder>(R.layout.home_recommend_tab_item, newestVideos) {

                @Override
                protected void convert(BaseViewHolder helper, ClassRecommendVideo.GuestUserRecommendVideo item) {
                    helper.setText(R.id.mHomeRecommendTextView, item.getTitle());
                    String cover_url = item.getImg_cover_url();
                    HKImageView video_cover_iv = helper.getView(R.id.mHomeRecommendImage);
                    video_cover_iv.loadImage(cover_url, R.drawable.list_empty);

                    if (item.getHas_pictext() == 1) {
                        video_cover_iv.setGraphicLabelVisibility(View.VISIBLE);
                    } else {
                        video_cover_iv.setGraphicLabelVisibility(View.GONE);
                    }
                }
            };
            newRecommendRecview.setAdapter(newestAdapter);
            newestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    UmengEventReporter.reportEvent(appContext, "C0206002");
                    Intent intent = new Intent(appContext, DetailPlayActivity.class);
                    BaseVideoBean videoBean = new BaseVideoBean();
                    videoBean.setVideo_id(newestVideos.get(position).getId());
                    videoBean.setVideo_titel(newestVideos.get(position).getTitle());
                    videoBean.setImg_cover_url_big(newestVideos.get(position).getImg_cover_url_big());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", videoBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // The first class is loaded right away, so the grids fill without waiting for a tab
            // selection.
            if (homeBean != null && homeBean.getUser_selected_class_list().size() > 0) {
                // 请求接口
                currentClassId = homeBean.getUser_selected_class_list().get(0).getClass_id();
                loadClassRecommend(currentClassId);
            }

        } else {
            // The guest view hides the tabs, the more links and the newest grid, and shows the
            // change-batch control.
            recommendTitleText.setText("官方推荐");// 官方推荐
            moreRecommendLayout.setVisibility(View.GONE);
            changeRecommendLayout.setVisibility(View.VISIBLE);
            moreRecommendVideoLayout.setVisibility(View.GONE);
            chooseClassLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            // A new guest adapter is created on each call. When the payload lacks
            // guest_user_recommend_video, the method returns before attaching it, and the grid
            // keeps its previous adapter.
            guestRecommendAdapter = new HomeRecommendVideoAdapter(getActivity());
            if (homeBean != null && homeBean.getGuest_user_recommend_video() == null) {
                return;
            }
            if (homeBean != null && homeBean.getGuest_user_recommend_video() != null) {
                guestRecommendAdapter.getVideoList().addAll(homeBean.getGuest_user_recommend_video());
                recommendTabRecview.setAdapter(guestRecommendAdapter);
            }
        }
    }

    /**
     * 今日推荐和最新推荐
     *
     * @param course_cid
     */
    private void loadClassRecommend(String course_cid) {
        // Loads today's and the newest videos for one class and refills both lists.
        homePresenter.getClassRecommendVideo(course_cid, new DataCallback<ClassRecommendVideo>() {
            @Override
            public void onSuccess(ClassRecommendVideo data) {
                // Both lists are emptied before the new data is added. A fast tab switch would
                // otherwise mix videos from two classes.
                if (todayVideos.size() > 0) {
                    todayVideos.clear(); // 防止重复刷新，数据干扰
                }
                if (newestVideos.size() > 0) {
                    newestVideos.clear();
                }
                todayVideos.addAll(data.getRecommend_video());
                newestVideos.addAll(data.getNewest_video());
                // The newest block is hidden when the class has no newest videos and shown
                // otherwise.
                if (newestVideos.size() < 1) {
                    recommendLayout.setVisibility(View.GONE);
                } else {
                    recommendLayout.setVisibility(View.VISIBLE);
                }
                todayAdapter.notifyDataSetChanged();
                newestAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int error, String message) {

            }
        });
    }

    /**
     * Loads the rolling search words once, from lazyLoad. Errors leave the strip empty.
     */
    private void loadSearchWords() {
        homePresenter.getSearchWords(new DataCallback<SearchWordsBean>() {
            @Override
            public void onError(int error, String message) {

            }

            @Override
            public void onSuccess(SearchWordsBean data) {
                setupTopLine(data.getList());
            }
        });
    }

    private void initBannerViewPager() {
        try {
            // Creates the banner pager fragment only once. Later calls return at once.
            if (bannerViewPager != null) return;
            // The pager fragment goes into the header container through getFragmentManager, not
            // the child manager, and is committed allowing state loss.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            bannerViewPager = new CycleLayoutViewPager();
            // 添加 Header View
            transaction.replace(R.id.fragment_cycle_viewpager_content_header, bannerViewPager);
            transaction.show(bannerViewPager);
            transaction.commitAllowingStateLoss();
            // When a payload is already held, the banner is filled right away. setupBanner does
            // not call back into this method, because bannerViewPager is already set.
            if (homeBean != null && homeBean.getBanner() != null) {
                setupBanner(homeBean.getBanner());
            }
        } catch (Exception e) {
            e.printStackTrace();
            bannerViewPager = null;
        }
    }

    private void initClassCycleViewPager() {
        try {
            if (classCycleViewPager != null) return;
            // The carousel container lives in the header, so nothing is created before
            // createFooterView has inflated it.
            if (headerView == null) return;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            classCycleViewPager = new CycleLayoutViewPager();
            transaction.replace(R.id.fragment_cycle_viewpager_content, classCycleViewPager);
            transaction.show(classCycleViewPager);
            transaction.commitAllowingStateLoss();

            // As in bindHomeData, live mode fills the carousel from interest_class_list and normal
            // mode from class_list, here from the payload already held.
            if (MyApplication.isLiveMode) {
                if (homeBean != null && homeBean.getInterest_class_list() != null) {
                    setupClassCycle(homeBean.getInterest_class_list());
                }
            } else {
                if (homeBean != null && homeBean.getClass_list() != null) {
                    setupClassCycle(homeBean.getClass_list());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            classCycleViewPager = null;
        }
    }

    /**
     * Finds the ad container and image in the header. bindHomeData decides their visibility and
     * click action.
     */
    private void initAdView() {
        adLayout = (RelativeLayout) headerView.findViewById(R.id.AdLayout);
        adImage = (ImageView) headerView.findViewById(R.id.AdImage);
    }

    /**
     * Sets up the VIP block: a horizontal list of VIP courses, a four-column grid of the user's
     * VIP types, and a more button routed to onClick.
     */
    private void initVipSection() {
        vipLayout = headerView.findViewById(R.id.mMineVIPCourseLin);
        vipCourseRecview = headerView.findViewById(R.id.mMineVIPCourse);
        vipClassifyRecyclerView = headerView.findViewById(R.id.mMineVIPClassify);

        moreVipButton = headerView.findViewById(R.id.mMineVIPMore);
        moreVipButton.setOnClickListener(this);


        vipCourseAdapter = new HomeMineVIPCourseAdapter(getContext());
        vipClassifyAdapter = new HomeMineVipClassifyAdapter(getContext());
        vipCourseRecview.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 1));
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        vipCourseRecview.setLayoutManager(itemLayoutManager);
        vipCourseRecview.setAdapter(vipCourseAdapter);
        GridLayoutManager gridLayout = new GridLayoutManager(getContext(), 4);
        vipClassifyRecyclerView.setLayoutManager(gridLayout);
        vipClassifyRecyclerView.setAdapter(vipClassifyAdapter);
        // The block follows is_show of vip_list. The cached lists are copied only when it is
        // shown.
        if (homeBean != null && homeBean.getVip_list() != null) {
            vipLayout.setVisibility(homeBean.getVip_list().isIs_show() ? View.VISIBLE : View.GONE);
            if (homeBean.getVip_list().isIs_show()) {
                vipCourseAdapter.getVideoList().addAll(homeBean.getVip_list().getVideo_list());
                vipClassifyAdapter.getMyVips().addAll(homeBean.getVip_list().getMy_vip());
                vipClassifyAdapter.notifyDataSetChanged();
                vipCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets up the five-column software-introduction grid. The button label comes from the str
     * field of software_list, and the button opens the full introduction list.
     */
    private void initGettingStarted() {
        //初始化软件入门
        gettingStartedRecycler = headerView.findViewById(R.id.home_getting_started);
        gettingStartedButton = headerView.findViewById(R.id.mGettingStartedBtn);
        gettingStartedAdapter = new HomeGettingStartedAdapter(getActivity());
        if (homeBean != null && homeBean.getSoftware_list() != null) {
            gettingStartedButton.setText(homeBean.getSoftware_list().getStr());
            gettingStartedAdapter.getItems().addAll(homeBean.getSoftware_list().getList());
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        gettingStartedRecycler.setLayoutManager(gridLayoutManager);
        gettingStartedRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 1));
        gettingStartedRecycler.setAdapter(gettingStartedAdapter);
        gettingStartedButton.setOnClickListener(this);
    }

    /**
     * Finds every view of today's recommendation section, applies the divider and the
     * theme-specific choose-class icon, and builds its content through refreshRecommendTabs.
     * Listeners are attached afterwards.
     */
    private void initTodayRecommend() {
        todayRecommendLayout = headerView.findViewById(R.id.mTodayRecommendVideoRootLayout); // 今日推荐根布局
        todayRecommendLayout.setVisibility(View.VISIBLE);
        changeRecommendLayout = headerView.findViewById(R.id.mChangeRecommendLin); // 换一批的布局
        recommendLine = headerView.findViewById(R.id.Recommend_line); // 分割线
        recommendLine.setVisibility(View.VISIBLE);
        recommendTabRecview = headerView.findViewById(R.id.home_recommend_tab);
        changeBatchImage = headerView.findViewById(R.id.mChageBatch); // 换一批的图标
        recommendTitleText = headerView.findViewById(R.id.tv_recommend_title); // 今日推荐 还是官方推荐
        updateCountText = headerView.findViewById(R.id.mRecommendTip);
        moreRecommendLayout = headerView.findViewById(R.id.moreRecommendVideo); //查看更多的布局
        moreRecommendVideoLayout = headerView.findViewById(R.id.ll_more_recommend_video); //查看更多的布局
        classNameText = headerView.findViewById(R.id.tv_class_name); // 查看更多的文字
        chooseClassLayout = headerView.findViewById(R.id.rl_chooseClass); // 选择学习方向的布局
        chooseClassImage = headerView.findViewById(R.id.iv_choose_class); // 选择学习方向的图标
        recommendLayout = headerView.findViewById(R.id.ll_layout_recommend); // 最新推荐的布局
        newRecommendRecview = headerView.findViewById(R.id.rl_New_Recommend); // 最新推荐下面的RecycleView
        recommendTabLayout = headerView.findViewById(R.id.mTabLayout); // 学习方向选项卡

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置滑动方式

        recommendTabRecview.addItemDecoration(new DividerGridItemDecoration(appContext, MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 10));
        newRecommendRecview.addItemDecoration(new DividerGridItemDecoration(appContext, MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 10));
        // The choose-class icon has two drawables, one for the light theme and one for the other.
        if (MyApplication.isLightTheme()) {
            chooseClassImage.setBackground(getActivity().getResources().getDrawable(R.drawable.home_choose_class2));
        } else {
            chooseClassImage.setBackground(getActivity().getResources().getDrawable(R.drawable.home_choose_class));
        }
        refreshRecommendTabs(); // 刷新推荐课程
        changeRecommendLayout.setOnClickListener(this);
        changeBatchImage.setOnClickListener(this);
        moreRecommendLayout.setOnClickListener(this);
        moreRecommendVideoLayout.setOnClickListener(this);
        chooseClassImage.setOnClickListener(this);
    }

    /**
     * The interest entry is hidden in live mode and shown otherwise. Its click opens
     * InterestActivity for logged-in users.
     */
    private void initInterestEntry() {
        interestImage = headerView.findViewById(R.id.mInterestLayout);
        interestImage.setVisibility(MyApplication.isLiveMode ? View.GONE : View.VISIBLE);
        interestImage.setOnClickListener(this);
    }

    /**
     * Sets up the live list. A tap opens the live course by id, and the section is only visible
     * when the cached payload has live entries.
     */
    private void initLive() {
        liveRecyclerView = headerView.findViewById(R.id.mHKLiveRecyclerView);
        liveLayout = headerView.findViewById(R.id.mHKLayout);
        liveAdapter = new HomeHKLiveAdapter(getContext());
        liveAdapter.setOnLiveItemClickListener(new HomeHKLiveAdapter.OnLiveItemClickListener() {
            @Override
            public void onLiveItemClick(LiveListBean.ListBean item) {
                openPolyvLive(item.getCourse_id());
            }
        });
        liveRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 19));
        if (homeBean != null && homeBean.getLive_list() != null && homeBean.getLive_list().size() > 0) {
            liveLayout.setVisibility(View.VISIBLE);
            liveAdapter.getItems().addAll(homeBean.getLive_list());
        } else {
            liveLayout.setVisibility(View.GONE);
        }
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        liveRecyclerView.setLayoutManager(itemLayoutManager);
        liveRecyclerView.setAdapter(liveAdapter);
    }

    /**
     * Picks one of two reading layouts once, when the header is built. Logged-in users get the
     * second layout when DateUtils.isEarlyMorning returns true, and everyone else gets the first.
     * readBookAdapter ends up attached to whichever list is shown.
     */
    private void initReadBook() {
        readBookRecyclerView = headerView.findViewById(R.id.mHKReadBookRV);
        readBookRecyclerView2 = headerView.findViewById(R.id.mHKReadBookRV2);
        moreReadBookButton = headerView.findViewById(R.id.moreHKReadBookBtn);
        moreReadBookButton2 = headerView.findViewById(R.id.moreHKReadBookBtn2);

        readBookRootLayout = headerView.findViewById(R.id.mReadBookRootView);
        readBookRootLayout2 = headerView.findViewById(R.id.mReadBookRootView2);
        if (MyApplication.getInstance().isLoggedIn() && DateUtils.isEarlyMorning()) {
            readBookRootLayout.setVisibility(View.GONE);
            readBookRootLayout2.setVisibility(View.VISIBLE);
            moreReadBookButton2.setOnClickListener(this);
            readBookAdapter = new HomeHKReadBookAdapter(getActivity());
            readBookRecyclerView2.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 1));
            if (homeBean != null && homeBean.getBook_list() != null)
                readBookAdapter.getItems().addAll(homeBean.getBook_list());
            LinearLayoutManager itemLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            readBookRecyclerView2.setLayoutManager(itemLayoutManager);
            readBookRecyclerView2.setAdapter(readBookAdapter);
        } else {
            readBookRootLayout.setVisibility(View.VISIBLE);
            readBookRootLayout2.setVisibility(View.GONE);
            moreReadBookButton.setOnClickListener(this);
            readBookAdapter = new HomeHKReadBookAdapter(getActivity());
            readBookRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 1));
            if (homeBean != null && homeBean.getBook_list() != null)
                readBookAdapter.getItems().addAll(homeBean.getBook_list());
            LinearLayoutManager itemLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            readBookRecyclerView.setLayoutManager(itemLayoutManager);
            readBookRecyclerView.setAdapter(readBookAdapter);
        }

    }

    @Override
    protected int getLayoutId() {
        // Layout that setupViews searches for the list, loading view and title bar.
        return R.layout.fragment_home;
    }
}
