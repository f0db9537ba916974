/*
 * Shows a teacher's home page: a profile header filled from TeacherHomeBean and a paged list of
 * that teacher's videos, both fetched by CollectionPresenter.getTeacherHome. The page field and
 * the stage passed on as what drive each request; page 1 replaces the list and later pages append
 * to it. When logged in, the follow button toggles the follow state through setFollow, flips
 * is_follow locally on success and posts a FollowStateEvent; otherwise it opens LoginActivity. The
 * activity stays registered on the default EventBus for its lifetime and reloads from page 1 when
 * a RefreshEvent asks for it.
 */
package com.ralvevel.hk.controller.classify;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import events.FollowStateEvent;
import com.ralvevel.hk.event.RefreshEvent;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.bean.VideoBean;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.http.api.CollectionPresenter;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.NavigationHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.nineoldandroids.animation.ObjectAnimator;
import com.qw.framework.widget.pull.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionListActivity extends BaseListActivity<VideoBean> implements LoadingView.RetryListener {

    private ImageView teacherImage;
    private TextView teacherName;
    private TextView courseCount;
    private TextView fansCount;
    private TextView introduceLabel;
    private TextView attentionLabel;
    private ImageView attentionImage;
    private RoundLinearLayout attentionLayout;
    private TextView courseTotalLabel;
    private LinearLayout contentLayout;
    private Toolbar toolbar;
    CollectionPresenter teacherApi;
    /**
     * Null until the first successful load. showTeacherInfo, updateFollowButton and toggleFollow
     * all read it, and the follow-button listener is attached only after it has been set.
     */
    private TeacherHomeBean teacherHome;
    private String teacherId;
    /**
     * 1-based page index sent with each request; onLoadMore and onRetry set it before calling
     * loadTeacherHome.
     */
    private int page = 1;
    private boolean hasMore = true;
    /**
     * Copy of teacherHome's is_follow after a successful toggle; it is the value carried by the
     * posted FollowStateEvent.
     */
    private boolean following;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. The onEvents subscriber method is what lets
        // this class register.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setLayout() {
        initLayout(R.layout.activity_teacher_homepage, false);
    }

    @Override
    protected void initView() {
        super.initView();
        teacherImage = (ImageView) findViewById(R.id.mTeacherImage);
        teacherName = (TextView) findViewById(R.id.mTeacherNickName);
        // Shared-element transition names; an activity that starts this one with a scene
        // transition has to tag its image and name views with the same strings for them to
        // animate.
        ViewCompat.setTransitionName(teacherImage, "trans");
        ViewCompat.setTransitionName(teacherName, "lable");
        courseCount = (TextView) findViewById(R.id.mTeacherCourseCounts);
        fansCount = (TextView) findViewById(R.id.mTeacherFansCounts);
        introduceLabel = (TextView) findViewById(R.id.mTeacherIntroduceLable);
        attentionLabel = (TextView) findViewById(R.id.mTeacherAttentionLable);
        courseTotalLabel = (TextView) findViewById(R.id.mTeacherCourserTotals);
        attentionImage = (ImageView) findViewById(R.id.mTeacherAttentionImage);
        attentionLayout = (RoundLinearLayout) findViewById(R.id.mTeacherAttentionLin);
        toolbar = ((Toolbar) findView(R.id.appbar_layout_toolbar));
        contentLayout = ((LinearLayout) findView(R.id.mLin));
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionListActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        teacherApi = new CollectionPresenter(this);
        refreshLayout.setEnablePullToEnd(true);
        // Read once here and reused for every page request and for setFollow; if the extra is
        // missing it stays null and is passed on as is.
        teacherId = getIntent().getStringExtra("teacher_id");
        // The first load uses what 0, with page still at its initial 1.
        loadTeacherHome(0);
    }

    public void loadTeacherHome(final int what) {
        teacherApi.getTeacherHome(teacherId, page, new HttpCallback<TeacherHomeBean>() {
            @Override
            public void onSuccess(TeacherHomeBean teacherBean) {
                teacherHome = teacherBean;
                // Only page 1 clears, so a retry or a RefreshEvent replaces the list, while later
                // pages append to it.
                if (page == 1) {
                    dataList.clear();
                }

                // Header views and the follow button are redrawn from the newest response on every
                // page, including load-more pages.
                showTeacherInfo();
                // a page with fewer than 15 videos is the last one
                if (teacherHome.getVideo_list().size() == 0) {
                    if (hasMore && page == 1) {

                    }
                    refreshLayout.setLoadState(what, 4);
                } else if (teacherHome.getVideo_list().size() < 15) {
                    refreshLayout.setLoadState(what, 4);
                } else {
                    // State 4 is passed for an empty page and for a short one, and state 1 only
                    // when the page holds 15 or more videos: 15 videos give 1, while 14 or 0 give
                    // 4.
                    refreshLayout.setLoadState(what, 1);
                }
                dataList.addAll(teacherHome.getVideo_list());

                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure teacherHome, page and the list stay as they were; the refresh layout
                // is only told that loading ended for this what.
                refreshLayout.setLoadState(1, 4);
                refreshLayout.finishLoad(what);
            }
        });


    }

    private void showTeacherInfo() {
        ImageLoadHelper.load(teacherHome.getAvator(), this, teacherImage);
        teacherName.setText(teacherHome.getName());
        courseCount.setText("课程 " + teacherHome.getVideo_count());
        fansCount.setText("粉丝 " + teacherHome.getFollow());
        courseTotalLabel.setText("讲师教程（共" + teacherHome.getVideo_count() + "节课）");
        contentLayout.setVisibility(View.VISIBLE);
        // The one-second fade-in replays whenever a page loads, because showTeacherInfo runs on
        // every success.
        ObjectAnimator.ofFloat(contentLayout, "alpha", 0, 1).setDuration(1000).start();
        introduceLabel.setText(teacherHome.getContent());

        updateFollowButton();
        // Reassigned on every load, replacing the previous listener. Login is checked at tap time,
        // so a login made elsewhere takes effect on the next tap.
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    toggleFollow();
                } else {
                    navigateToLogin();
                }

            }
        });
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_home_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onRetry() {
        // Resetting page before loading makes the success handler clear the list instead of
        // appending to it.
        page = 1;
        loadTeacherHome(0);
    }

    @Override
    public void onLoadMore(int stage) {
        super.onLoadMore(stage);
        // Stage 0 restarts at page 1 and any other stage advances one page, for example from 2 to
        // 3. The stage is then handed on as what for the load state.
        page = (stage == 0 ? 1 : page + 1);
        loadTeacherHome(stage);
    }

    class VideoViewHolder extends BaseViewHolder {
        private VideoBean currentVideo;
        private ImageView coverImage;
        private TextView titleLabel;
        private TextView softwareLabel;
        private TextView durationLabel;
        private TextView difficultyLabel;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = ((ImageView) itemView.findViewById(R.id.mVideoImage));
            titleLabel = ((TextView) itemView.findViewById(R.id.mTitleLable));
            softwareLabel = ((TextView) itemView.findViewById(R.id.mSoftwareLable));
            durationLabel = ((TextView) itemView.findViewById(R.id.mVideoLengthLable));
            difficultyLabel = ((TextView) itemView.findViewById(R.id.mViedeoDifficulty));

        }

        @Override
        public void bind(int index) {
            // The click listener reads currentVideo when tapped, so a recycled holder opens
            // whichever video it was last bound to.
            currentVideo = dataList.get(index);
            titleLabel.setText(currentVideo.getVideo_titel());
            softwareLabel.setText(getString(R.string.video_list_soft) + currentVideo.getVideo_application());
            durationLabel.setText(getString(R.string.video_list_duration) + currentVideo.getVideo_duration());
            difficultyLabel.setText(getString(R.string.video_list_difficulty) + currentVideo.getViedeo_difficulty());
            ImageLoadHelper.load(currentVideo.getImg_cover_url(), CollectionListActivity.this, R.drawable.list_empty, coverImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(coverImage, currentVideo);
                }
            });
        }
    }

    /**
     * Only the id and title are copied into the bean passed to NavigationHelper.
     */
    private void openVideo(ImageView coverImage, VideoBean bean) {
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(bean.getVideo_id());
        videoBean.setVideo_titel(bean.getVideo_titel());
        NavigationHelper.open(coverImage, this, videoBean);
    }

    private void toggleFollow() {

        // The current is_follow value goes with the request. The local flag is flipped only after
        // success, so a failure leaves both the state and the button unchanged.
        teacherApi.setFollow(teacherId, teacherHome.getIs_follow(), new HttpCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> results) {
                // 0 means not followed, so success moves 0 to 1 and any other value back to 0,
                // each with its matching toast.
                if (teacherHome.getIs_follow() == 0) {
                    ToastUtils2.show(CollectionListActivity.this, "关注成功");
                    teacherHome.setIs_follow(1);
                } else {
                    ToastUtils2.show(CollectionListActivity.this, "已取消关注");
                    teacherHome.setIs_follow(0);
                }
                // Any nonzero is_follow counts as following in the posted event.
                if (teacherHome.getIs_follow() == 0) {
                    following = false;
                } else {
                    following = true;
                }
                FollowStateEvent event = new FollowStateEvent(following);
                // Subscribers on the default bus receive the new follow state; the button on this
                // screen is updated right after.
                EventBus.getDefault().post(event);
                updateFollowButton();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    public void navigateToLogin() {
        startActivity(new Intent(CollectionListActivity.this, LoginActivity.class));
    }

    private void updateFollowButton() {
        // Only exactly 1 shows the followed icon and label; 0 or any other value shows the follow
        // prompt.
        if (teacherHome.getIs_follow() == 1) {
            attentionImage.setBackgroundResource(R.drawable.teacher_hook);
            attentionLabel.setText("已关注");
        } else {
            attentionImage.setBackgroundResource(R.drawable.teacher_add);
            attentionLabel.setText("关注");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events whose isRefresh is true trigger a reload, which restarts at page 1 through
     * onRetry.
     */
    @Subscribe
    public void onEvents(RefreshEvent event) {
        if (event != null) {
            if (event.isRefresh()) {
                onRetry();
            }
        }
    }
}
