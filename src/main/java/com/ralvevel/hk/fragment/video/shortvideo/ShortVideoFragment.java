/*
 * Vertical paged feed of short videos in which one shared ShortVideoView is moved into the
 * container of whichever item settles, so at most one item hosts the player. The fromId argument
 * picks the source: 1 loads a single video by id, 0 the recommended list, and 2 passed data whose
 * pass type chooses tag, teacher or user lists for paging. lazyLoad builds the models and loads
 * data, and afterViewCreated wires the page-manager and player callbacks. A connectivity receiver
 * and the resume path hold playback on a metered connection behind a consent dialog. EventBus
 * events keep follow, like and comment state in step across rows.
 */
package com.ralvevel.hk.fragment.video.shortvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.layoutmanager.ViewPagerLayoutManager;
import com.ralvevel.hk.adapter.layoutmanager.ViewPagerListener;
import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.PassShortVideoData;
import com.ralvevel.hk.bean.ShortVideoBean;
import com.ralvevel.hk.bean.TeacherHomeShortVideoList;
import com.ralvevel.hk.bean.UserHomeShortVideoList;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ShortVideoApiImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.playerbase.VideoSource;
import com.ralvevel.hk.playerbase.shortvideo.ShortVideoActions;
import com.ralvevel.hk.playerbase.shortvideo.ShortVideoView;
import com.ralvevel.hk.pupwindow.ShortVideoCommentPupWindon;
import com.ralvevel.hk.server.FloatingWindowService;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.CountFormatter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.mydialog.NetFlowDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.umeng.socialize.UMShareAPI;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ShortVideoSwitchEvent;
import app.event.EventPoster;
import event.CommentAddEvent;
import event.LikeChangeEvent;
import events.FollowStateEvent;
import event.VideoTagEvent;

import api.DataCallback;
import api.ErrorHandler;

import callback.FragmentCallback;

public class ShortVideoFragment extends BaseListFragment<ShortVideoBean.ListsBean> implements FragmentCallback, View.OnClickListener {

    /**
     * Registered in onCreate through registerNetReceiver; null means it has not been registered
     * yet.
     */
    private NetChangedReceiver netChangedReceiver;
    /**
     * Page number for paged list requests. onPull resets it to 1 for a pull from the start and
     * increments it otherwise, and onDataLoaded replaces the list instead of appending when it is
     * 1.
     */
    private int page = 1;
    /**
     * Source selector read from the arguments in setupViews: 0 is the recommended feed, 1 a single
     * video by mVideoId, and 2 passed data. It also chooses the player entry and turns pulling off
     * for 1.
     */
    private int fromId = 0;
    /**
     * Set by setUserVisibleHint or setVisibleFlag. For fromId 0, onResume does nothing while this
     * is false, and the network receiver acts only when both this and isResumed are true.
     */
    private boolean isVisibleToUser = false;
    private boolean isResumed = false;
    private String mVideoId;
    private ImageView mNoDataView;
    /**
     * Adapter position of the item that holds the player. -1 means nothing has played since the
     * last reset; reportPlayTime skips negative values and playPosition lets position 0 through.
     */
    private int currentIndex = -1;
    private ViewPagerLayoutManager layoutManager;
    private RelativeLayout loadNoNetLayout;
    private TextView noNetTextView;
    private ShortVideoApiImpl shortVideoModel;
    /**
     * Package-visible so that FlowerClickListener can send follow requests through it.
     */
    DataModelImpl dataModel;
    private ShortVideoView shortVideoView;
    /**
     * Makes the passed-data layout listener jump to the passed position only on its first call,
     * because global layout listeners fire repeatedly.
     */
    private boolean firstLayout = true;
    private ImageView bottomTipView;
    private ProgressBar progressBar;
    /**
     * Limits showGuideOnce to the first layout pass of the progress bar for this fragment
     * instance.
     */
    private boolean guideShown = false;
    private YoYo.YoYoString bottomTipAnim;
    private YoYo.YoYoString slideGuideAnim;
    private NetFlowDialog trafficDialog;
    /**
     * Filled from NetworkStatusUtils.isWifiConnected and isMobileConnected respectively, in
     * onInitComplete and in the receiver. Every playback path treats the second flag set without
     * the first as a state that needs flowAllowed or the consent dialog.
     */
    private boolean isMobileNetwork, isNetConnected;
    private static final String FROM_ID_ARG = "from_id";
    private static final String VIDEO_ID_ARG = "video_id";
    private int screenWidth;
    /**
     * Last position asked to play; the consent dialog's positive button plays it once the user
     * agrees.
     */
    private int pendingPosition;
    private StatsModelImpl interactionModel ;
    /**
     * Message codes for the handler's guide and tip timers. onPause cancels the guide, auto-scroll
     * and scroll-reset codes, and onDestroy cancels the two tip codes.
     */
    private static final int MSG_GUIDE_PLAY = -100;
    private static final int MSG_AUTO_SCROLL = -300;
    private static final int MSG_SCROLL_RESET = -200;
    private static final int MSG_HIDE_TIP = -400;
    private static final int MSG_SHOW_TIP = -500;
    private WindowManager windowManager;

    private PassShortVideoData passData;
    private LinearLayout commentLayout, topView, closeLayout, bottomView;
    private ShrotVideoCommentFragment commentFragment;

    /**
     * Whether playback on the metered state is allowed. It is read from preferences in lazyLoad
     * and set to true in memory when the dialog is accepted.
     */
    private boolean flowAllowed;

