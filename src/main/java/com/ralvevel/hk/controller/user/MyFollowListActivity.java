/*
 * Shows the signed-in user's followed teachers as a paged, pull-to-refresh list. Each row has an
 * avatar, name, tags, a follow toggle and a horizontal strip of videos. Pages are loaded by
 * loadFollows, which is called from initContent, onPull, the loading view's retry button and any
 * FollowStateEvent on the default EventBus. All of these share currentPage and the inherited
 * dataList. Follow toggles go through a separate data model and flip the flag on the row's bean in
 * place. Tapping a row opens the teacher's home page, and tapping a video thumbnail opens the play
 * screen with a shared-element transition.
 */
package com.ralvevel.hk.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.MyFollowBean;
import com.ralvevel.hk.bean.VideoBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.FollowStateEvent;
import api.DataCallback;
import com.ralvevel.hk.framework.Logger;

public class MyFollowListActivity extends BaseListActivity<MyFollowBean.FollowBean> implements LoadingView.RetryListener {

    /**
     * Created in initContent; loadFollows dereferences it, so no page can load before then.
     */
    UserApiImpl followListModel;
    /**
     * Assigned in initPresenters and used by onLayoutReady, onRetry and loadFollows, so it must be
     * set before any of them runs.
     */
    private LoadingView loadingView;

    @Override
    public void onPull(final int refreshType) {
        super.onPull(refreshType);
        // Type 0 restarts at page 1 and any other type asks for the next page; for example, from
        // page 2 a pull with type 1 requests page 3.
        currentPage = (refreshType == 0) ? 1 : currentPage+1;
        loadFollows(refreshType);
    }

