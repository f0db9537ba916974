/*
 * Builds the home screen as one list of typed rows: a cached home payload from preferences is
 * shown first, then fresh home data is fetched, cached again, rebuilt into section rows, and
 * followed by paged video rows. Each row is a RemarkHomeBean.ListBean whose type is read by
 * getItemType and mapped to a view holder in onCreateViewHolder, so the type constants must agree
 * between the row builders and that factory. Scrolling adds up an offset that drives the floating
 * tab strip, the back-to-top button and a colour value. EventBus events for login, refresh,
 * reload, collection and sign-in changes reload the page or patch rows in place. initData creates
 * the presenters, so loadHome and loadHomeList must not run before it; EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.home.viewholder.ADHolder;
import com.ralvevel.hk.adapter.home.viewholder.AlbumHolder;
import com.ralvevel.hk.adapter.home.viewholder.AmwayWallHolder;
import com.ralvevel.hk.adapter.home.viewholder.BannerHolder;
import com.ralvevel.hk.adapter.home.viewholder.ClassifyHolder;
import com.ralvevel.hk.adapter.home.viewholder.InterestHolder;
import com.ralvevel.hk.adapter.home.viewholder.LiveHolder;
import com.ralvevel.hk.adapter.home.viewholder.ReadHolder;
import com.ralvevel.hk.adapter.home.viewholder.RecommendVideoHolder;
import com.ralvevel.hk.adapter.home.viewholder.SoftwareHolder;
import com.ralvevel.hk.adapter.home.viewholder.VipCourseHolder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.HomeListBean;
import com.ralvevel.hk.bean.LiveMessageRemindBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.mvp.presenter.AdPresenter;
import com.ralvevel.hk.mvp.presenter.HomePresenter;
import com.ralvevel.hk.mvp.presenter.CollectPresenter;
import com.ralvevel.hk.net.DataCallback;
import api.ErrorHandler;
import com.ralvevel.hk.config.AppConfig;
import com.ralvevel.hk.controller.download.DownloadOverActivity;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.controller.user.SignActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.listener.OnTabSelectListener;
import com.ralvevel.hk.event.LoginStateEvent;
import com.ralvevel.hk.event.LoginEvent;
import com.ralvevel.hk.event.SignInEvent;
import event.ReloadEvent;
import com.ralvevel.hk.event.RefreshEvent;
import com.ralvevel.hk.event.CollectChangedEvent;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.TrainCampHelper;
import com.ralvevel.hk.utils.AnimationHelper;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.NavigationHelper;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MNewPullHeaderView;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;
import callback.FragmentCallback;
import com.ralvevel.hk.framework.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home list fragment over RemarkHomeBean.ListBean rows; dataList, adapter and pullRecyclerView are
 * used here without being declared in this class. It also serves as the click listener for the
 * header views, the retry target of the loading view, and a FragmentCallback that hands itself
 * back through getFragment.
 */
public class RemarkHomeFragment extends BaseListFragment<RemarkHomeBean.ListBean> implements View.OnClickListener, LoadingView.RetryListener, FragmentCallback {
    private static final int REQUEST_CODE = 14521;

    /**
     * Row types stored on each ListBean by buildItems and loadHomeList and read back by
     * getItemType; onCreateViewHolder picks a holder per value, and any value without its own
     * branch there gets a VideoItemHolder.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_CLASSIFY = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_RECOMMEND_VIDEO = 4;
    public static final int TYPE_READ = 5;
    public static final int TYPE_SOFTWARE = 6;
    public static final int TYPE_ALBUM = 7;
    public static final int TYPE_INTEREST_COURSE = 8;
    public static final int TYPE_RECOMMEND_COMMENTS = 9;
    public static final int TYPE_VIP_COURSE = 10;
    public static final int TYPE_INTEREST_SETTING = 11;
    public static final int TYPE_VIDEO_LIST = 12;

    private ImageView downIcon;
    private LinearLayout searchImageLayout;
    private FloatingActionButton floatingButton;
    private RelativeLayout studyBarLayout;
    private RelativeLayout loginTipLayout;
    private RelativeLayout searchBar;
    private RelativeLayout updateVideoLayout;
    private TextView updateVideoText;
    private ImageView studyCoverImage;
    /**
     * Floating ad image, shown and wired up by updateSuspendAd on each successful home load.
     */
    private ImageView adPopImage; //悬浮窗
    private ImageView signInIcon;
    private ImageView loginTipCloseImage;
    private TextView studyTitleLabel;
    private ImageView interestLoadingImage;
    private LinearLayout interestLoadingLayout;
    private SlidingTabLayout slidingTabLayout;
    private RelativeLayout floatSlideLayout;
    private ImageView openInterestIcon;
    /**
     * Top live banner views, filled and animated in and out by showLiveTip.
     */
    private RoundLinearLayout topLiveLayout;
    private ImageView topLiveImage;
    private TextView topLiveTitle;
    private TextView topLiveName;


    private LoadingView loadingView;
    /**
     * Presenters are built in initData from the hosting activity; every network call in this class
     * goes through one of them.
     */
    private HomePresenter homePresenter;
    /**
     * Latest home payload: filled from the preference cache in initView, replaced on each
     * successful loadHome, and read later by the study-bar click and the sign-in event.
     */
    private HomeBean homeBean;
    private AdPresenter adPresenter;
    private CollectPresenter collectPresenter;
    /**
     * Created lazily on the first scroll callback and then reused for every colour interpolation.
     */
    private ArgbEvaluator argbEvaluator;

    /**
     * Colours for the scroll-driven interpolation; initListener sets both start and end to white,
     * so the evaluated colour stays white at every ratio.
     */
    int startColor;
    int endColor;
    int currentColor;

