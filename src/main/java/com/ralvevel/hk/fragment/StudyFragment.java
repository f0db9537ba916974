/*
 * Builds a study tab that shows study counts, a row of recently studied courses, a row of local
 * downloads with an in-progress summary, followed teachers with a vertically auto-scrolling pager
 * of their new videos, and an embedded login area. initView binds views and DAOs, initData creates
 * the repository and paints the study section from the JSON cached in preferences, and
 * loadStudyData, loadFollowData and refreshDownloads then replace those sections with network or
 * database results. The repository is only created in initData, so the network loads depend on
 * initData having run first. EventBus delivers login changes to onEvents from onCreate until
 * onDestroy. The download observer is attached while the tab is resumed or shown and the user is
 * logged in.
 */
package com.ralvevel.hk.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huanhailiuxin.coolviewpager.CoolViewPager;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.MyStudyBean;
import com.ralvevel.hk.bean.StudyFollowBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.net.DataCallback;
import api.ErrorHandler;
import com.ralvevel.hk.data.repository.StudyRepository;
import com.ralvevel.hk.controller.AlreadyStudyActivity;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity;
import com.ralvevel.hk.controller.download.DownloadDoingActivity;
import com.ralvevel.hk.controller.download.DownloadOverActivity;
import com.ralvevel.hk.controller.download.over.DownloadDirDetailActivity;
import com.ralvevel.hk.controller.download.over.DownloadLearningPathActivity;
import com.ralvevel.hk.controller.login.MoblieLoginActivity;
import com.ralvevel.hk.controller.user.AlbumActivity;
import com.ralvevel.hk.controller.user.CollectActivity;
import com.ralvevel.hk.controller.user.InterestActivity;
import com.ralvevel.hk.controller.user.MyFollowListActivity;
import com.ralvevel.hk.controller.user.ShortVideoLikeActivity;
import com.ralvevel.hk.controller.user.StudyChatActivity;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.DownloadObserver;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.event.LoginStateEvent;
import com.ralvevel.hk.fragment.user.LoginBottomSocialFragment;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.AnimationImageView;
import com.ralvevel.hk.widget.CommonItemView;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.ObserveScrollView;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import callback.FragmentCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralvevel.hk.utils.EmptyRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Study tab showing study stats, recently studied courses, downloads, and followed teachers with
 * their new videos, plus a login area for logged-out users. Study data reloads on resume, on
 * pull-to-refresh and on login. Follow data reloads on resume and login. Downloads are rebuilt
 * on resume, when shown, when a download finishes, and on login.
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener, FragmentCallback {


    //学习历史相关
    private CommonItemView alreadyStudyButton;
    /**
     * Container for the recently studied row; hidden when the server returns an empty list.
     */
    private LinearLayout alreadyLayout;
    private RecyclerView alreadyStudyRecycler;

    //我的下载相关
    private RecyclerView downloadRecycler;
    private CommonItemView downloadButton;
    private LinearLayout downloadLayout;
    /**
     * recommendText shows the title of the first unfinished download next to the in-progress count
     * in downloadNumText.
     */
    private TextView downloadNumText, recommendText;
    private HorizontalScrollView bottomDownloadScroll;
    /**
     * "More" tile under the download row; shown only when more than 8 downloaded entries exist.
     */
    private RoundLinearLayout downloadMoreLayout;

    //关注相关
    private CommonItemView followButton;
    private LinearLayout followLayout;
    private RecyclerView followRecycler;

    //合集
    private CommonItemView collectionButton;

    //专辑相关
    private CommonItemView albumButton;

    /**
     * Clicking it opens the achievement page from studyBean when logged in, or the login screen
     * otherwise.
     */
    private RoundTextView achievementLayout;

    private RoundLinearLayout interestLayout;
    private ObserveScrollView scrollView;
    private SmartRefreshLayout refreshLayout;

    private CommonItemView likeButton;
    /**
     * Created in initData. loadStudyData and loadFollowData call it directly, so calling them
     * before initData throws a NullPointerException.
     */
    private StudyRepository studyRepository;
    /**
     * Latest study response, or the cached copy restored in initData. The achievement click reads
     * its redirect package, and showRecentStudied may append a placeholder to its list.
     */
    private MyStudyBean studyBean;

    /**
     * Visible only while logged out (set in initData and onEvents); a click opens the login flow.
     */
    private LinearLayout unSigninLayout;
    private TextView allStudyNumText;

    private ConstraintLayout chartLayout;
    private TextView todayStudyNumText;
    private ConstraintLayout downloadDoingLayout;
    /**
     * Badge with the unclaimed achievement count; loadStudyData hides it when the count is 0.
     */
    private RoundTextView completedAchieveCount;

    /**
     * Underlined text link that opens the phone-number login screen.
     */
    private TextView otherPhoneNumText;

    /**
     * Attaches an empty arguments bundle; nothing reads arguments in this class.
     */
    public static StudyFragment newInstance() {
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime so onEvents receives login changes even
        // while hidden or paused; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network loads run only for a logged-in user; a logged-out user keeps whatever initData
        // painted from the cache.
        if (MyApplication.getInstance().getIsLogion()) {
            loadStudyData();
            loadFollowData();
        }

        if (MyApplication.getInstance().getIsLogion()) {
            // Rebuilds the list before attaching the observer; onPause removes the observer again,
            // so completion callbacks only arrive while the tab is resumed.
            refreshDownloads();
            DownloadManager.getInstance(getContext()).addObserver(downloadListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detached on every pause regardless of login state, balancing the attach in onResume,
        // onHiddenChanged and onEvents.
        DownloadManager.getInstance(getContext()).removeObserver(downloadListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        com.b.b.a_2.e("hidden", hidden);

        // Hide and show through fragment transactions do not trigger pause or resume, so this
        // mirrors that pairing: detach the observer on hide, rebuild and reattach on show for a
        // logged-in user.
        if (hidden) {
            DownloadManager.getInstance(getContext()).removeObserver(downloadListener);
        } else if (MyApplication.getInstance().getIsLogion()) {
            refreshDownloads();
            DownloadManager.getInstance(getContext()).addObserver(downloadListener);
        }

        // Forwards this tab's visibility to the embedded login fragment so it can react when the
        // page is hidden or shown.
        if (loginSocialFragment != null && hidden) {
            loginSocialFragment.onPageHide();
        }

        if (loginSocialFragment != null && !hidden) {
            loginSocialFragment.onPageShow();
        }
    }

    @Override
    protected void initView(View view) {
        // refreshLayout, interestLayout, followRecycler and followLayout use the base class
        // findView helper; the rest use view.findViewById on the inflated root.
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        alreadyStudyButton = (CommonItemView) view.findViewById(R.id.mAlreadyStudyBtn);
        downloadButton = (CommonItemView) view.findViewById(R.id.mDownloadBtn);
        followButton = (CommonItemView) view.findViewById(R.id.mFollowBtn);
        collectionButton = (CommonItemView) view.findViewById(R.id.mCollectionBtn);
        albumButton = (CommonItemView) view.findViewById(R.id.mAlbumBtn);
        achievementLayout = (RoundTextView) view.findViewById(R.id.achievementLayout);
        interestLayout = (RoundLinearLayout) findView(R.id.mInterestLayout);
        scrollView = (ObserveScrollView) view.findViewById(R.id.mScrollView);
        likeButton = (CommonItemView) view.findViewById(R.id.mLikeBtn);
        alreadyStudyRecycler = (RecyclerView) view.findViewById(R.id.mAlreadyStudyRecyclerView);
        downloadRecycler = (RecyclerView) view.findViewById(R.id.mDownloadRecyclerView);
        downloadDoingLayout = (ConstraintLayout) view.findViewById(R.id.mDownloadDoingLayout);
        downloadLayout = (LinearLayout) view.findViewById(R.id.mDownloadLayout);
        downloadNumText = (TextView) view.findViewById(R.id.mDownloadNum);
        recommendText = (TextView) view.findViewById(R.id.mHomeRecommendTextView);
        bottomDownloadScroll = (HorizontalScrollView) view.findViewById(R.id.mBottomDownloadScrollView);
        downloadMoreLayout = (RoundLinearLayout) view.findViewById(R.id.mDownloadMore);

        unSigninLayout = (LinearLayout) view.findViewById(R.id.mUnSinginLayout);
        chartLayout = (ConstraintLayout) view.findViewById(R.id.mChartLayout);
        allStudyNumText = (TextView) view.findViewById(R.id.mAllStudyNum);
        todayStudyNumText = (TextView) view.findViewById(R.id.mToDayStudyNum);

        // The two download DAOs are fetched here because refreshDownloads queries both. That
        // method therefore needs initView to have run.
        downloadStore = VideoDownloadDao.getInstance(getContext());
        downloadEntityDao = DownloadEntityDao.getInstance(getContext());


        alreadyLayout = (LinearLayout) view.findViewById(R.id.mAlreadyLayout);
        completedAchieveCount = (RoundTextView) view.findViewById(R.id.mCompletedAchieveCount);
        oneLoginButton = (RoundTextView) view.findViewById(R.id.mOneLoginBtn);
        otherPhoneNumText = (TextView) view.findViewById(R.id.mOtherPhoneNum);
        // ORs the underline flag into the existing paint flags, so other flags already on the
        // paint are kept.
        otherPhoneNumText.getPaint().setFlags(otherPhoneNumText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The child login fragment is created, bound to the one-tap login button and placed in
        // mFrameLayout. commitAllowingStateLoss lets the commit go through even if the host state
        // has already been saved.
        loginSocialFragment = LoginBottomSocialFragment.newInstance();
        loginSocialFragment.bindOneLoginButton(oneLoginButton);
        followRecycler = (RecyclerView) findView(R.id.mFollowRecycler);
        followLayout = (LinearLayout) findView(R.id.mFollowLin);

        getChildFragmentManager().beginTransaction().replace(R.id.mFrameLayout, loginSocialFragment).commitAllowingStateLoss();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    protected void initListener() {
        alreadyStudyButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        achievementLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        unSigninLayout.setOnClickListener(this);
        chartLayout.setOnClickListener(this);
        downloadMoreLayout.setOnClickListener(this);
        downloadDoingLayout.setOnClickListener(this);
        otherPhoneNumText.setOnClickListener(this);
        // Only the state-change callback of the multi-purpose listener is used; other refresh
        // callbacks fall through to EmptyRefreshListener.
        refreshLayout.setOnMultiPurposeListener(new EmptyRefreshListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Reloads study data each time the refresh layout enters the refreshing
                // state.
                if (newState == RefreshState.Refreshing) {
                    loadStudyData();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Most cases report an analytics event before
        // navigating, and only the achievement case checks login state.
        switch (v.getId()) {
            case R.id.mInterestLayout:
                UmengEventReporter.onEvent(getActivity(), "C1709001");
                openActivity(InterestActivity.class);
                break;
            case R.id.achievementLayout:
                UmengEventReporter.onEvent(getActivity(), "C1708001");
                if (MyApplication.getInstance().getIsLogion()) {
                    // Without a loaded study bean or achievement info, a logged-in click does
                    // nothing.
                    if (studyBean != null && studyBean.getAchievement_info() != null) {
                        H5JumpHelper.startActivityFromH5(getContext(), studyBean.getAchievement_info().getRedirect_package());
                    }
                } else {
                    toLogin();
                }
                break;
            case R.id.bt_login:
                UmengEventReporter.onEvent(getActivity(), "C1702001");
                toLogin();
                break;
            case R.id.mUnSinginLayout:
                toLogin();
                break;
            case R.id.mOtherPhoneNum:

                // All switch cases share one scope, so this intent variable is declared here and
                // reassigned, not redeclared, in the mChartLayout case.
                Intent intent=new Intent(getContext(), MoblieLoginActivity.class);
                startActivity(intent);

                break;
            case R.id.mChartLayout:

                UmengEventReporter.onEvent(getActivity(), "C1712001");
                intent = new Intent(getContext(), StudyChatActivity.class);
                getContext().startActivity(intent);

                break;
            case R.id.mAlreadyStudyBtn:

                UmengEventReporter.onEvent(getActivity(), "C1703001");
                openActivity(AlreadyStudyActivity.class);
                break;

            case R.id.mDownloadBtn:

                UmengEventReporter.onEvent(getActivity(), "C1704001");
                openActivity(DownloadOverActivity.class);
                break;
            case R.id.mDownloadDoingLayout:

                openActivity(DownloadDoingActivity.class);
                break;
            // Opens the same downloaded-list screen as mDownloadBtn but reports no analytics
            // event.
            case R.id.mDownloadMore:


                openActivity(DownloadOverActivity.class);
                break;

            case R.id.mCollectionBtn:
                UmengEventReporter.onEvent(getActivity(), "C1706001");
                openActivity(CollectActivity.class);
                break;
            case R.id.mFollowBtn:
                UmengEventReporter.onEvent(getActivity(), "C1705001");
                openActivity(MyFollowListActivity.class);
                break;
            case R.id.mLikeBtn:
                UmengEventReporter.onEvent(getActivity(), "C1711001");
                openActivity(ShortVideoLikeActivity.class);

                break;

            case R.id.mAlbumBtn:
                UmengEventReporter.onEvent(getActivity(), "C1707001");
                openActivity(AlbumActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {
        // The host context is cast to ErrorHandler, so the hosting activity must implement it or
        // this throws ClassCastException.
        studyRepository = new StudyRepository((ErrorHandler) getContext());

        // Paints cached data before any network load so the section has content immediately. Stats
        // are only shown when the cached bean carries them.
        studyBean = readCachedStudy();
        if (studyBean != null) {
            showRecentStudied(studyBean);
            if (studyBean.getStudyStats() != null) {
                showStudyStats(studyBean.getStudyStats());
            }
        }
        // The login prompt layout depends only on the current login flag, not on whether cached
        // data existed.
        unSigninLayout.setVisibility(MyApplication.getInstance().getIsLogion() ? View.GONE : View.VISIBLE);

    }

    private void showStudyStats(MyStudyBean.StudyStats studyStats) {
        // Both counts are concatenated with an empty string so the number is set as text.
        allStudyNumText.setText(studyStats.getFull_count() + "");
        todayStudyNumText.setText(studyStats.getToday_count() + "");
    }

    /**
     * Renders the recent-courses row. A null list leaves the current UI untouched, an empty list
     * hides the row and shows the header's bottom line, and otherwise the header label and row are
     * set up and a fresh adapter is bound.
     */
    private void showRecentStudied(final MyStudyBean bean) {

        if (bean.getRecentStudiedList() == null) {
            return;
        }

        // Row hidden and header divider shown when the list is empty.
        if (bean.getRecentStudiedList().size() <= 0) {
            alreadyStudyButton.setmBottomLineVisibility(true);
            alreadyLayout.setVisibility(View.GONE);
            return;
        }

        // A hasMore of 1 shows a "更多" label on the header.
        if (bean.getHasMore() == 1) {
            alreadyStudyButton.setRightLableVisibility(View.VISIBLE);
            alreadyStudyButton.setRightLableText("更多");
            alreadyStudyButton.setRightLableSize(13);
            // With more available, an empty placeholder is appended to the bean's own list and
            // rendered as the "more" tile in the last position. The bean keeps it afterwards;
            // loadStudyData caches its JSON before the placeholder is added.
            bean.getRecentStudiedList().add(new MyStudyBean.RecentStudiedList());

        } else {
            // Clears the label text as well as hiding it, so a stale label from an earlier hasMore
            // response does not linger.
            alreadyStudyButton.setRightLableVisibility(View.GONE);
            alreadyStudyButton.setRightLableText("");
        }

        alreadyLayout.setVisibility(View.VISIBLE);
        alreadyStudyButton.setmBottomLineVisibility(false);

        // A new builder and adapter are made on every call and bound to the same RecyclerView,
        // replacing the previous adapter.
        final SuperWrapperBuilder builder = new SuperWrapperBuilder(getContext());
        builder.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setLayoutId(R.layout.fragment_study_already_item)
                .setRecyclerView(alreadyStudyRecycler)
                .addConvert("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, final int position) {
                        // For the appended placeholder this cast yields an empty
                        // RecentStudiedList; the position check below keeps its fields from being
                        // read.
                        final MyStudyBean.RecentStudiedList list = (MyStudyBean.RecentStudiedList) item;
                        final RoundLinearLayout layout = holder.getView(R.id.mAlreadyMore);
                        HKImageView view = holder.getView(R.id.mHomeRecommendImage);
                        TextView view1 = holder.getView(R.id.mHomeRecommendTextView);
                        TextView lableView = holder.getView(R.id.mSevenDayStudyTextView);

                        // 最后一项是"更多"占位
                        if (bean.getHasMore() == 1 && position == bean.getRecentStudiedList().size() - 1) {
                            layout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                            lableView.setVisibility(View.GONE);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openActivity(AlreadyStudyActivity.class);
                                }
                            });
                        } else {
                            layout.setVisibility(View.GONE);
                            view.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.VISIBLE);
                            // Falls back to the list_empty drawable while or if the cover does not
                            // load.
                            view.loadImage(list.getCover(), R.drawable.list_empty);
                            view1.setText(list.getTitle());
                            lableView.setVisibility(list.getIs_show_deadline() == 1 ? View.VISIBLE : View.GONE);
                            // Progress overlay only when the course has lessons. For example,
                            // master 3, slave 2 and doc 4 give "已学4节/共5节".
                            if (list.getMaster_count() + list.getSlave_count() > 0) {
                                view.setmBottomLeftText("已学" + list.getDoc_count() + "节/共" + (list.getSlave_count() + list.getMaster_count()) + "节");
                                view.setBottomLeftTextSize(10);
                                view.setBottomLeftLablePadding(20, 5, 5, 5);
                            }
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmengEventReporter.onEvent(getActivity(), "C1703004");
                                    // Root type 4 opens the career path detail, passing root_id as
                                    // both career_id and source; every other type plays the
                                    // entry's video id.
                                    if (list.getRoot_type() == 4) {
                                        Intent intent = new Intent(getContext(), CareerPathDetailActivity.class);
                                        intent.putExtra("career_id", list.getRoot_id());
                                        intent.putExtra("source", list.getRoot_id());
                                        startActivity(intent);
                                    } else {
                                        playVideo(list.getVideo_id());
                                    }

                                }
                            });
                        }
                    }
                });
        builder.build().setData(bean.getRecentStudiedList(), true);
    }

    //我的关注
    private void loadFollowData() {

        // Both views are built from one response. Failures are ignored, so the previous follow UI
        // stays as it was.
        studyRepository.getStudyFollow(new DataCallback<StudyFollowBean>() {
            @Override
            public void onSuccess(StudyFollowBean bean) {

                showTeachers(bean);
                showFollowVideos(bean);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    private void showFollowVideos(final StudyFollowBean bean) {

        // Pager construction is guarded; any exception hides the whole follow section instead of
        // crashing.
        CoolViewPager pagerView = null;
        try {
            pagerView = new CoolViewPager(getActivity());
        } catch (Exception e) {
            pagerView = null;
        }


        if (pagerView == null) {
            followLayout.setVisibility(View.GONE);
            return;
        }

        // Pager is full width with a fixed distance_55 height and a distance_14 top margin.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.distance_55));
        linearParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.distance_14), 0, 0);

        pagerView.setLayoutParams(linearParams);
        // Earlier pagers from previous loads are removed before adding the new one, so reloading
        // does not stack pagers.
        for (int i = 0; i < followLayout.getChildCount(); i++) {
            View view = followLayout.getChildAt(i);
            if (view instanceof CoolViewPager) {
                followLayout.removeView(view);
            }
        }
        followLayout.addView(pagerView);

        // With no videos the new pager is still added but hidden, so the section keeps its teacher
        // list only.
        if (bean.getVideo() == null || bean.getVideo().size() <= 0) {
            pagerView.setVisibility(View.GONE);
            return;
        }
        ArrayList<View> views = new ArrayList<>();
        pagerView.setVisibility(View.VISIBLE);
        // 只有两条时复制一份，保证循环滚动
        if (bean.getVideo().size() == 2) {
            // The bean's own list is extended, e.g. [A, B] becomes [A, B, A, B], giving four pages
            // to cycle.
            StudyFollowBean.Video list = bean.getVideo().get(0);
            StudyFollowBean.Video list1 = bean.getVideo().get(1);
            bean.getVideo().add(list);
            bean.getVideo().add(list1);
        }
        for (int i = 0; i < bean.getVideo().size(); i++) {
            final StudyFollowBean.Video fllow = bean.getVideo().get(i);
            // Each video gets its own inflated page view. The order of views is the page order
            // handed to CardPagerAdapter.
            View leaderView = LayoutInflater.from(getContext()).inflate(R.layout.study_updata_video, null);
            ImageView playImage = leaderView.findViewById(R.id.mImageView);
            ImageView teacherAvator = leaderView.findViewById(R.id.mAuthor);
            TextView videnTitle = leaderView.findViewById(R.id.mName);
            TextView videoAuthor = leaderView.findViewById(R.id.mTitle);

            ImageLoadHelper.loadCover(fllow.getImg_cover_url(), getContext(), playImage);
            ImageLoadHelper.loadAuthorAvatar(fllow.getTeacher_avator(), getContext(), teacherAvator);
            // mName receives the teacher name and mTitle the video title.
            videnTitle.setText(fllow.getTeacher_name());
            videoAuthor.setText(fllow.getTitle());
            leaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.onEvent(getActivity(), "C1705006");
                    // The detail screen gets a bean carrying only the video id; unlike playVideo,
                    // no video type is set.
                    Intent kc = new Intent(getContext(), DetailPlayActivity.class);
                    Bundle bundlekc = new Bundle();
                    BaseVideoBean videoBean = new BaseVideoBean();
                    videoBean.setVideo_id(fllow.getVideo_id());
                    bundlekc.putSerializable("bean", videoBean);
                    kc.putExtras(bundlekc);
                    startActivity(kc);
                }
            });

            views.add(leaderView);
        }

        // Vertical pager that auto-scrolls with an interval of 3000 and a scroll duration of 2000,
        // looping endlessly over the pages.
        CardPagerAdapter adapter = new CardPagerAdapter(views);
        pagerView.setScrollMode(CoolViewPager.ScrollMode.VERTICAL);
        pagerView.setAutoScroll(true, 3000);
        pagerView.setInfiniteLoop(true);
        pagerView.setScrollDuration(true, 2000);
        pagerView.setAdapter(adapter);


    }

    /**
     * Renders followed teachers in a horizontal row, or hides the row and shows the header divider
     * when there are none.
     */
    private void showTeachers(final StudyFollowBean bean) {
        if (bean.getTeacher() != null && bean.getTeacher().size() > 0) {
            // 满10位时追加一项"查看更多"
            if (bean.getTeacher().size() == 10) {
                // The empty teacher becomes index 10 of an 11-item list, which the converter below
                // draws as the "view more" tile.
                StudyFollowBean.Teacher datas = new StudyFollowBean.Teacher();
                bean.getTeacher().add(datas);
            }

            followButton.setmBottomLineVisibility(false);
            followRecycler.setVisibility(View.VISIBLE);
            SuperWrapperBuilder builder = new SuperWrapperBuilder(getContext());
            builder.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setLayoutId(R.layout.study_follow_item)
                    .setRecyclerView(followRecycler)
                    .addConvert("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, Object item, final int position) {
                            final StudyFollowBean.Teacher teacher = (StudyFollowBean.Teacher) item;
                            TextView name = holder.getView(R.id.mName);
                            // The avatar shares one view with the "view more" image, so the else
                            // branch must reset its click state on recycled holders.
                            CircleImageView image = (CircleImageView) holder.itemView.findViewById(R.id.mImageView);
                            RoundTextView layout = (RoundTextView) holder.itemView.findViewById(R.id.mLiveTable);

                            RoundRelativeLayout videoUpdata = (RoundRelativeLayout) holder.itemView.findViewById(R.id.mVideoUpdata);

                            final AnimationImageView animationImage = (AnimationImageView) holder.itemView.findViewById(R.id.mAnimationImageView);

                            // Position 10 matches the placeholder appended when exactly 10
                            // teachers arrived. It shows the view-more drawable, and tapping it
                            // opens the full follow list.
                            if (position == 10) {
                                image.setVisibility(View.VISIBLE);
                                name.setVisibility(View.GONE);
                                videoUpdata.setVisibility(View.GONE);
                                layout.setVisibility(View.GONE);
                                animationImage.setVisibility(View.GONE);
                                image.setImageResource(R.drawable.img_viewmore);
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity(MyFollowListActivity.class);
                                    }
                                });

                            } else {
                                name.setVisibility(View.VISIBLE);
                                // Clears the view-more click handler a recycled holder may still
                                // carry from position 10.
                                image.setOnClickListener(null);
                                image.setClickable(false);
                                name.setText(teacher.getName());

                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UmengEventReporter.onEvent(getActivity(), "C1705002");
                                        // Status 1 opens the live replay by live_catalog_small_id.
                                        // Statuses 2 and 3 open the teacher home page with a
                                        // status-specific event. Any other status only reports the
                                        // generic event.
                                        if (teacher.getStatus() == 1) {
                                            UmengEventReporter.onEvent(getActivity(), "C1705003");
                                            Intent intent = new Intent(getContext(), ReplayActivity.class);
                                            intent.putExtra("live_id", teacher.getLive_catalog_small_id());
                                            startActivity(intent);
                                        } else if (teacher.getStatus() == 2 || teacher.getStatus() == 3) {
                                            UmengEventReporter.onEvent(getActivity(), teacher.getStatus() == 2 ? "C1705004" : "C1705005");
                                            Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                                            intent.putExtra("teacher_id", teacher.getTeacher_id());
                                            startActivity(intent);
                                        }

                                    }
                                });

                                // Status 1 shows the animated live image and live label instead of
                                // the avatar. Status 2 shows the avatar with the video-update
                                // badge. Other statuses show the plain avatar.
                                if (teacher.getStatus() == 1) {
                                    //直播中
                                    animationImage.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.GONE);
                                    layout.setVisibility(View.VISIBLE);
                                    videoUpdata.setVisibility(View.GONE);
                                    ImageLoadHelper.loadAvatar(teacher.getAvator(), getContext(), image);
                                    animationImage.setEnablePlay(true);


                                } else if (teacher.getStatus() == 2) {
                                    animationImage.setVisibility(View.GONE);
                                    image.setVisibility(View.VISIBLE);
                                    layout.setVisibility(View.GONE);
                                    videoUpdata.setVisibility(View.VISIBLE);
                                    ImageLoadHelper.loadAvatar(teacher.getAvator(), getContext(), image);
                                } else {
                                    animationImage.setVisibility(View.GONE);
                                    image.setVisibility(View.VISIBLE);
                                    layout.setVisibility(View.GONE);
                                    videoUpdata.setVisibility(View.GONE);
                                    ImageLoadHelper.loadAvatar(teacher.getAvator(), getContext(), image);
                                }

                            }
                        }
                    });
            builder.build().setData(bean.getTeacher(), true);


        } else {
            followRecycler.setVisibility(View.GONE);
            followButton.setmBottomLineVisibility(true);
        }
    }


    /**
     * Fetches study data for the stats, achievement badge and recent-courses row, and caches it.
     */
    private void loadStudyData() {
        studyRepository.getMyStudy(new DataCallback<MyStudyBean>() {
            @Override
            public void onSuccess(MyStudyBean bean) {

                // Ends the pull-to-refresh animation on success and failure alike, before any
                // early return.
                refreshLayout.finishRefresh();
                if (bean == null) {
                    return;
                }

                allStudyNumText.setText(bean.getStudyStats().getFull_count() + "");
                todayStudyNumText.setText(bean.getStudyStats().getToday_count() + "");

                // Badge becomes visible with the count, then is hidden again when the count is 0,
                // e.g. 3 shows "3" and 0 hides it.
                completedAchieveCount.setVisibility(View.VISIBLE);
                completedAchieveCount.setText(bean.getAchievement_info().getUnclaimedAchieveCount() + "");
                if (bean.getAchievement_info().getUnclaimedAchieveCount() == 0) {
                    completedAchieveCount.setVisibility(View.GONE);
                }
                // Stored before rendering so the achievement click uses the newest redirect
                // package.
                studyBean = bean;
                checkAchievementInfo(bean);

                //缓存course信息
                String recentStudyJson = new Gson().toJson(bean);
                // Stored under "study_json", the key readCachedStudy reads back in initData.
                PreferenceHelper.getInstance(getActivity()).putString("study_json", recentStudyJson);

                showRecentStudied(bean);

            }

            @Override
            public void onFailure(int code, String message) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Returns the cached study bean, or null when nothing is cached or Gson's mapping of the
     * parsed tree throws.
     */
    private MyStudyBean readCachedStudy() {
        // The default is an empty string array; an empty value is treated as no cache.
        String recentStudyJson = PreferenceHelper.getInstance(getActivity()).getString("study_json", new String[]{""});
        if (TextUtils.isEmpty(recentStudyJson)) {
            return null;
        }
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(recentStudyJson);
        try {
            return gson.fromJson(element, MyStudyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void checkAchievementInfo(MyStudyBean data) {
        if (data.getAchievement_info() == null) {
            return;
        }
    }

    /**
     * Opens the player for a recently studied entry with video type "0".
     */
    private void playVideo(String id) {

        Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(id);
        videoBean.setVideo_type("0");
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);

    }


    //我的下载部分

    private ArrayList<VideoListBean.ListBean> downloadedItems = new ArrayList<>();
    /**
     * These lists and the count are cleared and rebuilt from scratch on every refreshDownloads
     * call.
     */
    private ArrayList<VideoListBean.ListBean> unfinishedItems = new ArrayList<>();
    private ArrayList<VideoListBean.ListBean> displayItems = new ArrayList<>();
    private int unfinishedCount = 0;
    /**
     * Replaced with a newly built adapter on every refresh.
     */
    private SuperRecyclerController downloadAdapter = null;

    private VideoDownloadDao downloadStore;
    private DownloadEntityDao downloadEntityDao;

    /**
     * Rebuilds the whole download section only when an entity reaches the done state; progress and
     * other state changes are ignored.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        protected void onEntityChanged(DownloadEntity entity) {
            if (entity != null && entity.state == DownloadEntity.State.done) {
                refreshDownloads();
            }
        }
    };

    /**
     * Reads every stored download row, keeps those of the logged-in user and classifies them in
     * two passes. The first pass gathers listable rows and unfinished videos; the second checks
     * single videos against the download table and drops or deletes those that are not done.
     */
    private void refreshDownloads() {

        unfinishedCount = 0;
        unfinishedItems.clear();
        downloadedItems.clear();
        displayItems.clear();

        ArrayList<VideoListBean.ListBean> invalidList = new ArrayList<>();
        ArrayList<VideoListBean.ListBean> downloadList = downloadStore.queryAllVideos("download");

        for (int i = 0; i < downloadList.size(); i++) {
            VideoListBean.ListBean item = downloadList.get(i);
            // Rows stored for another user id are skipped entirely; the current user id must be
            // non-null for this equals call.
            if (!MyApplication.getInstance().getUser_id().equals(item.getUserid())) {
                //如果下载对象传入的UserId和当前登录用户Id不匹配，则不显示该数据
                continue;
            }

            // For types 1, 2, 4, 5, 6, 7, and type 3 with a catalogue id, only directory rows can
            // be listed; single videos of these types are not added here. Rows of any other type
            // go straight into invalidList.
            if ("1".equals(item.getVideo_type()) || "2".equals(item.getVideo_type()) || ("3".equals(item.getVideo_type()) && !TextUtils.isEmpty(item.getCatalogue_id())) || "4".equals(item.getVideo_type()) || "5".equals(item.getVideo_type()) || "6".equals(item.getVideo_type()) || "7".equals(item.getVideo_type())) {
                if ("1".equals(item.getIs_files())) {
                    //如果是目录
                    String dir_id = item.getCatalogue_id(), dir_type = item.getCatalogue_type();
                    List<VideoListBean.ListBean> videoList = downloadStore.queryCatalogueVideos("download", dir_id, dir_type);
                    boolean hasDoneFiles = false;
                    int realDownloadNum = 0;
                    // Counts child rows that are not directories and whose download entity is
                    // done. For example, a directory with 5 videos, 3 of them done, gets
                    // download_num "3"; with none done it is skipped.
                    for (int j = 0; j < videoList.size(); j++) {
                        VideoListBean.ListBean videoItem = videoList.get(j);
                        if (!"1".equals(videoItem.getIs_files())) {
                            DownloadEntity dbData = downloadEntityDao.queryEntity(videoItem.getVideo_id(), videoItem.getVideo_type());
                            if (dbData != null && dbData.state == DownloadEntity.State.done) {
                                //只记录下载完成的视频个数，其他状态不记录
                                realDownloadNum++;
                                hasDoneFiles = true;
                            }
                        }
                    }
                    if (hasDoneFiles) {
                        //只有当目录中有下载完成的视频时才显示
                        //将下载完成课时个数重新保存到视频数据中
                        item.setDownload_num(realDownloadNum + "");
                        invalidList.add(item);
                    }
                }
            } else {
                invalidList.add(item);
            }

            // Independent of the branch above, any non-directory row whose entity exists and is
            // not done counts as in progress.
            if (!"1".equals(item.getIs_files())) {
                //非目录且未下载完成的数据放入非下载完成视频列表
                DownloadEntity dbData = downloadEntityDao.queryEntity(item.getVideo_id(), item.getVideo_type());
                if (dbData != null && dbData.state != DownloadEntity.State.done) {
                    unfinishedItems.add(item);
                    unfinishedCount++;
                }
            }
        }

        // Nothing finished to list and nothing in progress: the section is hidden and the header
        // divider shown.
        if (!(invalidList.size() > 0 || unfinishedCount > 0)) {
            downloadLayout.setVisibility(View.GONE);
            downloadButton.setmBottomLineVisibility(true);
            return;
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
        }

        // Second pass over invalidList: directories are kept as-is; single videos are kept only
        // when their entity is done.
        for (int i = 0; i < invalidList.size(); i++) {
            VideoListBean.ListBean item = invalidList.get(i);
            // The checked flag is cleared on every listed row.
            item.setChecked(false);

            if ("1".equals(item.getIs_files())) {
                downloadedItems.add(item);
                continue;
            }

            DownloadEntity dbData = downloadEntityDao.queryEntity(item.getVideo_id(), item.getVideo_type());
            if (dbData == null) {
                //数据库中没有对应的DownloadEntity，不计入unfinishedCount的统计
                if (item != null && !TextUtils.isEmpty(item.getVideo_id())) {
                    // A stored row with a video id but no matching download entity is deleted from
                    // the store, so it will not return on later refreshes.
                    downloadStore.deleteVideo("download", item);
                }
            } else if (dbData.state == DownloadEntity.State.done) {
                //如果下载完成了放入下载完成列表
                downloadedItems.add(item);
            }
        }
        //已下载列表反转显示
        Collections.reverse(downloadedItems);

        // Only finished entries are displayed; unfinished ones appear only as the in-progress
        // count.
        displayItems.addAll(downloadedItems);

        //如果下载中课程的数量是0，因隐藏"下载中的布局"
        if (unfinishedCount == 0) {
            downloadDoingLayout.setVisibility(View.GONE);
            downloadNumText.setText("0");
        } else {
            // Reasserts the section's visibility before showing the in-progress bar.
            downloadLayout.setVisibility(View.VISIBLE);
            downloadDoingLayout.setVisibility(View.VISIBLE);

            downloadNumText.setText("" + unfinishedCount);
            if (unfinishedItems.size() > 0) {
                // The first unfinished row's title serves as the sample title beside the count.
                recommendText.setText(unfinishedItems.get(0).getVideo_titel());
            }
        }

        // Caps the row at 8 entries and shows "More" links. For example, 11 finished entries keep
        // the first 8 and show both the tile and the header label.
        if (displayItems.size() > 8){
            downloadMoreLayout.setVisibility(View.VISIBLE);

            downloadButton.setRightLableVisibility(View.VISIBLE);
            downloadButton.setRightLableText("更多");
            downloadButton.setRightLableSize(13);
            ArrayList<VideoListBean.ListBean> displayList = new ArrayList<>();
            for (int i=0;i<8;i++){
                displayList.add(displayItems.get(i));
            }
            displayItems.clear();
            displayItems.addAll(displayList);

        }else {
            downloadMoreLayout.setVisibility(View.GONE);

            // Hides and clears the header label so a stale "更多" from an earlier, larger list does
            // not remain.
            downloadButton.setRightLableVisibility(View.GONE);
            downloadButton.setRightLableText("");
        }

        SuperWrapperBuilder builder = new SuperWrapperBuilder(getContext());
        builder.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setLayoutId(R.layout.fragment_study_already_item)
                .setRecyclerView(downloadRecycler)
                .addConvert("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, final int position) {
                        final VideoListBean.ListBean bean = (VideoListBean.ListBean) item;
                        HKImageView view = holder.getView(R.id.mHomeRecommendImage);


                        // Falls back to empty_img while or if the cover does not load.
                        view.loadImage(bean.getImg_cover_url(), R.drawable.empty_img);

                        //对于目录需要显示目录中视频的个数
                        if ("1".equals(bean.getIs_files())) {
                            // download_num here is the done-video count written during the first
                            // pass.
                            view.setmBottomLeftText("共" + bean.getDownload_num() + "节");
                            view.setBottomLeftTextSize(10);
                            view.setBottomLeftLablePadding(20, 5, 5, 5);
                        } else {
                            // Single videos clear the overlay text so recycled holders do not show
                            // a directory's lesson count.
                            view.setmBottomLeftText("");
                        }

                        TextView view1 = (TextView) holder.getView(R.id.mHomeRecommendTextView);
                        view1.setText(bean.getVideo_titel());

                        ConstraintLayout rootView = (ConstraintLayout) holder.getView(R.id.mRootView);
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                UmengEventReporter.onEvent(getActivity(), "C1704002");
                                // A directory opens its detail screen. A single video is marked as
                                // studied locally and persisted before playback.
                                if ("1".equals(bean.getIs_files())) {
                                    openDownloadItem(bean);
                                } else {
                                    bean.setIs_local_study("1");
                                    downloadStore.updateVideo("download", bean);
                                    playDownloadItem(bean);
                                }
                            }
                        });
                    }
                });
        downloadAdapter = builder.build();
        downloadAdapter.setData(displayItems, true);

        downloadButton.setmBottomLineVisibility(false);

    }

    /**
     * Types 3, 2 and 4 open the directory detail screen; every other type opens the learning-path
     * screen, which also gets the title. Both receive the row under "dir_bean".
     */
    private void openDownloadItem(VideoListBean.ListBean item) {
        if ("3".equals(item.getVideo_type()) || "2".equals(item.getVideo_type()) || "4".equals(item.getVideo_type())) {
            Intent intent = new Intent(getContext(), DownloadDirDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("dir_bean", item);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), DownloadLearningPathActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("dir_bean", item);
            bundle.putString("title", item.getVideo_titel());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Builds the player bean from the downloaded row: id, title, type, cover as the big cover, and
     * from set to 1.
     */
    private void playDownloadItem(VideoListBean.ListBean item) {
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id(item.getVideo_id());
        bean.setVideo_titel(item.getVideo_titel());
        bean.setVideo_type(item.getVideo_type());
        bean.setImg_cover_url_big(item.getImg_cover_url());
        bean.setFrom(1);
        // Both branches end with the item's own video type on the bean.
        if ("4".equals(item.getVideo_type())) {
            bean.setVideo_type("4");
        } else {
            bean.setVideo_type(item.getVideo_type());
        }
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private RoundTextView oneLoginButton;
    /**
     * Created in initView and hosted in mFrameLayout; the visibility and login callbacks forward
     * to it.
     */
    private LoginBottomSocialFragment loginSocialFragment;

    /**
     * Login changes update the login prompt. Logout only detaches the download observer, leaving
     * the loaded sections as they are. Login tells the embedded login page it is hidden,
     * reattaches the observer and reloads downloads, study and follow data.
     */
    @Subscribe
    public void onEvents(LoginStateEvent event) {

        if (event == null) {
            return;
        }
        unSigninLayout.setVisibility(MyApplication.getInstance().getIsLogion() ? View.GONE : View.VISIBLE);

        if (!event.isLogin()) {
            DownloadManager.getInstance(getContext()).removeObserver(downloadListener);
            return;
        } else if (loginSocialFragment != null) {
            loginSocialFragment.onPageHide();
        }
        DownloadManager.getInstance(getContext()).addObserver(downloadListener);
        refreshDownloads();
        loadStudyData();
        loadFollowData();
    }

    /**
     * No action on tab changes; refreshes come from the lifecycle callbacks and login events
     * instead.
     */
    @Override
    public void onTabChanged(int position) {


    }


    /**
     * Pager adapter over a fixed list of prebuilt page views, used by showFollowVideos. Page
     * objects are the views themselves.
     */
    static class CardPagerAdapter extends PagerAdapter {

        private List<View> views;

        public CardPagerAdapter(final List<View> views) {
            super();
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A View can have only one parent, so a view still attached elsewhere is detached
            // first; adding it while parented would throw IllegalStateException.
            if (views.get(position).getParent() != null) {
                ((ViewGroup) views.get(position).getParent()).removeView(views.get(position));
            }
            container.addView(views.get(position));
            return views.get(position);

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view from the container; the view stays in the list for reuse.
            container.removeView((View) object);
        }

        /**
         * Returns the adapter's own list rather than a copy.
         */
        public List<View> getViews() {
            return views;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public Fragment getFragment() {
        // Lets FragmentCallback users get this fragment instance.
        return this;
    }
}