    /**
     * One-based page of the latest request; loadFollows clears dataList only when this is 1.
     */
    private int currentPage = 1;

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(this).inflate(R.layout.item_follow_layout, parent, false);
        return new FollowViewHolder(root);
    }

    @Override
    public void initBeforeCreate() {
        setContentLayout(R.layout.activity_my_follow_list, true);
    }

    /**
     * Lets the empty hint appear at most once per activity instance. After the first empty first
     * page it becomes false, so later empty refreshes leave the loading view in its done state.
     */
    private boolean emptyHintPending = true;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }


    @Override
    public void onRetry() {
        // Resetting the page first makes the reloaded first page replace the list instead of
        // appending to it.
        currentPage = 1;
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadFollows(0);
    }

    @Override
    protected void onLayoutReady() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        loadingView = findTypedView(R.id.loadingview);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("我的关注");
        followListModel = new UserApiImpl(this);
        pullRecyclerView.setEnablePullToEnd(true);
        loadFollows(0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so onEvents receives
        // events only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores null events. Otherwise reloads from page 1 with refresh type 0.
     */
    @Subscribe
    public void onEvents(FollowStateEvent event) {
        Logger.log("event", "success");
        if (event == null) {
            return;
        }
        currentPage = 1;
        loadFollows(0);
    }

    /**
     * Reads its bean from dataList at bind time, so a row shows whatever the list holds at that
     * position when the adapter is refreshed.
     */
    private class FollowViewHolder extends BaseViewHolder {
        private ImageView avatarImage;
        private TextView nameText;
        private TextView tagsText;
        private RoundTextView followButton;
        private RecyclerView videoList;
        public FollowViewHolder(View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.mHomeTeacherImage);
            nameText = itemView.findViewById(R.id.mHomeTeacherName);
            tagsText = itemView.findViewById(R.id.tags);
            followButton = itemView.findViewById(R.id.follow_bt);
            videoList = itemView.findViewById(R.id.recyclerview);
        }


        @Override

        public void bind(int position) {
            MyFollowBean.FollowBean followBean = dataList.get(position);
            ImageLoadHelper.loadCircle(followBean.getAvator(), getContext(), avatarImage);
            nameText.setText(followBean.getName());
            tagsText.setText("擅长：" + followBean.getTags());
            // The button's look follows the bean's flag; toggleFollow flips that flag and
            // refreshes the adapter, which rebinds this row with the new state.
            updateFollowButton(followBean.isIsfollow(), followButton);
            setupVideoList(followBean.getVideo_list(), videoList);


            // The listeners are replaced on each bind so they capture the bean for the current
            // position, not one left over from a recycled row.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(followBean);
                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     Intent intent = new Intent(MyFollowListActivity.this, TeacherHomePageActivity.class);
                     // The teacher's home page receives the id under the key teacher_id.
                     intent.putExtra("teacher_id", followBean.getTeacher_id());
                     startActivity(intent);

                }
            });
        }
    }

    /**
     * Replaced with a new instance on every toggle.
     */
    DataModelImpl followActionModel;

    private void toggleFollow(final MyFollowBean.FollowBean followBean) {
        // Sends the state before the toggle: 1 when the teacher is followed and 0 when not.
        int isFolow = followBean.isIsfollow() ? 1 : 0;
        followActionModel = new DataModelImpl(MyFollowListActivity.this);
        followActionModel.updateVideoStatus(followBean.getTeacher_id(), isFolow, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> bean) {
                // The local flag is flipped only in the success callback, so a failed request
                // leaves the row unchanged.
                if (!followBean.isIsfollow()) {
                    ToastUtils2.showShortText(MyFollowListActivity.this, "关注成功");
                    followBean.setIsfollow(true);
                } else {
                    ToastUtils2.showShortText(MyFollowListActivity.this, "已取消关注");
                    followBean.setIsfollow(false);
                }
                // Rebinds every row so the button is redrawn from the new flag.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String msg) {

                dismissLoadingDialog();
            }
        });
    }


    private void setupVideoList(List<VideoBean> videoBeans, RecyclerView recyclerView) {
        // Builds a fresh horizontal adapter for the nested list on every bind, replacing whatever
        // a recycled row showed before.
        new SuperWrapperBuilder(MyFollowListActivity.this)
                .setRecyclerView(recyclerView)
                .setLayoutManager(new LinearLayoutManager(MyFollowListActivity.this, LinearLayoutManager.HORIZONTAL, false))
                .setItemLayoutId(R.layout.adapter_my_follow_content_item)
                .addItemConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        // Items are cast to VideoBean, so the list passed in must hold only
                        // VideoBean entries.
                        final VideoBean recommendVideoBean = (VideoBean) item;
                        ImageView imageView = holder.getView(R.id.image);
                        ImageLoadHelper.loadRounded(
                                recommendVideoBean.getImg_cover_url(),
                                getContext(),
                                imageView);
                        holder.setText(R.id.name, recommendVideoBean.getVideo_title());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cover image is passed as the shared element for the
                                // transition into the play screen.
                                openVideoDetail(recommendVideoBean, holder.getView(R.id.image));
                            }
                        });
                    }
                })
                .build().setData(videoBeans, true);
    }


    /**
     * Page 1 replaces dataList and later pages append to it. The completion code is
     * STATE_NO_MORE_DATA when the page is empty or currentPage has reached total_page (for example,
     * page 3 of 3), and STATE_NORMAL otherwise.
     */
    public void loadFollows(final int refreshType) {
        followListModel.getMyFollow(currentPage, new DataCallback<MyFollowBean>() {
            @Override
            public void onSuccess(MyFollowBean bean) {
                // The list is cleared only on success, so a failed refresh keeps the old rows
                // visible.
                if (currentPage == 1) {
                    dataList.clear();
                }
                loadingView.notifyDataChanged(LoadingView.State.done);
                if (bean.getList().size() == 0) {
                    if (emptyHintPending && currentPage==1) {
                        loadingView.setmEmptyHintText("您还没有关注任何讲师哦~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                        emptyHintPending = false;
                    }

                    // An empty page ends paging whatever the page number is.
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    if (currentPage  >= bean.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
                    }
                }

                // Every teacher returned here is marked as followed, so the buttons start in the
                // followed style regardless of the flag in the reply.
                for (int i = 0; i < bean.getList().size(); i++) {
                    bean.getList().get(i).setIsfollow(true);
                }

                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure the footer is first set to no more data, then the pull that started
                // this load is completed.
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(refreshType);
            }
        });
    }

    /**
     * The followed style takes its colours through NightResourceMapper; the unfollowed style uses
     * the fixed title colour on white.
     */
    private void updateFollowButton(boolean isFollow, RoundTextView followButton) {
        RoundViewDelegate viewDelegate = followButton.getDelegate();
        if (isFollow) {

            followButton.setText("已关注");
            followButton.setTextColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTitleColorToNight(R.color.textContentColor)));
            viewDelegate.setStrokeColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTitleColorToNight(R.color.CEFEFF6)));
            viewDelegate.setBackgroundColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTitleColorToNight(R.color.CEFEFF6)));

        } else {
            followButton.setText("关注");
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textTitleColor));
            viewDelegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.textTitleColor));
            viewDelegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }


    private void openVideoDetail(VideoBean recommendVideoBean, View sharedElement) {
        // The play screen receives only the video id, wrapped in a new BaseVideoBean and stored as
        // the serializable extra "bean".
        Intent intent = new Intent(this, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(recommendVideoBean.getVideo_id());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);


        TransitionLauncher.startActivity(sharedElement, intent, this);
    }
}