    /**
     * Page of the appended video list: refreshHome resets it to 1, onRefresh raises it before a
     * load-more request, and a failed load-more lowers it again so the same page is retried.
     */
    private int pageIndex = 1;
    /**
     * Accumulated scroll position, made more negative as the list moves down (three scrolls of dy
     * 100 give -300). It is static, so every instance of this fragment shares one value;
     * refreshHome, the tab select and the back-to-top button reset it to 0.
     */
    private static int scrollOffset;
    /**
     * Offset at which the floating tab strip appears; while it stays at -1 or any other value not
     * above zero the strip is kept hidden, and onTabSelect scrolls the list by this amount.
     */
    private int scrollThreshold = -1;
    /**
     * Message code used to auto-hide the study bar or login tip after its delay.
     */
    private static final int MSG_SHOW_TIP = 1000;

    /**
     * Hides whichever bottom tip belongs to the current login state: the study bar when logged in,
     * otherwise the login tip. The message is posted 5000 ms after the study bar appears and is
     * removed on a study-bar click and in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_TIP) {
                hideWithAnimation(MyApplication.getInstance().getIsLogion() ? studyBarLayout : loginTipLayout);
            }
        }
    };

    /**
     * Makes showLoginTipOrStudy run only on the first successful full refresh of this fragment
     * instance, so later refreshes don't pop the bottom tip again.
     */
    private boolean loginTipShown = false;


    /**
     * Factory giving each fragment an empty argument bundle.
     */
    public static RemarkHomeFragment newInstance() {
        RemarkHomeFragment fragment = new RemarkHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Registers for EventBus before any view exists, so the null checks in setSlidingTabVisible
     * matter. On Android P and later, when running outside the app's main process, it gives
     * WebView a data directory suffix named after that process, because P does not let two
     * processes share one WebView data directory.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getRunningProcessName(getContext());
            if (!getContext().getPackageName().equals(processName)) {
                // set different directory for webview process
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Finds this process's name by matching android.os.Process.myPid() against the running app
     * processes; it returns null when the context is null, the ActivityManager or its process list
     * is unavailable, or no entry matches.
     */
    private String getRunningProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }

        return null;
    }

    /**
     * No list header; every section, the banner included, is a normal typed row.
     */
    @Override
    protected View getHeaderView(ViewGroup viewGroup) {
        return null;
    }

    /**
     * Binds all views, picks theme colours, sets the tablet grid and tab handling, and then
     * renders the cached home payload so the page has content before the network answers. With
     * setting_theme 0, mTheme becomes 1 and the refresh area is yellow over a white list; any
     * other setting gives the dark background to both.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        int mTheme = MyApplication.setting_theme == 0 ? 1 : 0;
        pullRecyclerView.getRefreshLayout().setRefreshHeader(new MNewPullHeaderView(getContext()));
        pullRecyclerView.getRefreshLayout().setBackgroundColor(ContextCompat.getColor(getContext(), mTheme != 0 ? R.color.yellow_theme : R.color.common_dark_bg));
        pullRecyclerView.getRecyclerView().setBackgroundColor(ContextCompat.getColor(getContext(), mTheme != 0 ? R.color.white : R.color.common_dark_bg));
        pullRecyclerView.setEnablePullToEnd(true);
        adapter.showEmptyView = false;
        loadingView = (LoadingView) view.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);
        downIcon = (ImageView) findView(R.id.down_icon);
        searchImageLayout = (LinearLayout) view.findViewById(R.id.mSearchImageLin);
        floatingButton = (FloatingActionButton) view.findViewById(R.id.mHomeFloatingBtn);
        studyBarLayout = (RelativeLayout) view.findViewById(R.id.mBottomRel);
        loginTipLayout = (RelativeLayout) view.findViewById(R.id.mLoginTipRel);
        searchBar = (RelativeLayout) view.findViewById(R.id.search_Bar);
        updateVideoLayout = (RelativeLayout) view.findViewById(R.id.updateVideoLayout);
        updateVideoText = (TextView) view.findViewById(R.id.updateVideoTextview);
        studyCoverImage = (ImageView) findView(R.id.mImage);
        adPopImage = (ImageView) findView(R.id.AdPopImage);
        studyTitleLabel = (TextView) findView(R.id.mTitlelable);
        signInIcon = (ImageView) findView(R.id.mSigninIcon);
        loginTipCloseImage = (ImageView) findView(R.id.mLogionTipCloseImg);
        interestLoadingImage = (ImageView) findView(R.id.mGigInterestLoading);
        interestLoadingLayout = (LinearLayout) findView(R.id.mGigInterestLoadingLayout);
        slidingTabLayout = (SlidingTabLayout) findView(R.id.mSlidingTabLayout);
        floatSlideLayout = (RelativeLayout) findView(R.id.mFloatSlideLayout);
        openInterestIcon = (ImageView) findView(R.id.mOpenInterestSelected);
        topLiveLayout = (RoundLinearLayout) findView(R.id.mTopLiveLayout);
        topLiveImage = (ImageView) findView(R.id.mTopLiveImage);
        topLiveTitle = (TextView) findView(R.id.mTopLiveTitle);
        topLiveName = (TextView) findView(R.id.mTopLiveName);


        // The interest loading overlay is shown only while no home payload exists yet; buildItems
        // and a successful loadHome hide it again.
        if (homeBean == null) {
            interestLoadingLayout.setVisibility(View.VISIBLE);
        }

        Glide.with(this).load(R.drawable.interest_home_loading).into(interestLoadingImage);
        // On tablets the list uses two columns; the span lookup gives position 0 both columns and
        // every other row one, so the first row spans the width and later rows pair up.
        if (MyApplication.getInstance().isTabletDevice) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 2 : 1;
                }
            });
            pullRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        }
        // Selecting a tab jumps to the top, then 10 ms later scrolls down by scrollThreshold and
        // hides the floating strip. The delay gives the jump time to apply before the relative
        // scroll; the offset reset runs at once, and the later scrollBy then moves the offset
        // again through the scroll listener.
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Logger.e("home_fragment  scroll : " + scrollThreshold);
                pullRecyclerView.getRecyclerView().scrollToPosition(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRecyclerView.getRecyclerView().scrollBy(0, scrollThreshold);
                        floatSlideLayout.setVisibility(View.GONE);
                    }
                }, 10);
                scrollOffset = 0;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //加载数据
        homeBean = loadCachedHome();
        // buildItems returns without change for a null payload, so a missing or unreadable cache
        // leaves the list empty behind the loading overlay.
        buildItems(homeBean);
    }

    /**
     * Marks the loading view done, creates the presenters with the hosting activity cast to
     * ErrorHandler (so the host must implement it or the cast throws), then starts the first full
     * refresh.
     */
    @Override
    protected void initData() {
        loadingView.notifyDataChanged(LoadingView.State.done);
        homePresenter = new HomePresenter((ErrorHandler) getActivity());
        adPresenter = new AdPresenter((ErrorHandler) getActivity());
        collectPresenter = new CollectPresenter((ErrorHandler) getActivity());
        //刷新首页
        refreshHome();
    }

