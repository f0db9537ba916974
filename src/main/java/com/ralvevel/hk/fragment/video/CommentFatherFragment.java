/*
 * Shows a video's rating header (score, difficulty and an evaluate button) above a three-tab pager
 * of VideoEvaluationFragment lists, built with types "0", "1" and "2". lazyLoad reads the video
 * id, creates commentModel, requests the header data and builds the tabs. The header result sets
 * the score, the tab counts and the first tab's help URL. Each child reports when its scrolling
 * goes idle, and only the current tab's report collapses the header scroll view to height 0 or
 * restores it to maxHeight. The evaluate button needs a login, a true canEvaluate and a passed
 * phone-binding check before it opens EvaluationActivity, and a FullStateHolder event reloads the
 * header.
 */
package com.ralvevel.hk.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.bean.EvaluationBean;
import com.ralvevel.hk.bean.VideoCommentHeaderBean;
import com.ralvevel.hk.controller.video.CenterMessageCommentReplyActivity;
import com.ralvevel.hk.controller.video.EvaluationActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.NoSlidingViewPager;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.event.FullStateHolder;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 评论父fragment
 */
public class CommentFatherFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These action codes go through checkLoginThen unchanged and are handled in handleAction.
     */
    private static final int ACTION_EVALUATE = 0x01;
    private static final int ACTION_REPLY = 0x02;
    private SlidingTabLayout tabLayout;
    private NoSlidingViewPager viewPager;
    private TabPageFragmentAdapter adapter;
    private String videoId;
    private DataModelImpl commentModel;

    // 评价部分
    private TextView gradeView;
    private RoundTextView difficultyView;
    private LinearLayout gradeLayout;
    private TextView noGradeView;
    private ImageView evaluateView;
    /**
     * Set only by onTabSelected. It starts at 0, TAB_ALL, which is the pager's first page.
     */
    private int currentTab;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The same array is passed to the tab adapter. updateTabTitles overwrites entries 1 and 2 in
     * place and never changes entry 0.
     */
    private String[] titles = new String[]{"全部", "作业", "提问"};
    /**
     * Stays false until setCanEvaluate(true) is called. Until then the evaluate button only shows
     * a toast.
     */
    private boolean canEvaluate = false;
    /**
     * The largest height the header scroll view has been measured at. setHeaderVisible uses it to
     * restore the header after a collapse.
     */
    private int maxHeight;
    private NestedScrollView scrollView;
    /**
     * Tracks whether the header is shown, so setHeaderVisible skips layout changes that would not
     * change anything.
     */
    private boolean headerVisible = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_father;
    }


    private void initTabs() {
        // Without a video id no pages are created, and setPcUrl later finds an empty list.
        if (TextUtils.isEmpty(videoId))
            return;
        fragments.clear();
        VideoEvaluationFragment fragment0 = VideoEvaluationFragment.newInstance(videoId, "0");
        VideoEvaluationFragment fragment = VideoEvaluationFragment.newInstance(videoId, "1");
        VideoEvaluationFragment fragment1 = VideoEvaluationFragment.newInstance(videoId, "2");
        fragment0.setOnScrollIdleListener(new VideoEvaluationFragment.OnScrollIdleListener() {
            @Override
            public void onIdle(boolean idle) {
                // Each listener ignores reports unless its own tab is selected, so scrolling in a
                // page that is off screen cannot toggle the header.
                if (currentTab == TAB_ALL) {
                    (CommentFatherFragment.this).setHeaderVisible(idle);
                }
            }
        });
        fragment.setOnScrollIdleListener(new VideoEvaluationFragment.OnScrollIdleListener() {
            @Override
            public void onIdle(boolean idle) {
                if (currentTab == TAB_EXERCISE) {
                    (CommentFatherFragment.this).setHeaderVisible(idle);
                }
            }
        });
        fragment1.setOnScrollIdleListener(new VideoEvaluationFragment.OnScrollIdleListener() {
            @Override
            public void onIdle(boolean idle) {
                if (currentTab == TAB_QUESTION) {
                    (CommentFatherFragment.this).setHeaderVisible(idle);
                }
            }
        });
        fragments.add(fragment0);
        fragments.add(fragment);
        fragments.add(fragment1);
        // The child fragment manager is used because these pages are nested inside this fragment.
        adapter = new TabPageFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentTab in step with the pager, which the idle listeners above compare
                // against.
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    // 跳转到评论回复页面

    private void startReplyActivity(String id, String name, String commentType, String content) {
        Intent intent = new Intent(getActivity(), CenterMessageCommentReplyActivity.class);
        intent.putExtra("comment_id", id);
        intent.putExtra("reply_name", name);
        intent.putExtra("comment_type", commentType);
        intent.putExtra("content", content);
        // Opens the reply screen with is_read set to 0.
        intent.putExtra("is_read", 0);
        startActivity(intent);
    }


    private static final int TAB_ALL = 0;
    private static final int TAB_EXERCISE = 1;
    private static final int TAB_QUESTION = 2;


    public static CommentFatherFragment newInstance(String videoId) {

        CommentFatherFragment fragment = new CommentFatherFragment();
        Bundle args = new Bundle();
        args.putSerializable("video_id", videoId);
        fragment.setArguments(args);
        return fragment;
    }


    private void showScore(String score, String diff) {
        // A missing grade view or an empty score hides both the grade layout and the "no grade"
        // text.
        if (gradeView == null || TextUtils.isEmpty(score)) {
            gradeLayout.setVisibility(View.GONE);
            noGradeView.setVisibility(View.GONE);
            return;
        }
        gradeView.setText(score);
        difficultyView.setText(diff);
        // A score of exactly "0" shows the "no grade" text. Any other value, such as "4.5", shows
        // the grade layout with the difficulty.
        if ("0".equals(score)) {
            gradeLayout.setVisibility(View.GONE);
            noGradeView.setVisibility(View.VISIBLE);
        } else {
            gradeLayout.setVisibility(View.VISIBLE);
            noGradeView.setVisibility(View.GONE);
        }

    }


    private void loadHeader() {
        if (TextUtils.isEmpty(videoId))
            return;
        commentModel.getVideoCommentHeader(videoId, new DataCallback<VideoCommentHeaderBean>() {
            @Override
            public void onSuccess(VideoCommentHeaderBean videoComment) {
                // The score is turned into text by concatenation, so a numeric 0 becomes "0" and
                // selects the "no grade" view in showScore.
                showScore(videoComment.getScore() + "", videoComment.getDiff());
                updateTabTitles(videoComment.getVideo_reply(), videoComment.getExercise_count(), videoComment.getQuestion_count());
                // setPcUrl reaches the first tab only if initTabs has already filled fragments. If
                // this result arrived before that, the URL would be dropped.
                setPcUrl(videoComment.getPc_url());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 更新tab标题，tab标题后面显示数量，等于0的时候不显示数字
     */
    private void updateTabTitles(int video_reply, int exercise_count, int question_count) {

        // A count of zero shows the plain label, and any other count is added in brackets; for
        // example, exercise_count 5 gives "作业(5)".
        if (exercise_count == 0) {
            titles[TAB_EXERCISE] = "作业";
        } else {
            titles[TAB_EXERCISE] = "作业" + "(" + exercise_count + ")";
        }
        if (question_count == 0) {
            titles[TAB_QUESTION] = "提问";
        } else {
            titles[TAB_QUESTION] = "提问" + "(" + question_count + ")";
        }
        // Makes the tab layout redraw so that it shows the rewritten titles.
        tabLayout.notifyDataSetChanged();
    }

    /**
     * 显示或者隐藏头部评价布局
     */
    private void setHeaderVisible(boolean visible) {
        System.out.println(">>>>>>>>>>>>>>" + (visible ? "显示头部" : "隐藏头部"));

        // Collapsing sets the height to 0, and showing restores maxHeight. If no layout pass has
        // been measured yet, maxHeight is still 0 and the header stays collapsed.
        if (visible) {
            if (headerVisible)
                return;
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = maxHeight;
            scrollView.setLayoutParams(params);
            headerVisible = true;
        } else {
            if (!headerVisible)
                return;
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = 0;
            scrollView.setLayoutParams(params);
            headerVisible = false;
        }
    }

    /**
     * 页面切换到某个位置
     */
    private void onTabSelected(int position) {
        this.currentTab = position;
        // Selecting tab 0 reports no analytics event. Tabs 1 and 2 each report their own.
        switch (position) {
            case 1:
                UmengEventReporter.reportEvent(getContext(), "C0704005");
                break;
            case 2:
                UmengEventReporter.reportEvent(getContext(), "C0704006");
                break;
        }
    }

    /**
     * 处理绑定手机之后的操作
     */
    private void handleAction(int action, EvaluationBean evaluationBean) {
        if (action == ACTION_EVALUATE) {
            Intent intent = new Intent(getContext(), EvaluationActivity.class);
            intent.putExtra("video_id", videoId);
            startActivity(intent);
        } else if (action == ACTION_REPLY) {
            // A reply needs a bean. It opens the reply screen with comment type "1".
            if (evaluationBean != null)
                startReplyActivity(evaluationBean.getId(), evaluationBean.getUsername(), "1", evaluationBean.getContent());
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Relies on the arguments set by newInstance; a fragment created any other way would throw
        // NullPointerException here.
        videoId = getArguments().getString("video_id");
        // The context must implement ErrorHandler, or this cast throws ClassCastException.
        commentModel = new DataModelImpl((ErrorHandler) getContext());
        loadHeader();
        initTabs();
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        evaluateView.setOnClickListener(this);
        // This runs after every layout pass but only ever raises maxHeight. For example, after a
        // measurement of 300, collapsing to 0 leaves maxHeight at 300 for the restore.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = scrollView.getHeight();
                if (height < maxHeight)
                    return;
                maxHeight = height;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    protected void setupViews(View view) {
        tabLayout = (SlidingTabLayout) findView(R.id.mTabLayout);
        viewPager = (NoSlidingViewPager) findView(R.id.mViewPager);
        gradeView = (TextView) view.findViewById(R.id.mGrade);
        difficultyView = (RoundTextView) view.findViewById(R.id.mDifficulty);
        gradeLayout = (LinearLayout) view.findViewById(R.id.mGradeLin);
        noGradeView = (TextView) view.findViewById(R.id.mNoGrade);
        evaluateView = (ImageView) view.findViewById(R.id.mGotoEvaluate);
        scrollView = (NestedScrollView) view.findViewById(R.id.mLineRoot);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mGotoEvaluate) {
            UmengEventReporter.reportEvent(getActivity(), "C0704004");
            // A user who is not logged in goes to login. A logged-in user without permission to
            // evaluate gets a toast. Otherwise the phone-binding check runs next.
            if (!MyApplication.getInstance().isLoggedIn()) {
                goToLogin();
            } else {
                if (canEvaluate) {
                    checkLoginThen(ACTION_EVALUATE, null);
                } else {
                    ToastUtils2.showShortText(getContext(), "观看过视频才可以评价哦~");
                }
            }
        }
    }


    /**
     * 经 BindPhoneUtils 检查通过后再执行操作
     */
    private void checkLoginThen(final int action, final EvaluationBean evaluationBean) {
        // handleAction runs only if BindPhoneUtils calls onProceed.
        BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
            @Override
            public void onProceed() {
                handleAction(action, evaluationBean);
            }
        });
    }

    private void setPcUrl(String url) {
        // Only the "all" tab at index 0 receives the URL, and only once the tabs exist.
        if (fragments.size() > 0) {
            VideoEvaluationFragment fragmentAll = (VideoEvaluationFragment) fragments.get(0);
            fragmentAll.setHelpUrl(url);
        }
    }

    public void setCanEvaluate(boolean canEvaluate) {
        this.canEvaluate = canEvaluate;
    }


    /**
     * Any non-null FullStateHolder event asks for the header again, which refreshes the score, the
     * tab counts and the help URL.
     */
    @Subscribe
    public void onEvents(FullStateHolder holder) {
        if (holder == null)
            return;

        loadHeader();
    }

}