    /**
     * The source id and video id travel in the arguments and are read back in setupViews, so they
     * take effect only once the view is created.
     */
    public static ShortVideoFragment newInstance(int fromId, String videoId) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle args = new Bundle();
        args.putInt(FROM_ID_ARG, fromId);
        args.putString(VIDEO_ID_ARG, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance, but also stores the passed list data under short_video_data; with fromId 2
     * that data seeds the list and drives paging.
     */
    public static ShortVideoFragment newInstanceWithData(int fromId, String videoId, PassShortVideoData data) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle args = new Bundle();
        args.putInt(FROM_ID_ARG, fromId);
        args.putString(VIDEO_ID_ARG, videoId);
        args.putSerializable("short_video_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Seeds the list from the passed items and page, then waits for layout to jump to the passed
     * position and treat it as settled so that playback starts there.
     */
    private void applyPassData() {
        // Without passed data nothing is added and no request is made.
        if (passData == null) return;
        page = passData.getPage();
        dataList.addAll(passData.getFrom_classify_data());
        adapter.notifyDataSetChanged();
        // The jump waits for a global layout so that the RecyclerView has children to scroll
        // among.
        bottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    firstLayout = false;
                    pullRecyclerView.getRecyclerView().scrollToPosition(passData.getPositon());
                    // Delayed by 500 ms so the item scrolled to is laid out before onPageSettled,
                    // through playPosition, looks up the first visible child.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPageSettled(passData.getPositon());
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Common success path for paged requests. Here position is the pull position handed to
     * onRefreshCompleted. On page 1 the list is cleared first, even when the result is empty. An
     * empty result sets the footer to no more data. A non-empty one restores the normal footer
     * and, 500 ms later, scrolls back to currentIndex when it is past the first item. For example,
     * with currentIndex 3 after a page-2 load, the list smooth-scrolls to item 3; with 0 or -1
     * nothing scrolls.
     */
    private void onDataLoaded(List<ShortVideoBean.ListsBean> lists, int position) {
        // An empty result leaves the no-data and no-network views as they are.
        if (lists.size() > 0) {
            mNoDataView.setVisibility(View.GONE);
            loadNoNetLayout.setVisibility(View.GONE);
        }
        if (page == 1) {
            dataList.clear();
        }
        if (lists.size() == 0) {
            pullRecyclerView.onRefreshCompleted(position, IFooterState.STATE_NO_MORE_DATA);
        } else {

            pullRecyclerView.onRefreshCompleted(position, IFooterState.STATE_NORMAL);
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentIndex != 0 && currentIndex != -1) {
                            pullRecyclerView.getRecyclerView().smoothScrollToPosition(currentIndex);
                        }
                    }
                }, 500);
            } catch (Exception e) {
            }
        }
        dataList.addAll(lists);
        adapter.notifyDataSetChanged();
    }

    /**
     * The no-data view appears only when nothing is loaded yet. A failed later page keeps the
     * current items and just ends the refresh with the normal footer.
     */
    private void onRequestFailed(int position) {
        if (dataList.size() == 0) {
            mNoDataView.setVisibility(View.VISIBLE);
        }
        pullRecyclerView.onRefreshCompleted(position, IFooterState.STATE_NORMAL);
    }

    /**
     * First-load work, in order: create the models, read the consent flag, load data for the
     * source, arm the one-time guide, stop the floating window service and install the comment
     * fragment.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The host context is cast to ErrorHandler for every model, so the host activity must
        // implement it or the cast throws ClassCastException.
        shortVideoModel = new ShortVideoApiImpl((ErrorHandler) getContext());
        dataModel = new DataModelImpl((ErrorHandler) getContext());
        interactionModel = new StatsModelImpl((ErrorHandler) getContext());
        // The stored consent flag decides whether onInitComplete, onPageSettled and onResume play
        // on the metered state or open the dialog.
        flowAllowed = PreferenceHelper.get(getContext()).getBoolean("video_play_allow_net_flow");

        reloadData();
        // A layout pass on the progress bar means the view is on screen before the guide timer is
        // queued.
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (guideShown) return;
                showGuideOnce();
                guideShown = true;
            }
        });
        // stopService on a service that is not running has no effect, so this is harmless when no
        // floating window is open.
        Intent stopfloatingIntent = new Intent(getContext(), FloatingWindowService.class);

        getContext().stopService(stopfloatingIntent);
        initCommentFragment();
    }

    /**
     * Loads according to fromId: 1 fetches the single video by mVideoId, 0 the recommended list,
     * and any other value falls back to the passed data. The same routine retries from the no-data
     * and no-network views and refills the feed when it is switched back on.
     */
    private void reloadData() {
        if (fromId == 1) {
            requestVideoById();
        } else if (fromId == 0) {
            requestRecommend(0);
        } else {
            applyPassData();
        }
    }

    /**
     * Wires clicks and the two callback sets that drive playback: the layout manager's page events
     * and the player's actions.
     */
    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        mNoDataView.setOnClickListener(this);
        loadNoNetLayout.setOnClickListener(this);

        topView.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        layoutManager.setOnViewPagerListener(new ViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                // 释放的是可见子项中的第一个或第二个
                int idex = isNext ? 0 : 1;
                // Play time is reported for the item that was playing before its row is released,
                // and reportPlayTime clears the player's record so that the next item counts from
                // zero.
                reportPlayTime(currentIndex);
                releaseItem(idex);
            }

            // First layout of the list. It refreshes both network flags and starts at position 0,
            // either directly or through the dialog, which plays pendingPosition 0 once accepted.
            @Override
            public void onInitComplete() {
                pendingPosition = 0;
                isMobileNetwork = NetworkStatusUtils.isWifiConnected(getContext());
                isNetConnected = NetworkStatusUtils.isMobileConnected(getContext());
                // Only isMobileNetwork false with isNetConnected true asks for consent; every
                // other combination plays at once.
                if (!isMobileNetwork && isNetConnected) {
                    if (flowAllowed) {
                        playPosition(0);
                    } else {
                        showFlowDialog();
                    }
                } else {
                    playPosition(0);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                onPageSettled(position);
            }
        });
        // Player callbacks: play logging, double-tap like, first-frame cover hiding, and play
        // requests routed through onResume.
        shortVideoView.setShortViewCallback(new ShortVideoActions() {
            @Override
            public void onVideoPlay(String videoId) {
                SlsLogHelper.logShortVideoPlay(getContext(), videoId);
                interactionModel.deleteFile(videoId);
            }

            // Double tap on the playing video. The like animation always plays on the first
            // visible child, but a request is sent only when the current item is not liked yet, so
            // a double tap never unlikes.
            @Override
            public void onDoubleClickLike() {
                SlsLogHelper.logClickRecord(getContext(), "4");
                if (!MyApplication.getInstance().isLoggedIn()) {
                    goToLogin();
                    return;
                }
                // Child 0 is taken as the row of currentIndex, the page that holds the player.
                View view1 = pullRecyclerView.getRecyclerView().getChildAt(0);
                ImageView shortVideoLikeImageView = view1.findViewById(R.id.mLikeImageView);
                LottieAnimationView mLikeImageView = view1.findViewById(R.id.mLikeAnimationView);
                TextView like_count = view1.findViewById(R.id.mLikeCount);
                shortVideoLikeImageView.setVisibility(View.GONE);
                mLikeImageView.setVisibility(View.VISIBLE);
                mLikeImageView.playAnimation();

                if (dataList.get(currentIndex).getLike() == 1) {
                    return;
                }
                // Like requests send "1"; toggleLike uses "0" for unliking.
                shortVideoModel.getShortVideoBusiness(dataList.get(currentIndex).getId(), "1", new DataCallback<BaseBusinessBean>() {
                    @Override
                    public void onError(int errorCode, String message) {
                        shortVideoLikeImageView.setVisibility(View.VISIBLE);
                        shortVideoLikeImageView.setImageResource(R.drawable.ic_good_normal_v2_10);
                        mLikeImageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseBusinessBean bean) {

                        shortVideoLikeImageView.setVisibility(View.VISIBLE);
                        mLikeImageView.setVisibility(View.GONE);
                        // On success the bean and the visible count are updated directly, and then
                        // a like change is posted. If that event reaches this fragment's
                        // LikeChangeEvent handler, it finds like already 1 for the current item
                        // and returns, so the count is not raised twice.
                        dataList.get(currentIndex).setLike(1);
                        int likeCount = dataList.get(currentIndex).getLikeCount();
                        like_count.setText(CountFormatter.formatCount(++likeCount));
                        dataList.get(currentIndex).setLikeCount(likeCount);
                        shortVideoLikeImageView.setImageResource(R.drawable.ic_good_checked_v2_10);
                        EventPoster.postLikeChanged(true, dataList.get(currentIndex).getId());
                    }
                });
            }

            @Override
            public void onVideoRenderStart(String videoId) {
                hideCover(videoId);
            }

            // Play requests go through onResume so that the visibility and network checks apply.
            @Override
            public void play() {
                onResume();
            }
        });
    }

    /**
     * Called when the first frame renders. It hides the cover and loading views on the first
     * visible child. The play is logged only while the cover is still showing, so repeated render
     * callbacks for a row whose cover is already hidden log nothing more.
     */
    private void hideCover(String videoId) {
        View scrollView = pullRecyclerView.getRecyclerView().getChildAt(0);
        // No child means the list is empty or not laid out, so there is nothing to hide.
        if (scrollView == null) return;
        RelativeLayout coverLayout = scrollView.findViewById(R.id.mCoverLyout);
        LinearLayout mItemLoading = scrollView.findViewById(R.id.mItemLoading);
        if (coverLayout.getVisibility() == View.VISIBLE) {
            SlsLogHelper.logShortVideoPlay(getContext(), videoId);
            interactionModel.deleteFile(videoId);
        }
        coverLayout.setVisibility(View.GONE);
        mItemLoading.setVisibility(View.GONE);
    }

    /**
     * commitAllowingStateLoss lets this run even after the host has saved its state; the
     * transaction may then be lost if the state is restored.
     */
    private void initCommentFragment() {
        commentFragment = ShrotVideoCommentFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.mFrameLayout, commentFragment).commitAllowingStateLoss();
    }

    /**
     * Runs after each recommended-list success. Until the like guide has been shown, with
     * short_video_guide_click at 0, it only stamps today's date, so the bottom tip cannot appear
     * that day. After that the tip is scheduled when no date is stored or the stored date is not
     * today. A date that fails to parse schedules nothing and keeps the old value.
     */
    private void checkDailyUpdate() {
        // 提示每天最多出现一次
        if (PreferenceHelper.get(getContext()).getInt("short_video_guide_click", 0) == 0) {
            PreferenceHelper.get(getContext()).putString("short_video_up_data_num", DateUtils.now());
            return;
        }
        String lastRecordVer = PreferenceHelper.get(getContext()).getString("short_video_up_data_num");
        if (TextUtils.isEmpty(lastRecordVer)) {
            scheduleGuideHints();
        } else {
            try {
                if (!DateUtils.isToday(lastRecordVer)) {
                    scheduleGuideHints();
                }
            } catch (ParseException e) {
            }
        }
    }

    /**
     * Shows the bottom tip after 1 s and fades it after 4 s through handler messages. Today's date
     * is recorded at once, so later loads on the same day skip the tip.
     */
    private void scheduleGuideHints() {
        handler.sendEmptyMessageDelayed(MSG_SHOW_TIP, 1000);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 4000);
        PreferenceHelper.get(getContext()).putString("short_video_up_data_num", DateUtils.now());
    }

    /**
     * Queues the first guide animation 4 s out only while the stored short_video_guide_up is 0,
     * then sets it to 1 so that later fragments never queue it again.
     */
    private void showGuideOnce() {
        if (PreferenceHelper.get(getContext()).getInt("short_video_guide_up", 0) == 0) {
            handler.sendEmptyMessageDelayed(MSG_GUIDE_PLAY, 4000);
            PreferenceHelper.get(getContext()).putInt("short_video_guide_up", 1);
        }
    }

    /**
     * Called when a page is selected, and for passed data after the initial jump. The position is
     * stored first so the dialog's positive button can play it.
     */
    private void onPageSettled(int position) {
        pendingPosition = position;
        // Reaching the second item cancels any pending guide and scroll messages and shows the
        // like guide if it has not been shown before.
        if (position == 1) {
            if (handler != null) {
                handler.removeMessages(MSG_GUIDE_PLAY);
                handler.removeMessages(MSG_AUTO_SCROLL);
                handler.removeMessages(MSG_SCROLL_RESET);
            }
            showLikeGuide();
        }

        // The same network check as onInitComplete: play when isMobileNetwork is set or there is
        // no connection at all, play with flowAllowed otherwise, and fall back to the dialog.
        if (isMobileNetwork || !isNetConnected) {
            playPosition(position);
        } else if (flowAllowed) {
            playPosition(position);
        } else {
            showFlowDialog();
        }
    }

    /**
     * Moves the single shared player into the container of the first visible child and starts the
     * item at position. The guard drops position 0 whenever currentIndex is neither 1 nor -1. For
     * example, currentIndex 0 or 4 with position 0 returns, so a repeated init does not restart
     * the first video. currentIndex 1, when swiping back up from the second item, or -1, when
     * nothing has played since a reset, lets position 0 play.
     */
    private void playPosition(int position) {
        if (currentIndex != 1 && position == 0 && currentIndex != -1) {
            return;
        }
        // The index moves to position before the child check, so it changes even when no child
        // exists yet.
        currentIndex = position;
        View scrollView = pullRecyclerView.getRecyclerView().getChildAt(0);
        if (scrollView == null) {
            return;
        }
        RelativeLayout mContainerLayout = scrollView.findViewById(R.id.mContainerLayout);
        VideoSource videoSource = new VideoSource();
        videoSource.setTitle(dataList.get(position).getVideo_url());
        videoSource.setFormat(dataList.get(position).getId());
        mContainerLayout.removeAllViews();
        // A View can have only one parent, and addView throws if the player is still attached to
        // the previous item's container, so it is detached first.
        if (shortVideoView != null) {
            ViewParent outParent = shortVideoView.getParent();
            if (outParent != null) {
                ViewGroup viewGroup = (ViewGroup) outParent;
                viewGroup.removeView(shortVideoView);
            }
        }
        mContainerLayout.addView(shortVideoView);
        shortVideoView.start(videoSource);
        currentIndex = position;
    }

    /**
     * Here position is an index among the visible children, 0 or 1 as chosen by onPageRelease, not
     * an adapter position. It empties that child's player container, restores its cover and
     * loading views, and hides both guide layouts, so the row shows its cover when scrolled back
     * to.
     */
    private void releaseItem(int position) {
        shortVideoView.pause();
        View scrollView = pullRecyclerView.getRecyclerView().getChildAt(position);
        // The player has already been paused, even when the child is missing.
        if (scrollView == null) return;
        RelativeLayout mContainerLayout = scrollView.findViewById(R.id.mContainerLayout);
        mContainerLayout.removeAllViews();
        RelativeLayout mCoverLayout = scrollView.findViewById(R.id.mCoverLyout);
        LinearLayout mItemLoading = scrollView.findViewById(R.id.mItemLoading);
        mCoverLayout.setVisibility(View.VISIBLE);
        mItemLoading.setVisibility(View.VISIBLE);

        RelativeLayout mGuideLayout = scrollView.findViewById(R.id.mGuideAnimationViewOneLayout);
        RelativeLayout mGuideTwoLayout = scrollView.findViewById(R.id.mGuideAnimationViewTwoLayout);

        mGuideLayout.setVisibility(View.GONE);
        mGuideTwoLayout.setVisibility(View.GONE);

    }

    /**
     * Shows the second guide animation on the first visible child only while
     * short_video_guide_click is 0, and sets that flag first. Setting it also lets
     * checkDailyUpdate start scheduling the bottom tip. The layout hides again when the animation
     * ends.
     */
    private void showLikeGuide() {
        if (PreferenceHelper.get(getContext()).getInt("short_video_guide_click", 0) == 0) {
            PreferenceHelper.get(getContext()).putInt("short_video_guide_click", 1);
            View scrollView = pullRecyclerView.getRecyclerView().getChildAt(0);
            LottieAnimationView mGuideAnimationView = scrollView.findViewById(R.id.mGuideAnimationView);
            RelativeLayout mGuideLayout = scrollView.findViewById(R.id.mGuideAnimationViewTwoLayout);
            mGuideLayout.setVisibility(View.VISIBLE);
            mGuideAnimationView.playAnimation();
            mGuideAnimationView.setRepeatCount(2);
            mGuideAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mGuideLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Each row inflates adapter_short_video_layout into a ShortVideoViewHolder, which bind fills.
     */
    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ShortVideoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.adapter_short_video_layout, parent, false));
    }

    /**
     * true plays a 1.5 s StandUp entrance, and false a 0.5 s fade-out. Any running tip animation
     * is stopped first so that two never overlap on the view. The view is made visible in both
     * cases, and the hide relies on the fade itself.
     */
    public void showBottomTip(boolean show) {
        if (bottomTipAnim != null) bottomTipAnim.stop(true);
        bottomTipView.setVisibility(View.VISIBLE);
        if (show) {
            bottomTipAnim = YoYo.with(Techniques.StandUp).duration(1500).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(bottomTipView);
        } else {
            bottomTipAnim = YoYo.with(Techniques.FadeOut).duration(500).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(bottomTipView);
        }
    }

    /**
     * Position 0 is a pull from the start: it clears the list, resets currentIndex, stops the
     * player and requests page 1. Any other position requests the next page.
     */
    @Override
    public void onPull(int position) {
        super.onPull(position);
        if (position == 0) {
            currentIndex = -1;
            dataList.clear();
            adapter.notifyDataSetChanged();
            shortVideoView.stop();

        }
        // For example, with page 2 a pull from the end sets page to 3, and any pull from the start
        // sets it to 1.
        page = position == 0 ? 1 : ++page;
        // For passed data the pass type chooses the tag list (1), the teacher list (2) or the user
        // list (3); any other type requests nothing. Every other source uses the recommended list.
        if (fromId == 2) {
            switch (passData.getPass_type()) {
                case 1:
                    requestVideoById(position);
                    break;
                case 2:
                    requestTeacherList(position);
                    break;
                case 3:
                    requestUserList(position);
                    break;
            }
        } else {
            requestRecommend(position);
        }
    }

    /**
     * Loads the current page of the passed teacher's videos; results and failures go to
     * onDataLoaded and onRequestFailed with the pull position.
     */
    public void requestTeacherList(int position) {
        dataModel.getTeacherShortVideos(passData.getTeacher_id(), page, new DataCallback<TeacherHomeShortVideoList>() {
            @Override
            public void onSuccess(TeacherHomeShortVideoList res) {
                onDataLoaded(res.getLists(), position);
            }

            @Override
            public void onError(int errorCode, String message) {
                onRequestFailed(position);
            }
        });
    }
    /**
     * Uses the logged-in user's id from MyApplication, not an id from the passed data.
     */
    public void requestUserList(int position) {
        dataModel.getUserShortVideos(MyApplication.getInstance().getUserId(), page, new DataCallback<UserHomeShortVideoList>() {
            @Override
            public void onSuccess(UserHomeShortVideoList res) {
                onDataLoaded(res.getLists(), position);
            }

            @Override
            public void onError(int errorCode, String message) {
                onRequestFailed(position);
            }
        });
    }

    /**
     * Paged list for the passed tag id. The page field, already advanced by onPull, is sent with
     * the request.
     */
    private void requestVideoById(int position) {
        shortVideoModel.getShortVideoDetail(passData.getTag_id(), page, new DataCallback<ShortVideoBean>() {
            @Override
            public void onSuccess(ShortVideoBean res) {
                onDataLoaded(res.getLists(), position);
            }

            @Override
            public void onError(int errorCode, String message) {
                onRequestFailed(position);
            }
        });
    }

    /**
     * Single-video load for fromId 1. It replaces the list with the result and leaves page and the
     * refresh footer alone, because setupViews turns pulling off for this source. On error the
     * no-data view shows only when the list is empty.
     */
    private void requestVideoById() {
        shortVideoModel.getShortVideoInfo(mVideoId, new DataCallback<ShortVideoBean>() {
            @Override
            public void onSuccess(ShortVideoBean res) {
                if (res.getLists().size() > 0) {
                    mNoDataView.setVisibility(View.GONE);
                    loadNoNetLayout.setVisibility(View.GONE);
                }
                dataList.clear();
                dataList.addAll(res.getLists());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String desc) {
                if (dataList.size() == 0) {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * No page number is sent here, so for the recommended feed page only decides whether
     * onDataLoaded replaces or appends.
     */
    private void requestRecommend(int position) {
        shortVideoModel.getShortVideoList(new DataCallback<ShortVideoBean>() {
            @Override
            public void onSuccess(ShortVideoBean res) {
                checkDailyUpdate();
                onDataLoaded(res.getLists(), position);
            }

            @Override
            public void onError(int errorCode, String message) {
                onRequestFailed(position);
            }
        });
    }

    /**
     * Registers on the host activity for connectivity broadcasts; the null check keeps a second
     * call from registering twice.
     */
    public void registerNetReceiver() {
        if (netChangedReceiver == null) {
            netChangedReceiver = new NetChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(netChangedReceiver, filter);
        }
    }

    /**
     * Unregisters from the same activity that registerNetReceiver used.
     */
    public void unregisterNetReceiver() {
        if (netChangedReceiver != null) {
            getActivity().unregisterReceiver(netChangedReceiver);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video;
    }

    /**
     * Reads the arguments, so fromId, mVideoId and passData are only valid after this runs;
     * lazyLoad and reloadData depend on them. The player is taken from ShortVideoView.get by an
     * index chosen from fromId and, for passed data, the pass type.
     */
    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        trafficDialog = new NetFlowDialog(getContext());
        layoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        progressBar = rootView.findViewById(R.id.mProgressBar);
        pullRecyclerView.setLayoutManager(layoutManager);
        mNoDataView = rootView.findViewById(R.id.mNoData);

        // Without arguments fromId stays 0, and the fragment behaves as the recommended feed.
        if (getArguments() != null) {
            fromId = getArguments().getInt(FROM_ID_ARG);
            mVideoId = getArguments().getString(VIDEO_ID_ARG);
            passData = (PassShortVideoData) getArguments().getSerializable("short_video_data");
        }
        switch (fromId) {
            case 1:
                shortVideoView = (ShortVideoView) ShortVideoView.get(getContext()).get(4);
                break;
            case 0:
                shortVideoView = (ShortVideoView) ShortVideoView.get(getContext()).get(0);
                break;
            case 2:
                if (passData != null)
                    shortVideoView = (ShortVideoView) ShortVideoView.get(getContext()).get(passData.getPass_type());
                else
                    shortVideoView = (ShortVideoView) ShortVideoView.get(getContext()).get(1);
                break;
        }

        shortVideoView.clearTimeRecord();
        // Single-video mode turns off both pull directions, so onPull never runs for it.
        pullRecyclerView.setEnablePullToEnd(fromId != 1);
        pullRecyclerView.setEnablePullToStart(fromId != 1);
        noNetTextView = rootView.findViewById(R.id.mNoNetTextView);
        loadNoNetLayout = rootView.findViewById(R.id.mLoadNoNetLaytout);
        bottomTipView = rootView.findViewById(R.id.mBottomTip);
        commentLayout = rootView.findViewById(R.id.mCommentLayout);
        topView = rootView.findViewById(R.id.mTopView);
        closeLayout = rootView.findViewById(R.id.mCloseLayout);
        bottomView = rootView.findViewById(R.id.mBottomView);
    }

    /**
     * Caches the screen width that bind uses to size cover images, and registers with EventBus and
     * the connectivity receiver; onDestroy undoes both registrations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowManager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        EventBus.getDefault().register(getFragment());
        registerNetReceiver();

    }

    /**
     * Releases the player, unregisters EventBus and the receiver, and drops pending tip messages
     * so that the handler does not touch views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shortVideoView != null) {
            shortVideoView.destory();
        }
        EventBus.getDefault().unregister(getFragment());
        unregisterNetReceiver();
        handler.removeMessages(MSG_HIDE_TIP);
        handler.removeMessages(MSG_SHOW_TIP);
    }

    @Override
    public void onTabChanged(int msg) {

    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Showing the fragment goes through onResume for the network checks. Hiding it reports the
     * current item's play time and then pauses.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (shortVideoView != null) {
            if (!hidden) {
                onResume();
            } else {
                reportPlayTime(currentIndex);
                shortVideoView.pause();
            }
        }
    }

    /**
     * Also cancels the guide and auto-scroll message chain so that it cannot scroll the list while
     * paused; the tip messages are cancelled in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (shortVideoView != null) {
            shortVideoView.pause();
        }
        handler.removeMessages(MSG_GUIDE_PLAY);
        handler.removeMessages(MSG_AUTO_SCROLL);
        handler.removeMessages(MSG_SCROLL_RESET);
    }

    /**
     * Also called directly by player callbacks, cover taps, the network receiver and the tab
     * helpers.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // The recommended feed stays paused until it has been marked visible.
        if (this.fromId == 0 && !isVisibleToUser) {
            return;
        }
        // isMobileNetwork set resumes at once. The other flag alone needs consent. With neither
        // flag set nothing resumes.
        if (isMobileNetwork) {
            resumePlayback();
        } else if (isNetConnected) {
            if (flowAllowed) {
                resumePlayback();
            } else {
                showFlowDialog();
            }
        }
    }

    /**
     * Closes the consent dialog if it is open, then resumes the player and hides its play button.
     * With an empty list it only closes the dialog.
     */
    private void resumePlayback() {
        if (trafficDialog.isShowing()) {
            trafficDialog.dismiss();
        }
        if (dataList.size() == 0) {
            return;
        }
        shortVideoView.resume();
        shortVideoView.setPlayerButtonVis(false);
    }

    /**
     * Records the pager visibility that onResume and the network receiver check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sets the same flag as setUserVisibleHint without calling the framework method.
     */
    public void setVisibleFlag(boolean flag) {
        this.isVisibleToUser = flag;
    }

    /**
     * A disabled switch empties the feed, stops the player and shows the no-data view. An enabled
     * switch reloads only when the list is empty, so repeated enables do not refetch.
     */
    @Subscribe
    public void onEvents(ShortVideoSwitchEvent event) {
        if (event != null) {
            if (!event.getEnabled()) {
                currentIndex = -1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                shortVideoView.stop();
                mNoDataView.setVisibility(View.VISIBLE);
            } else {
                if (dataList.size() > 0) {
                    return;
                }
                reloadData();
            }
        }
    }

    /**
     * Handler for the timed guide and tip steps. It uses the looper of the thread that creates the
     * fragment, so its messages run on the UI thread there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecyclerView recyclerView = pullRecyclerView.getRecyclerView();
            switch (msg.what) {

                // Scrolls the list by scrollDistance pixels and grows the step by 10. Once the
                // step reaches 130 it waits 1.5 s for the reset; otherwise it posts MSG_GUIDE_PLAY
                // after 30 ms. For example, steps 1, 11, 21 up to 121 scroll, and then 131
                // triggers the reset.
                case MSG_AUTO_SCROLL:
                    recyclerView.scrollBy(0, scrollDistance);
                    scrollDistance += 10;
                    if (scrollDistance >= 130) {
                        handler.sendEmptyMessageDelayed(MSG_SCROLL_RESET, 1500);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_GUIDE_PLAY, 30);
                    }
                    break;
                // Shows the first guide overlay on the first visible child and hides it when the
                // animation ends; with no child it returns at once.
                case MSG_GUIDE_PLAY:
                    View scrollView = pullRecyclerView.getRecyclerView().getChildAt(0);
                    if (scrollView == null) return;
                    LottieAnimationView guideAnimationView = scrollView.findViewById(R.id.mGuideAnimationViewOne);
                    RelativeLayout mGuideLayout = scrollView.findViewById(R.id.mGuideAnimationViewOneLayout);
                    mGuideLayout.setVisibility(View.VISIBLE);
                    guideAnimationView.playAnimation();
                    guideAnimationView.setRepeatCount(2);
                    guideAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mGuideLayout.setVisibility(View.GONE);
                        }
                    });

                    break;
                // Smooth-scrolls back to the top, resets the step to 1 and counts a round. Rounds
                // 1 to 3 fade the slide-guide image, rounds 1 and 2 replay the guide after 1 s,
                // and round 3 ends the chain.
                case MSG_SCROLL_RESET:
                    pullRecyclerView.scrollSmoothToTop();
                    scrollDistance = 1;
                    ++guideCount;
                    if (guideCount <= 3) {
                        showSlideGuide(false);
                    }
                    if (guideCount == 3) {
                        break;
                    }
                    handler.sendEmptyMessageDelayed(MSG_GUIDE_PLAY, 1000);
                    break;
                case MSG_HIDE_TIP:
                    showBottomTip(false);
                    break;
                case MSG_SHOW_TIP:
                    showBottomTip(true);
                    break;
            }
        }
    };

    /**
     * State of the handler's slide-guide loop: the pixel step for the next scroll, reset to 1 each
     * round, and the number of completed rounds.
     */
    private int scrollDistance = 1;
    private int guideCount = 0;

    /**
     * true plays a 0.5 s Landing entrance on the first visible child's guide image, and false a
     * 0.5 s fade-out; any previous guide animation is stopped first.
     */
    private void showSlideGuide(boolean horiz) {
        View scrollView = pullRecyclerView.getRecyclerView().getChildAt(0);
        if (scrollView == null) return;
        ImageView guideImageView = scrollView.findViewById(R.id.mGuideImageView);
        if (slideGuideAnim != null) slideGuideAnim.stop(true);
        guideImageView.setVisibility(View.VISIBLE);
        if (horiz) {
            if (slideGuideAnim != null) slideGuideAnim.stop(true);
            slideGuideAnim = YoYo.with(Techniques.Landing).duration(500).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(guideImageView);
        } else {
            slideGuideAnim = YoYo.with(Techniques.FadeOut).duration(500).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(guideImageView);
        }
    }

    /**
     * Converts the player's accumulated time from milliseconds to seconds, so 2350 ms becomes
     * 2.35, and logs a play-time record for the item at lastIndex. The record is cleared
     * afterwards either way, so the next item counts from zero. A negative index skips both the
     * report and the clear.
     */
    private void reportPlayTime(int lastIndex) {
        if (lastIndex < 0) return;
        long time = shortVideoView.getPlayAllTime();
        //播放时长计算
        double playTime = time / 1000.0;
        // Times of 10 ms or less are not reported.
        if (playTime > 0.01) {
            String second = String.format("", playTime);
            if (time > 0) {
                SlsLogHelper.logShortVideoPlayTime(getContext(), dataList.get(lastIndex).getId(), second);
            }
        }
        shortVideoView.clearTimeRecord();
    }

    /**
     * Passes every activity result to UMShareAPI, which the Umeng share SDK needs to finish share
     * callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes the network flags on every connectivity broadcast, so later onResume calls see the
     * current state, but changes playback only while the fragment is resumed and visible. Metered
     * only: pause, show the play button and the dialog, or resume if flowAllowed. No connection:
     * show the full no-network layout when the list is empty, otherwise the no-network text. Any
     * other state goes through onResume.
     */
    public class NetChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Parcelable parcelableExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                if (parcelableExtra instanceof NetworkInfo) {
                    isMobileNetwork = NetworkStatusUtils.isWifiConnected(getContext());
                    isNetConnected = NetworkStatusUtils.isMobileConnected(getContext());
                    if (isResumed && isVisibleToUser) {
                        if (isNetConnected && !isMobileNetwork) {
                            if (!flowAllowed) {
                                shortVideoView.pause();
                                shortVideoView.setPlayerButtonVis(true);
                                showFlowDialog();
                            } else {
                                if (shortVideoView != null)
                                    shortVideoView.resume();
                            }
                            noNetTextView.setVisibility(View.GONE);
                        } else if (!isNetConnected && !isMobileNetwork) {
                            if (dataList.size() == 0) {
                                loadNoNetLayout.setVisibility(View.VISIBLE);
                            }
                            // Checked after the empty-list case, so with an empty list only the
                            // full layout shows, never both.
                            if (loadNoNetLayout.getVisibility() != View.VISIBLE) {
                                noNetTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            onResume();
                            noNetTextView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the consent dialog once at a time. Accepting sets flowAllowed for this fragment,
     * without writing preferences here, and plays pendingPosition. Declining only closes the
     * dialog. Exceptions thrown while showing it are caught and ignored.
     */
    private void showFlowDialog() {
        try {
            if (trafficDialog.isShowing()) return;
            trafficDialog.setMessage("当前为流量状态，继续播放会消耗你的流量哦~")
                    .setTitleText("")
                    .setPositiveText("")
                    .setHideButtons(false)
                    .setListener(new NetFlowDialog.NetFlowListener() {
                        @Override
                        public void onPositive() {
                            UmengEventReporter.reportEvent(getActivity(), "");
                            flowAllowed = true;
                            playPosition(pendingPosition);
                            trafficDialog.dismiss();
                        }

                        @Override
                        public void onNegative() {
                            UmengEventReporter.reportEvent(getActivity(), "");
                            trafficDialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {

        }
    }

    /**
     * The no-data and no-network views retry loading; the close area and the top view dismiss the
     * comment panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mNoData:
            case R.id.mLoadNoNetLaytout:
                reloadData();
                break;
            case R.id.mCloseLayout:
            case R.id.mTopView:
                hideCommentWindow();
                break;
        }
    }

    /**
     * The event text is compared with each item's teacher id. The current item's row, taken as the
     * first visible child, is patched in place; other matching items are updated in the data and
     * rebound. For example, with a teacher on items 2, 3 and 7 and currentIndex 3, item 3 is
     * patched and items 2 and 7 are rebound.
     */
    @Subscribe
    public void onEvents(FollowStateEvent followEvent) {
        if (followEvent == null) return;
        String clickId = followEvent.getText();
        for (int i = 0; i < dataList.size(); i++) {
            String teacherId = dataList.get(i).getTeacher().getId();
            if (clickId.equals(teacherId)) {
                if (i == currentIndex) {
                    Log.e(simpleName, "" + followEvent.getEnabled());
                    View scrollView = pullRecyclerView.getRecyclerView().getChildAt(0);
                    RelativeLayout attentionLayout = scrollView.findViewById(R.id.mAttentionLayout);
                    RoundTextView attentionTopBtn = scrollView.findViewById(R.id.mTopAnimAttention);
                    LottieAnimationView likeAnimationView = scrollView.findViewById(R.id.mAttentionAnimationView);

                    attentionLayout.setVisibility(followEvent.getEnabled() ? View.GONE : View.VISIBLE);
                    likeAnimationView.setVisibility(View.GONE);
                    attentionTopBtn.setVisibility(followEvent.getEnabled() ? View.GONE : View.VISIBLE);

                    dataList.get(i).getTeacher().setFlower(followEvent.getEnabled() ? 1 : 0);
                } else {
                    dataList.get(i).getTeacher().setFlower(followEvent.getEnabled() ? 1 : 0);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The event text is a video id. Each matching item's comment count rises by one, and the
     * comment text on the first visible child is set to the new count; empty text is ignored.
     */
    @Subscribe
    public void onEvents(CommentAddEvent commentEvent) {
        if (commentEvent == null || TextUtils.isEmpty(commentEvent.getText())) return;
        View scrollView = pullRecyclerView.getRecyclerView().getChildAt(0);
        TextView mCommentText = scrollView.findViewById(R.id.mCommentVideoText);
        for (int i = 0; i < dataList.size(); i++) {
            ShortVideoBean.ListsBean bean = dataList.get(i);
            if (bean.getId().equals(commentEvent.getText())) {
                int commectCount = bean.getCommentCount();
                bean.setCommentCount(++commectCount);
                mCommentText.setText(commectCount == 0 ? "" : CountFormatter.formatCount(commectCount));
            }
        }
    }

    /**
     * Syncs like changes posted from any screen, including this one. For the current item the
     * count moves by one only when the stored state differs: enabled with like 0 and count 9 shows
     * 10 and sets like 1, while enabled with like already 1 returns unchanged. Other items only
     * take the new like flag and are rebound.
     */
    @Subscribe
    public void onEvents(LikeChangeEvent likeEvent) {
        if (likeEvent == null) return;
        for (int i = 0; i < dataList.size(); i++) {
            if (likeEvent.getText().equals(dataList.get(i).getId())) {
                if (i == currentIndex) {
                    View scrollView = pullRecyclerView.getRecyclerView().getChildAt(0);
                    ImageView shortVideoLikeImageView = scrollView.findViewById(R.id.mLikeImageView);
                    TextView like_count = scrollView.findViewById(R.id.mLikeCount);
                    int likeCount = dataList.get(i).getLikeCount();
                    if (likeEvent.getEnabled()) {
                        if (dataList.get(i).getLike() == 1) return;
                        ++likeCount;
                    } else {
                        if (dataList.get(i).getLike() != 1) return;
                        --likeCount;
                    }
                    like_count.setText(likeCount == 0 ? "" : CountFormatter.formatCount(likeCount));
                    dataList.get(i).setLikeCount(likeCount);
                    shortVideoLikeImageView.setImageResource(likeEvent.getEnabled() ? R.drawable.ic_good_checked_v2_10 : R.drawable.ic_good_normal_v2_10);
                    dataList.get(i).setLike(likeEvent.getEnabled() ? 1 : 0);
                } else {
                    dataList.get(i).setLike(likeEvent.getEnabled() ? 1 : 0);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Sets the comment panel to GONE and starts the slide-out animation on it.
     */
    private void hideCommentWindow() {
        commentLayout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_comment_window_out);
        commentLayout.setAnimation(animation);
        animation.start();
    }

    /**
     * Package-level access so that FlowerCallback can mark and redraw other rows by the same
     * teacher.
     */
    List<ShortVideoBean.ListsBean> getDataList() {
        return dataList;
    }

    void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Entry points for the tab host; they run the full resume and pause paths, including the
     * network checks and message cancellation.
     */
    public void resumeFromTab() {
        onResume();
    }

    public void pauseFromTab() {
        onPause();
    }

    /**
     * One feed row. bind replaces currentBean on every bind, so click handlers read the item the
     * holder shows at click time. FlowerClickListener reaches the follow views through the
     * package-visible fields.
     */
    class ShortVideoViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        RelativeLayout attentionLayout;
        private LottieAnimationView likeAnimView;
        private LinearLayout likeLayout;
        LottieAnimationView attentionAnimView;
        private ImageView likeImage;
        RoundTextView attentionTopBtn;
        private LinearLayout commentLayout;
        private LinearLayout shareLayout;
        ShortVideoBean.ListsBean currentBean;
        private CircleImageView headView;
        private TextView teacherNameText, descText, likeCountText, commentCountText;
        private RoundTextView relatedBtn, tagBtn;

        public ShortVideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mCoverImage);
            attentionLayout = itemView.findViewById(R.id.mAttentionLayout);
            likeAnimView = itemView.findViewById(R.id.mLikeAnimationView);
            attentionAnimView = itemView.findViewById(R.id.mAttentionAnimationView);
            likeImage = itemView.findViewById(R.id.mLikeImageView);
            likeLayout = itemView.findViewById(R.id.mLikeLayout);

            headView = itemView.findViewById(R.id.mHeadView);
            teacherNameText = itemView.findViewById(R.id.mTeacherName);
            descText = itemView.findViewById(R.id.mDescTextView);
            likeCountText = itemView.findViewById(R.id.mLikeCount);
            attentionTopBtn = itemView.findViewById(R.id.mTopAnimAttention);
            commentLayout = itemView.findViewById(R.id.mShortViewCommendLayout);
            shareLayout = itemView.findViewById(R.id.mShortViewShareLayout);
            commentCountText = itemView.findViewById(R.id.mCommentVideoText);
            relatedBtn = itemView.findViewById(R.id.mRelatedVideos);
            tagBtn = itemView.findViewById(R.id.mAssociatedLabel);
        }

        /**
         * Fills the row from dataList at position and attaches every click handler.
         */
        @Override
        public void bind(final int position) {
            currentBean = dataList.get(position);
            ImageLoadHelper.loadPlain(currentBean.getTeacher().getAvator(), getContext(), headView);
            teacherNameText.setText(currentBean.getTeacher().getName());
            descText.setVisibility(TextUtils.isEmpty(currentBean.getDesc()) ? View.GONE : View.VISIBLE);
            descText.setMaxEms(55);
            descText.setMaxLines(2);
            descText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            descText.setText(currentBean.getDesc());

            setLikeIcon(currentBean.getLike() == 1);
            // The follow button is hidden when the teacher is already followed, and always hidden
            // in single-video mode.
            attentionLayout.setVisibility(currentBean.getTeacher().getFlower() == 1 ? View.GONE : View.VISIBLE);
            if (fromId == 1) {
                attentionLayout.setVisibility(View.GONE);
            }
            attentionTopBtn.setVisibility(currentBean.getTeacher().getFlower() == 1 ? View.GONE : View.VISIBLE);
            // Zero counts show as empty text rather than 0.
            likeCountText.setText(currentBean.getLikeCount() == 0 ? "" : CountFormatter.formatCount(currentBean.getLikeCount()));
            commentCountText.setText(currentBean.getCommentCount() == 0 ? "" : CountFormatter.formatCount(currentBean.getCommentCount()));
            // relation_type 0 hides the related button; 1 and 2 choose its label.
            relatedBtn.setVisibility(currentBean.getRelation_type() == 0 ? View.GONE : View.VISIBLE);
            switch (currentBean.getRelation_type()) {
                case 1:
                    relatedBtn.setText("观看完整视频");
                    break;
                case 2:
                    relatedBtn.setText("观看相关视频");
                    break;
            }
            // Without a video tag the tag button is hidden.
            if (currentBean.getVideo_tag() == null) {
                tagBtn.setVisibility(View.GONE);
            } else {
                tagBtn.setVisibility(View.VISIBLE);
                tagBtn.setText(dataList.get(position).getVideo_tag().getTag());
            }
            RequestOptions options = new RequestOptions();
            options.fitCenter();
            options.placeholder(R.drawable.bg_video_v2_10);
            Glide.with(getActivity())
                    .applyDefaultRequestOptions(options)
                    .asBitmap()
                    .load(currentBean.getCover_url())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Scales the cover to the full screen width while keeping the bitmap's
                            // aspect ratio: a 720×1280 bitmap on a 1080-wide screen gets height
                            // 1080*1280/720 = 1920. Returning false lets Glide still put the
                            // bitmap into coverImage.
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                            layoutParams.width = screenWidth;
                            layoutParams.height = screenWidth * height / width;
                            coverImage.setLayoutParams(layoutParams);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    }).into(coverImage);
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResume();
                }
            });
            // A new follow listener on each bind captures this row's position for FlowerCallback's
            // skip check.
            attentionLayout.setOnClickListener(new FlowerClickListener(this,ShortVideoFragment.this, position));
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The teacher page does not open in single-video mode or when the feed already
                    // is a teacher's list (pass type 2).
                    if (fromId == 1) return;
                    if (passData != null && passData.getPass_type() == 2) {
                        return;
                    }
                    UmengEventReporter.reportEvent(getActivity(), "");
                    Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                    intent.putExtra("teacher_id", currentBean.getTeacher().getId());
                    startActivity(intent);
                }
            });
            /**
             * 点赞
             */
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "");
                    SlsLogHelper.logClickRecord(getContext(), currentBean.getLike() == 0 ? "4" : "3");
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    // The animation plays only when liking; unliking just sends the request. The
                    // end listener picks the icon from the like state at that moment, so it shows
                    // the checked icon if toggleLike's success has already flipped the state.
                    if (currentBean.getLike() != 1) {
                        likeImage.setVisibility(View.GONE);
                        likeAnimView.setVisibility(View.VISIBLE);
                        likeAnimView.playAnimation();
                        likeAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                likeImage.setVisibility(View.VISIBLE);
                                likeImage.setImageResource(currentBean.getLike() == 1 ? R.drawable.ic_good_checked_v2_10 : R.drawable.ic_good_normal_v2_10);
                                likeAnimView.setVisibility(View.GONE);
                            }
                        });
                    }

                    toggleLike();
                }
            });
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "");
                    ShortVideoCommentPupWindon pupupWindon = new ShortVideoCommentPupWindon(getActivity(), currentBean.getId(), currentBean.getTeacher().getId());
                    pupupWindon.showPopup();
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "");
                    new ShareHelper(getActivity(), currentBean.getShare_data()).showSharePopup();
                }
            });
            // Opens the related video in DetailPlayActivity, with from set to 4 and the relation
            // type in its statistics map.
            relatedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "");
                    SlsLogHelper.logShortVideoTag(getContext(), currentBean.getRelation_type() == 1 ? "" : "");
                    Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                    Bundle bundle = new Bundle();
                    BaseVideoBean bean = new BaseVideoBean();
                    bean.setVideo_id(currentBean.getRelation_video_id());
                    bean.setFrom(4);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("relation_type", currentBean.getRelation_type() + "");
                    bean.setStatistics(new BaseVideoBean.Statistics(hashMap));
                    bundle.putSerializable("bean", bean);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            tagBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "");
                    // In a teacher's list (pass type 2) tag taps do nothing; otherwise a
                    // VideoTagEvent carrying the tag id is posted on EventBus.
                    if (passData != null && passData.getPass_type() == 2) {
                        return;
                    }
                    VideoTagEvent tagEvent = new VideoTagEvent();
                    tagEvent.setEnabled(true);
                    tagEvent.setText(currentBean.getVideo_tag().getTag_id());
                    EventBus.getDefault().post(tagEvent);
                }
            });
        }

        /**
         * Chooses the checked or normal like icon from the like state.
         */
        private void setLikeIcon(boolean liked) {
            likeImage.setVisibility(liked ? View.VISIBLE : View.VISIBLE);
            likeImage.setImageResource(liked ? R.drawable.ic_good_checked_v2_10 : R.drawable.ic_good_normal_v2_10);
        }

        /**
         * Sends "0" to unlike when the item is liked and "1" to like otherwise. The success branch
         * checks the like state when the reply arrives, not when the request was sent. On error
         * the normal icon shows and the animation hides.
         */
        private void toggleLike() {
            shortVideoModel.getShortVideoBusiness(currentBean.getId(), currentBean.getLike() == 1 ? "0" : "1", new DataCallback<BaseBusinessBean>() {
                @Override
                public void onError(int errorCode, String message) {
                    likeImage.setVisibility(View.VISIBLE);
                    likeImage.setImageResource(R.drawable.ic_good_normal_v2_10);
                    likeAnimView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(BaseBusinessBean bean) {
                    // Unliking lowers the count by one, so 5 shows 4 and 1 shows empty text.
                    // Liking raises it and leaves the icon to the animation's end listener. If the
                    // posted change reaches this fragment's handler, the current item already
                    // matches and is left alone, while another row is rebound from the updated
                    // bean.
                    if (currentBean.getLike() == 1) {
                        likeAnimView.setVisibility(View.GONE);
                        likeImage.setVisibility(View.VISIBLE);
                        currentBean.setLike(0);
                        int likeCount = currentBean.getLikeCount() - 1;
                        likeCountText.setText(likeCount == 0 ? "" : CountFormatter.formatCount(likeCount));
                        currentBean.setLikeCount(likeCount);
                        likeImage.setImageResource(R.drawable.ic_good_normal_v2_10);
                        EventPoster.postLikeChanged(false, currentBean.getId());
                    } else {
                        currentBean.setLike(1);
                        int likeCount = currentBean.getLikeCount();
                        likeCountText.setText(CountFormatter.formatCount(++likeCount));
                        currentBean.setLikeCount(likeCount);
                        EventPoster.postLikeChanged(true, currentBean.getId());
                    }
                }
            });
        }

    }
}