    /**
     * The adapter's view type is simply the type stored on the row at that position.
     */
    @Override
    protected int getItemType(int position) {
        return dataList.get(position).getType();
    }


    /**
     * Starts the page timing for analytics and checks for a pending train-camp tip each time the
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        updateTrainCampTip();
    }

    /**
     * 显示训练营活动弹窗，并跳转到首行
     */
    private void updateTrainCampTip() {
        if (PreferenceHelper.getInstance(getContext()).getInt("show_home_train_camp_tip", 0) == 1) {
            pullRecyclerView.getRecyclerView().scrollToPosition(0);
            PreferenceHelper.getInstance(getContext()).putInt("show_home_train_camp_tip", 0);
            TrainCampHelper.getInstance().showTip(getActivity());
        }
    }

    /**
     * Ends the analytics page timing opened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Show and hide transactions don't trigger onResume, so becoming visible again also checks for
     * the train-camp tip.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTrainCampTip();
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        downIcon.setOnClickListener(this);
        searchImageLayout.setOnClickListener(this);
        floatingButton.setOnClickListener(this);
        studyBarLayout.setOnClickListener(this);
        loginTipLayout.setOnClickListener(this);
        startColor = ContextCompat.getColor(getContext(), R.color.white);
        endColor = ContextCompat.getColor(getContext(), R.color.white);
        signInIcon.setOnClickListener(this);
        loginTipCloseImage.setOnClickListener(this);
        openInterestIcon.setOnClickListener(this);
        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when the list moves down, so the offset grows more negative:
                // after scrolling 600 px down it is -600.
                scrollOffset -= dy;
                // With a threshold of 500 and an offset of -600, all three tests hold and the
                // strip is shown; a threshold of -1 or an offset of 0 keeps it hidden.
                if (Math.abs(scrollOffset) >= scrollThreshold && scrollThreshold > 0 && scrollOffset != 0) {
                    setSlidingTabVisible(true);
                } else {
                    setSlidingTabVisible(false);
                }

                // The back-to-top button appears only past two screen heights; on a 1920 px tall
                // screen that means an absolute offset above 3840.
                if (Math.abs(scrollOffset) > ScreenUtils.getScreenHeight(getActivity()) * 2) {
                    floatingButton.setVisibility(View.VISIBLE);
                } else {
                    floatingButton.setVisibility(View.GONE);
                }

                // The ratio is the absolute offset over 400 px: -200 gives 0.5. Beyond 400 px the
                // ratio passes 1 and currentColor keeps its last value.
                float mCurX = scrollOffset * 1.0f;
                float ratio = Math.abs(mCurX) / 400;
                if (argbEvaluator == null) {
                    argbEvaluator = new ArgbEvaluator();
                }
                if (ratio <= 1) {
                    currentColor = (int) argbEvaluator.evaluate(ratio, startColor, endColor);
                }
            }
        });

        // handleTouch always returns false, so touches are never consumed here and still reach the
        // list's own handling.
        pullRecyclerView.setOnTouchListener((view, motionEvent) -> {
            return handleTouch(view, motionEvent);
        });
    }

    /**
     * Guarded against a null strip because EventBus can deliver events before initView has bound
     * the views.
     */
    public void setSlidingTabVisible(boolean isVisible) {
        if (floatSlideLayout == null) {
            return;
        }
        floatSlideLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * setAnimation only attaches the animation to run at the next draw; the view turns visible
     * when the animation actually starts, so it stays in its old state until then.
     */
    private void showWithAnimation(final View view) {
        Animation mApearInfoAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.home_sign_in);
        mApearInfoAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(mApearInfoAnimation);
    }

    /**
     * Any pending animation is cleared first; nothing happens once the activity is gone or
     * finishing. Only a visible view is animated out: it becomes INVISIBLE at once and GONE when
     * the animation ends, and a view that is already hidden is left as it is.
     */
    private void hideWithAnimation(final View view) {
        view.setAnimation(null);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Animation mDisappearInfoAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_sign_in_out);
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
            mDisappearInfoAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            view.setAnimation(mDisappearInfoAnimation);
            mDisappearInfoAnimation.start();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_icon:
                UmengEventReporter.onEvent(getActivity(), "C0202001");
                openActivity(DownloadOverActivity.class);
                break;
            case R.id.mSearchImageLin:
                UmengEventReporter.onEvent(getActivity(), "C0203001");
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            // Back-to-top also zeroes the shared offset and hides itself, since the scroll
            // listener would otherwise keep acting on the old offset.
            case R.id.mHomeFloatingBtn:
                UmengEventReporter.onEvent(getActivity(), "C0207001");
                pullRecyclerView.scrollToTop();
                scrollOffset = 0;
                floatingButton.setVisibility(View.GONE);
                break;
            case R.id.mSigninIcon:
                UmengEventReporter.onEvent(getActivity(), "C0202002");
                openActivity(SignActivity.class);
                break;
            // Cancels the pending auto-hide so the handler won't act on the bar after it is hidden
            // here. The bar is only shown when study_data has a video id, so homeBean's study data
            // is present when it can be tapped.
            case R.id.mBottomRel:
                UmengEventReporter.onEvent(getActivity(), "C0215001");
                tipHandler.removeMessages(MSG_SHOW_TIP);
                Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                BaseVideoBean bean = new BaseVideoBean();
                bean.setVideo_id(homeBean.getStudy_data().getVideo_id());
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
                studyBarLayout.setVisibility(View.GONE);
                break;
            // Tapping the tip itself reports two analytics events and sets AppConfig.pageSource
            // before login starts, then, with no break, also runs the close branch below.
            case R.id.mLoginTipRel:
                UmengEventReporter.onEvent(getActivity(), "C0224001");
                UmengEventReporter.report(getContext(), "14", "1");
                AppConfig.pageSource = "home_float_read";
                gotoLoginFrom("login_form_home_bottom_tip");
                //继续执行，关闭登录提示
            case R.id.mLogionTipCloseImg:

                hideLoginTip();
                break;
        }
    }

    //首页数据加载处理
    //获取本地缓存首页
    private HomeBean loadCachedHome() {
        String json = PreferenceHelper.getInstance(getActivity()).getString("home_json4", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        JsonElement jsonElement = new JsonParser().parse(json);
        try {
            return gson.fromJson(jsonElement, HomeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mode 0 is a pull-to-refresh and reloads everything from page 1; any other mode is a
     * load-more that raises pageIndex before the request, and loadHomeList lowers it again if that
     * request fails.
     */
    @Override
    public void onRefresh(int mode) {
        if (mode == 0) {
            refreshHome();
        } else {
            pageIndex++;
            loadHomeList(mode);
        }
    }

    /**
     * Resets paging and the shared scroll offset before the full reload; loadHome(0) then fetches
     * page 1 of the video list after the sections.
     */
    public void refreshHome() {
        pageIndex = 1;
        scrollOffset = 0;
        loadHome(0);
    }

    /**
     * On success it stores the payload and, for refresh mode 0 only, updates the loading view, the
     * sign icon, the update and live tips, the one-time bottom tip and the interest overlay. It
     * then updates the floating ad, caches the payload as JSON, rebuilds the section rows and
     * loads page 1 of the video list. The refresh indicator is completed by loadHomeList on
     * success, and here on failure.
     */
    public void loadHome(final int refreshMode) {
        homePresenter.loadHomeData(new DataCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean bean) {
                homeBean = bean;
                if (refreshMode == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    //签到
                    refreshSignIcon(homeBean);
                    //更新提示和直播提示
                    showUpdateTip(bean);
                    //学习记录更新
                    if (!loginTipShown) {
                        loginTipShown = true;
                        //未登录显示登录提示，已登录显示学习记录
                        showLoginTipOrStudy(bean);
                    }

                    if (interestLoadingLayout.getVisibility() == View.VISIBLE) {
                        interestLoadingLayout.setVisibility(View.GONE);
                    }
                }
                //悬浮窗隐藏显示逻辑
                updateSuspendAd(bean);
                //缓存首页
                String json = new Gson().toJson(bean);
                PreferenceHelper.getInstance(getActivity()).putString("home_json4", json);
                // buildItems clears dataList, so the video rows must be fetched again afterwards;
                // loadHomeList(0) does that.
                buildItems(bean);
                loadHomeList(0);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the error state is shown only when nothing could be displayed: first
                // page, no rows and no payload, cached or fresh. Otherwise the old content stays
                // on screen.
                searchBar.setVisibility(View.VISIBLE);
                if (pageIndex == 1 && dataList.size() <= 0 && homeBean == null) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                    interestLoadingLayout.setVisibility(View.GONE);
                }
                pullRecyclerView.onRefreshCompleted(refreshMode);
            }
        });
    }

    /**
     * Rebuilds the section rows in a fixed order, adding a row only for the data that is present:
     * the ad needs is_show 1, the VIP block its show flag, live a non-empty list, and the interest
     * course the thousands_of_people_switch plus a list. When that switch is off, an
     * interest-setting row is added at the end instead. For example, a payload with only a banner,
     * class_list and book_list gives banner, classify, read, plus the setting row if the switch is
     * off. It clears dataList first, so any video rows appended earlier are dropped.
     */
    private void buildItems(HomeBean homeBean) {
        if (homeBean == null) return;
        dataList.clear();
        //banner
        if (homeBean.getBanner() != null) {
            RemarkHomeBean.ListBean bannerData = new RemarkHomeBean.ListBean();
            bannerData.setBanner(homeBean.getBanner());
            bannerData.setType(TYPE_BANNER);
            dataList.add(bannerData);
        }
        //分类
        if (homeBean.getClass_list() != null) {
            RemarkHomeBean.ListBean classifyData = new RemarkHomeBean.ListBean();
            classifyData.setClass_list(homeBean.getClass_list());
            classifyData.setType(TYPE_CLASSIFY);
            dataList.add(classifyData);
        }
        //广告
        if (homeBean.getAd_data() != null && homeBean.getAd_data().getIs_show() == 1) {
            RemarkHomeBean.ListBean adData = new RemarkHomeBean.ListBean();
            adData.setAd_data(homeBean.getAd_data());
            adData.setType(TYPE_AD);
            dataList.add(adData);
        }

        if (homeBean.getVip_list() != null && homeBean.getVip_list().isIs_show()) {
            RemarkHomeBean.ListBean vipCourse = new RemarkHomeBean.ListBean();
            vipCourse.setVip_list(homeBean.getVip_list());
            vipCourse.setType(TYPE_VIP_COURSE);
            dataList.add(vipCourse);
        }

        //直播
        if (homeBean.getLive_list() != null && homeBean.getLive_list().size() > 0) {
            RemarkHomeBean.ListBean liveData = new RemarkHomeBean.ListBean();
            liveData.setLive_list(homeBean.getLive_list());
            liveData.setType(TYPE_LIVE);
            dataList.add(liveData);
        }
        //获取千人学视频数据
        if (MyApplication.thousands_of_people_switch && homeBean.getInterest_course() != null && homeBean.getInterest_course().getList() != null) {
            RemarkHomeBean.ListBean interestcourseData = new RemarkHomeBean.ListBean();
            interestcourseData.setInterest_course(homeBean.getInterest_course());
            interestcourseData.setType(TYPE_INTEREST_COURSE);
            dataList.add(interestcourseData);
        }

        //推荐版块
        if (homeBean.getRecommend_video() != null) {
            RemarkHomeBean.ListBean recommendData = new RemarkHomeBean.ListBean();
            recommendData.setRecommend_video(homeBean.getRecommend_video());
            recommendData.setType(TYPE_RECOMMEND_VIDEO);
            dataList.add(recommendData);
        }

        //书籍
        if (homeBean.getBook_list() != null) {
            RemarkHomeBean.ListBean bookData = new RemarkHomeBean.ListBean();
            bookData.setBook_list(homeBean.getBook_list());
            bookData.setType(TYPE_READ);
            dataList.add(bookData);
        }

        //软件
        if (homeBean.getSoftware_list() != null) {
            RemarkHomeBean.ListBean softWareData = new RemarkHomeBean.ListBean();
            softWareData.setSoftware_list(homeBean.getSoftware_list());
            softWareData.setType(TYPE_SOFTWARE);
            dataList.add(softWareData);
        }

        //专辑
        if (homeBean.getAlbum_list() != null) {
            RemarkHomeBean.ListBean albumData = new RemarkHomeBean.ListBean();
            albumData.setAlbum_list(homeBean.getAlbum_list());
            albumData.setType(TYPE_ALBUM);
            dataList.add(albumData);
        }

        //学员评论墙
        if (homeBean.getRecommend_comments_list() != null) {
            RemarkHomeBean.ListBean amawayComment = new RemarkHomeBean.ListBean();
            amawayComment.setRecommend_comments_list(homeBean.getRecommend_comments_list());
            amawayComment.setType(TYPE_RECOMMEND_COMMENTS);
            dataList.add(amawayComment);
        }

        //千人学开关关闭时  渲染 推荐兴趣版块
        if (!MyApplication.thousands_of_people_switch) {
            RemarkHomeBean.ListBean interestCourse = new RemarkHomeBean.ListBean();
            interestCourse.setType(TYPE_INTEREST_SETTING);
            dataList.add(interestCourse);
        }
        interestLoadingLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }


    /**
     * When the payload's suspend ad has is_show 1, the image is shown and loaded, and its click
     * reports the ad id as a string, logs an analytics event and opens the redirect target through
     * H5JumpHelper; any other state hides the image.
     */
    private void updateSuspendAd(HomeBean homeBean) {
        if (homeBean.getSuspend_ad_info() != null && homeBean.getSuspend_ad_info().getIs_show() == 1) {
            adPopImage.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(homeBean.getSuspend_ad_info().getImg_url(), getContext(), adPopImage);
            adPopImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adPresenter.reportAdClick("" + homeBean.getSuspend_ad_info().getAd_id());
                    UmengEventReporter.onEvent(getActivity(), "C2103001");
                    H5JumpHelper.startActivityFromH5(getContext(), homeBean.getSuspend_ad_info().getRedirect_package());
                }
            });
        } else {
            adPopImage.setVisibility(View.GONE);
        }
    }

    /**
     * A logged-out user gets the login tip unless it was dismissed today; a logged-in user gets
     * the study bar for the last studied video, which the handler hides 5000 ms later.
     */
    private void showLoginTipOrStudy(HomeBean homeBean) {
        if (!MyApplication.getInstance().getIsLogion()) {
            String record_tip = PreferenceHelper.getInstance(getActivity()).getString("record_login_tip", "");
            try {
                // The login tip is skipped if it was dismissed today. Errors from DateUtils are
                // caught, and the tip is then not shown.
                if (!DateUtils.isToday(record_tip)) {
                    showWithAnimation(loginTipLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //判断数据是否存在
            if (homeBean.getStudy_data() != null && homeBean.getStudy_data().getVideo_id() != null) {
                ImageLoadHelper.loadImage(homeBean.getStudy_data().getImg_cover_url(), getActivity(), studyCoverImage);
                studyTitleLabel.setText(homeBean.getStudy_data().getTitle());
                showWithAnimation(studyBarLayout);
                tipHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP, 5 * 1000);
            }
        }
    }

    /**
     * Null guard in front of applySignIcon, which also handles the logged-out case.
     */
    private void refreshSignIcon(HomeBean homeBean) {
        if (homeBean == null) {
            return;
        }
        applySignIcon(homeBean);
    }

    /**
     * 显示更新播出 和直播提示
     *
     * @param bean
     */
    private void showUpdateTip(HomeBean bean) {
        final String recordTime = PreferenceHelper.getInstance(getActivity()).getString("today_time", "");
        final com.gitonway.lee.niftynotification.lib.effects.Flip notify = new com.gitonway.lee.niftynotification.lib.effects.Flip();
        try {
            if (!DateUtils.isToday(recordTime) && bean.getUpdate_video_total() > 0) {
                updateVideoLayout.setVisibility(View.VISIBLE);
                updateVideoText.setText("今日上新" + bean.getUpdate_video_total() + "个视频");
                notify.startSlideIn(updateVideoLayout);
                PreferenceHelper.getInstance(getActivity()).putString("today_time", DateUtils.getNowTime());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify.startSlideOut(updateVideoLayout);
                        //显示直播
                        showLiveTip();
                    }
                }, 3000);
            } else {
                //显示直播
                showLiveTip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示直播
     */
    private void showLiveTip() {
        UmengEventReporter.onEvent(getActivity(), "C0227001");
        homePresenter.loadLiveRemind(new DataCallback<LiveMessageRemindBean>() {

            @Override
            public void onSuccess(LiveMessageRemindBean liveData) {
                // A reminder counts only when it has a non-empty id; anything else leaves the
                // banner hidden.
                if (liveData != null && !TextUtils.isEmpty(liveData.getId())) {
                    /**
                     * 顶部直播提示，每天最多显示3次
                     */
                    PreferenceHelper mPreferenceStore = PreferenceHelper.getInstance(getActivity());
                    // The counter is keyed by today's date: a new day stores the date and sets the
                    // count to 1; the same day raises it, and a fourth call finds 4 and returns
                    // without saving, so the stored count stays at 3 and the banner is not shown.
                    String mRecordLiveDate = mPreferenceStore.getString("todaydate", "");
                    String mTodayDate = DateUtils.getToday();
                    if (!mTodayDate.equals(mRecordLiveDate)) {
                        mPreferenceStore.putString("todaydate", mTodayDate);
                        mPreferenceStore.putInt("home_live_top_tip_time_frequency", 1);
                    } else {
                        int mLiveTopTipFrequency = mPreferenceStore.getInt("home_live_top_tip_time_frequency", 0);
                        mLiveTopTipFrequency++;
                        if (mLiveTopTipFrequency > 3) {
                            return;
                        }
                        mPreferenceStore.putInt("home_live_top_tip_time_frequency", mLiveTopTipFrequency);
                    }
                    // Both teacher names are joined with no separator, and the name is empty when
                    // neither is set.
                    ImageLoadHelper.loadAvatar(liveData.getAvator(), getContext(), topLiveImage);
                        String name = "";
                    if (!TextUtils.isEmpty(liveData.getTeacherName())) {
                        name = liveData.getTeacherName();
                    }
                    if (!TextUtils.isEmpty(liveData.getTeacherNameTwo())) {
                        name = name + liveData.getTeacherNameTwo();
                    }
                    topLiveTitle.setText(liveData.getTitle());
                    topLiveName.setText(name + "老师直播课，戳这里进入");
                    // A tap sends a logged-out user to login; otherwise it opens the live course
                    // by its id.
                    topLiveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventReporter.onEvent(getActivity(), "C0227002");
                            if (!MyApplication.getInstance().getIsLogion()) {
                                gotoLogin();
                            } else {
                                openLiveCourse(liveData.getLive_course_id());
                            }
                        }
                    });
                    // The banner is made visible and animated in, then after 5000 ms animated out;
                    // the end listener is attached to the helper's animator after animateOut is
                    // called and sets the banner to GONE when that animation ends.
                    AnimationHelper animationHelper = new AnimationHelper();
                    topLiveLayout.setVisibility(View.VISIBLE);
                    animationHelper.animateIn(topLiveLayout);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationHelper.animateOut(topLiveLayout);
                            animationHelper.getAnimator().addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                                @Override
                                public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                    topLiveLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                                }

                                @Override
                                public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                                }
                            });
                        }
                    }, 5000);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Hides the login tip and stores the current time under "record_login_tip" only when the
     * stored time is not today, which is also what keeps showLoginTipOrStudy from showing the tip
     * again that day. If it is already today, nothing changes; date errors are printed and
     * ignored.
     */
    private void hideLoginTip() {
        try {
            String mRecordTime = PreferenceHelper.getInstance(getActivity()).getString("record_login_tip", "");
            if (!DateUtils.isToday(mRecordTime)) {
                hideWithAnimation(loginTipLayout);
                PreferenceHelper.getInstance(getActivity()).putString("record_login_tip", DateUtils.getNowTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the loading view into its in-progress state, then runs the same full refresh as
     * pull-to-refresh.
     */
    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        refreshHome();
    }


    /**
     * Whatever value is passed in, the super call always receives false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }


    /**
     * Requests page pageIndex, sent as a string, with an empty second argument, and appends one
     * TYPE_VIDEO_LIST row per returned item after the existing rows. With pageIndex 3 and
     * page_total 3 the footer switches to no-more-data.
     */
    private void loadHomeList(final int mode) {
        homePresenter.loadHomeList(pageIndex + "", "", new DataCallback<HomeListBean>() {
            @Override
            public void onSuccess(HomeListBean bean) {
                // Passes STATE_NO_MORE_DATA once the last page is reached and STATE_NORMAL
                // otherwise, so paging stops at page_total.
                if (pageIndex >= bean.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                }
                // Each item is wrapped in a ListBean through setList; only these rows have a
                // non-null getList, which the collect handlers rely on to find video rows.
                for (int i = 0; i < bean.getList().size(); i++) {
                    RemarkHomeBean.ListBean listBean = new RemarkHomeBean.ListBean();
                    listBean.setType(TYPE_VIDEO_LIST);
                    listBean.setList(bean.getList().get(i));
                    dataList.add(listBean);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                // Only a load-more rolls the page back, so the next load-more retries the same
                // page; for mode 0 pageIndex stays 1.
                if (mode != 0) {
                    pageIndex--;
                }
                pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
            }
        });
    }


    /**
     * Section holders get the shared dataList and the activity, InterestHolder gets only the
     * activity, and every other type gets the inner VideoItemHolder.
     */
    @Override
    protected BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == TYPE_BANNER) {
            return new BannerHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_banner_item, viewGroup, false));
        } else if (type == TYPE_CLASSIFY) {
            return new ClassifyHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_classify_item, viewGroup, false));
        } else if (type == TYPE_AD) {
            return new ADHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_ad_item, viewGroup, false));
        } else if (type == TYPE_LIVE) {
            return new LiveHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_live_item, viewGroup, false));
        } else if (type == TYPE_RECOMMEND_VIDEO) {
            return new RecommendVideoHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_recommend_item, viewGroup, false));
        } else if (type == TYPE_READ) {
            return new ReadHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_read_item, viewGroup, false));
        } else if (type == TYPE_SOFTWARE) {
            return new SoftwareHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_software_item, viewGroup, false));
        } else if (type == TYPE_ALBUM) {
            return new AlbumHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_album_item, viewGroup, false));
        } else if (type == TYPE_RECOMMEND_COMMENTS) {
            return new AmwayWallHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_amway_wall_2_item, viewGroup, false));
        } else if (type == TYPE_VIP_COURSE) {
            return new VipCourseHolder(dataList, getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_vip_course_item, viewGroup, false));
        } else if (type == TYPE_INTEREST_SETTING) {
            return new InterestHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.home_interest_setting_item, viewGroup, false));
        } else {
            //视频列表数据
            return new VideoItemHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_new_item_updata, viewGroup, false));
        }
    }


    /**
     * A login event that asks for a refresh jumps to the top, starts the refresh layout's auto
     * refresh, hides the back-to-top button and the floating strip, and for type 1 shows the
     * interest loading overlay, which buildItems hides again once data arrives.
     */
    @Subscribe
    @SuppressLint("RestrictedApi")
    public void onEvents(LoginEvent loginEvent) {
        if (loginEvent != null && loginEvent.isRefresh()) {
            pullRecyclerView.getRecyclerView().scrollToPosition(0);
            //自动刷新
            pullRecyclerView.getRefreshLayout().autoRefresh();
            floatingButton.setVisibility(View.GONE);
            if (loginEvent.getType() == 1) {
                interestLoadingLayout.setVisibility(View.VISIBLE);
            }
            setSlidingTabVisible(false);
        }
    }

    /**
     * Same handling as for LoginEvent, triggered by a refresh event.
     */
    @Subscribe
    @SuppressLint("RestrictedApi")
    public void onEvents(RefreshEvent refreshEvent) {
        if (refreshEvent != null && refreshEvent.isRefresh()) {
            pullRecyclerView.getRecyclerView().scrollToPosition(0);
            //自动刷新
            pullRecyclerView.getRefreshLayout().autoRefresh();
            floatingButton.setVisibility(View.GONE);
            if (refreshEvent.getType() == 1) {
                interestLoadingLayout.setVisibility(View.VISIBLE);
            }
            setSlidingTabVisible(false);
        }
    }

    /**
     * Updates the collect flag of the first video row whose id matches the event; section rows
     * have no getList and are skipped. The list is redrawn even when no row matched.
     */
    @Subscribe
    public void onEvents(CollectChangedEvent collectChangedEvent) {
        if (collectChangedEvent == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getList() != null && dataList.get(i).getList().getVideo_id().equals(collectChangedEvent.getVideoId())) {
                dataList.get(i).getList().setIs_collect(collectChangedEvent.isCollect() ? 1 : 0);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * On login, a visible login tip is dismissed and today's date recorded; login and logout both
     * reload the home data and hide the floating strip.
     */
    @Subscribe
    public void onEvents(LoginStateEvent loginStateEvent) {
        if (loginStateEvent != null) {
            if (loginStateEvent.isLogin()) {
                if (loginTipLayout.getVisibility() == View.VISIBLE) {
                    hideLoginTip();
                }
            }
            refreshHome();
            setSlidingTabVisible(false);
        }
    }

    /**
     * Same scroll-to-top and auto refresh as the other refresh events, without the interest
     * overlay.
     */
    @Subscribe
    @SuppressLint("RestrictedApi")
    public void onEvents(ReloadEvent homeRefreshEvent) {
        if (homeRefreshEvent != null && homeRefreshEvent.isRefresh()) {
            pullRecyclerView.getRecyclerView().scrollToPosition(0);
            //自动刷新
            pullRecyclerView.getRefreshLayout().autoRefresh();
            floatingButton.setVisibility(View.GONE);
            setSlidingTabVisible(false);
        }
    }

    /**
     * A successful sign-in sets the cached sign type to 1 and redraws the icon locally, without
     * fetching the home data again.
     */
    @Subscribe
    public void onEvents(SignInEvent signInEvent) {
        if (signInEvent == null) {
            return;
        }
        if (signInEvent.isSignIn()) {
            if (homeBean != null && homeBean.getSign_info() != null) {
                homeBean.getSign_info().setSign_type(1);
                applySignIcon(homeBean);
            }
        }
    }

    /**
     * Toast with a custom layout, centred on screen, whose text view shows the given text.
     */
    public void showToast(String txt) {
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View layout = View.inflate(getActivity(), R.layout.toast_layout, null);
        TextView textView = (TextView) layout.findViewById(R.id.mCollectionToastLable);
        textView.setText(txt);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Holder for a paged video row; bean holds the row last bound to it, and the click handlers
     * read that field.
     */
    class VideoItemHolder extends BaseViewHolder {
        private ImageView videoImage;
        private TextView titleLabel;
        private TextView softwareLabel;
        private TextView durationLabel;
        private TextView watchNumLabel;
        private ImageView collectImage;
        private RelativeLayout totalCourseLayout;
        private TextView courseNumText;
        private RoundTextView picTag;

        private HomeListBean.Bean bean;

        public VideoItemHolder(View view) {
            super(view);
            videoImage = (ImageView) view.findViewById(R.id.mVideoImage);
            titleLabel = (TextView) view.findViewById(R.id.mTitleLable);
            softwareLabel = (TextView) view.findViewById(R.id.mSoftwareLable);
            durationLabel = (TextView) view.findViewById(R.id.mVideoLengthLable);
            watchNumLabel = (TextView) view.findViewById(R.id.mViedeoWatchNum);
            collectImage = (ImageView) view.findViewById(R.id.mHomeCollectionImage);
            totalCourseLayout = (RelativeLayout) view.findViewById(R.id.total_course_lable);
            courseNumText = (TextView) view.findViewById(R.id.courseNumText);
            picTag = view.findViewById(R.id.mPic);
        }

        /**
         * Fills title, software, duration, collect state, the picture-text tag and the cover, and
         * sets fresh click handlers on every bind so they match the current row.
         */
        @Override
        public void onBindViewHolder(int position) {
            // The position is captured for the collect click.
            final int fpos = position;
            bean = dataList.get(fpos).getList();
            titleLabel.setText(bean.getVideo_titel());
            softwareLabel.setText(getString(R.string.video_list_soft) + bean.getVideo_application());
            durationLabel.setText(getString(R.string.video_list_duration) + bean.getVideo_duration());
            setCollectIcon(collectImage, bean.getIs_collect() == 1);
            //是否展示图文图标
            picTag.setVisibility(bean.getHas_pictext() == 1 ? View.VISIBLE : View.GONE);
            ImageLoadHelper.loadCoverImage(bean.getImg_cover_url(), getContext(), videoImage);
            itemView.setOnClickListener(view -> onItemClick(view));
            // A course count appears only for more than one lesson: total_course 5 shows "共5节",
            // while 0 or 1 hides the label.
            if (bean.getTotal_course() > 1) {
                totalCourseLayout.setVisibility(View.VISIBLE);
                courseNumText.setText("共" + bean.getTotal_course() + "节");
            } else {
                totalCourseLayout.setVisibility(View.GONE);
            }
            collectImage.setOnClickListener(view -> onCollectClick(fpos, view));
        }

        private void onItemClick(View view) {
            UmengEventReporter.onEvent(getActivity(), "C0208001");
            openVideo();
        }

        /**
         * Logged-out users go to login; otherwise the icon is made unclickable until
         * collectVideo's callback, success or failure, enables it again, which blocks repeated
         * requests.
         */
        private void onCollectClick(int fpos, View view) {
            UmengEventReporter.onEvent(getActivity(), "C0208002");
            if (!MyApplication.getInstance().getIsLogion()) {
                gotoLogin();
            } else {
                collectImage.setClickable(false);
                collectVideo(fpos, collectImage, bean.getVideo_id(), bean.getIs_collect());
            }
        }

        /**
         * Passes id, title and large cover to playback, together with the cover image view.
         */
        private void openVideo() {
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            baseVideoBean.setVideo_id(bean.getVideo_id());
            baseVideoBean.setVideo_titel(bean.getVideo_titel());
            baseVideoBean.setImg_cover_url_big(bean.getImg_cover_url_big());
            NavigationHelper.startPlay(videoImage, getActivity(), baseVideoBean);
        }
    }

    //收藏视频
    private void collectVideo(int pos, final ImageView image, String videoId, int isCollect) {
        final int collectType = isCollect == 1 ? 2 : 1;
        final int finalIsCollect = isCollect;
        collectPresenter.collectVideo(videoId, collectType + "", "1", new DataCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> beans) {
                image.setClickable(true);
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getList() != null && videoId.equals(dataList.get(i).getList().getVideo_id())) {
                        dataList.get(i).getList().setIs_collect(finalIsCollect == 1 ? 0 : 1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                if (finalIsCollect == 1) {
                    showToast(getString(R.string.video_detail_collection_cancle));
                } else {
                    showToast(getString(R.string.video_detail_collection_succeed));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                image.setClickable(true);
            }
        });
    }


    /**
     * Picks the selected or unselected drawable from the boolean.
     */
    private void setCollectIcon(ImageView image, boolean isCollect) {
        if (isCollect) {
            image.setImageResource(R.drawable.home_selected);
        } else {
            image.setImageResource(R.drawable.home_un_selected);
        }
    }

    /**
     * Only forwards to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Removing the pending hide message stops the handler from acting after the fragment is
     * destroyed; unregistering pairs with the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tipHandler.removeMessages(MSG_SHOW_TIP);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置签到icon
     */
    private void applySignIcon(HomeBean homeBean) {
        if (!MyApplication.getInstance().getIsLogion()) {
            signInIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_sign_in_normal_v2_18));
        } else if(homeBean != null && homeBean.getSign_info() != null){
            boolean isSignIn = homeBean.getSign_info().getSign_type() == 1;
            signInIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    isSignIn ? R.drawable.ic_index_sign_in_selected_v2_18 : R.drawable.ic_sign_in_normal_v2_18));
        }
    }

    @Override
    public void onTabChanged(int position) {

    }

    /**
     * Layout inflated for this fragment; every view id bound in initView must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Returns this fragment to callers of the FragmentCallback interface.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Always returns false, so the touch listener never consumes an event.
     */
    private static boolean handleTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
