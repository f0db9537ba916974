/*
 * Shows the user's studied live courses as two sections: a header holding today's studies in a
 * nested list, and a paged main list of earlier studies. setupViews finds the views, registers
 * with EventBus and builds the three filter tabs. lazyLoad creates the API model and makes the
 * first request. Pull-to-refresh, load-more, retry, tab clicks and UploadStuBean events all set
 * page (and for tabs, filterType) before calling loadData. On success, loadData stores the
 * response in subscriptBean, rebinds the header for position 0 requests and fills dataList with
 * the earlier items only.
 */
package com.ralvevel.hk.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.SubscriptLiveListBean;
import com.ralvevel.hk.bean.UploadStuBean;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.FragmentCallback;

public class LiveStudyFragment extends BaseListFragment<SubscriptLiveListBean.BeforeTodayStudyBean> implements FragmentCallback, LoadingView.RetryListener, View.OnClickListener {

    private View headerView;
    private RecyclerView todayRecycler;
    private LoadingView loadingView;

    private VideoApiImpl model;
    private int page = 1;
    private boolean isLoading = false;

    private List<RoundTextView> tabs = new ArrayList<>();
    private int filterType = 0;
    private RoundTextView allTab;
    private RoundTextView freeTab;
    private RoundTextView noFreeTab;

    private SubscriptLiveListBean subscriptBean;
    private View todayLayout;
    private View earlierLayout;

    /**
     * The category is stored under "data". This class's lazyLoad only checks that arguments exist
     * and never reads the value.
     */
    public static LiveStudyFragment newInstance(String category) {
        LiveStudyFragment homeFragment = new LiveStudyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", category);
        homeFragment.setArguments(bundle);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onTabChanged(int position) {

    }

    /**
     * 刷新
     */
    @Override
    public void onPull(final int position) {
        super.onPull(position);
        // Position 0 is a pull-to-refresh and restarts at page 1. Any other position is a
        // load-more, so page advances before the request. For example, page 2 becomes 3, and if
        // that request fails onError moves it back to 2.
        if (position != 0)
            page++;
        else
            page = 1;
        loadData(position);
    }

    @Override
    public void onRetry() {
        // Retry always restarts from page 1 with position 0, so the header and the empty state are
        // recomputed and the load is not just a next page.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        page = 1;
        loadData(0);
    }

    @Override
    protected void lazyLoad() {
        // loadData needs model, and model is created only here. Any call to loadData must
        // therefore come after lazyLoad has run.
        if (getArguments() != null) {
            loadingView.notifyDataChanged(LoadingView.State.ing);
            // The host activity must implement ErrorHandler, otherwise this cast throws
            // ClassCastException.
            model = new VideoApiImpl((ErrorHandler) getActivity());
            loadData(0);
        }
    }

    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
        // Listeners only reach tabs already in the list. setupViews fills it, and if it is empty no
        // tab reacts to clicks.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setOnClickListener(this);
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // EventBus throws if the same subscriber registers twice, so this guard keeps a second
        // setupViews call safe. The registration is paired with unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = view.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);
        adapter.hasHeader = true;

        allTab = (RoundTextView) findView(R.id.mAll);
        freeTab = (RoundTextView) findView(R.id.mFree);
        noFreeTab = (RoundTextView) findView(R.id.mNoFree);
        // The insertion order fills the list that selectTab resets and that afterViewCreated
        // attaches click listeners to.
        tabs.add(allTab);
        tabs.add(freeTab);
        tabs.add(noFreeTab);
        // The initial highlight matches the default filterType of 0.
        selectTab(allTab);
    }

    //第一次加载数据，或下拉刷新数据
    public void loadData(int position) {
        // page is sent as a string and filterType comes from the current tab. The callback
        // captures position, which tells it whether to redo the header and empty state.
        model.getSubscriptLiveList(page + "", filterType, new DataCallback<SubscriptLiveListBean>() {
            @Override
            public void onSuccess(SubscriptLiveListBean subscriptLiveListBean) {
                // The response is kept so createFooterView can bind the header if it inflates
                // after the data arrives. bindHeader covers either order.
                subscriptBean = subscriptLiveListBean;
                if (position == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    // The empty state shows only when both the today list and the earlier list are
                    // empty. The early return clears the list and skips the paging updates below.
                    if (subscriptLiveListBean.getTodayStudy().size() <= 0 && subscriptLiveListBean.getBeforeTodayStudy().size() <= 0) {
                        loadingView.setmEmptyHintText("您还没有已学习的教程，\n前往首页挑选课程吧~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                        pullRecyclerView.onRefreshCompleted(position);
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    bindHeader(subscriptBean);
                }

                // STATE_NO_MORE_DATA: last page reached, STATE_NORMAL: more pages can be loaded
                if (page >= subscriptLiveListBean.getPage_info().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(position, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(position, IFooterState.STATE_NORMAL);
                }

                // Page 1 replaces the list and later pages append to it. Today's items never enter
                // dataList, because they are shown only in the header.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(subscriptLiveListBean.getBeforeTodayStudy());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int statusCode, String message) {
                // Rolling back a failed load-more makes the next pull request the same page again.
                // The error state is shown for either kind of request.
                if (position != 0) {
                    page--;
                }
                pullRecyclerView.onRefreshCompleted(position);
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_playlist;
    }

    @Override
    protected LiveStudyFragment.LiveStudyViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new LiveStudyFragment.LiveStudyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.already_study_live_item, parent, false));
    }

    /**
     * Binds one earlier-study row. bean is reassigned on every bind, and the row's click listener
     * reads it when tapped.
     */
    class LiveStudyViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView timeView;
        private TextView teacherNameView;
        private ImageView teacherOneView;
        private ImageView teacherTwoView;
        private RoundLinearLayout liveStateLayout;
        private TextView chapterView;
        private SubscriptLiveListBean.BeforeTodayStudyBean bean;


        public LiveStudyViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mShapeImageView);
            titleView = itemView.findViewById(R.id.mTitle);
            timeView = itemView.findViewById(R.id.mTime);
            teacherNameView = itemView.findViewById(R.id.mTeacherName);
            teacherOneView = itemView.findViewById(R.id.mTeacherOne);
            teacherTwoView = itemView.findViewById(R.id.mTeacherTwo);
            liveStateLayout = itemView.findViewById(R.id.mLiveState);
            chapterView = itemView.findViewById(R.id.mChapter);
        }

        @Override
        public void bind(int position) {
            bean = dataList.get(position);

            ImageLoadHelper.loadImage(bean.getCover(), getContext(), coverImage);
            titleView.setText(bean.getName());

            List<SubscriptLiveListBean.BeforeTodayStudyBean.TeacherBean> teachers = bean.getTeacher();
            // One teacher shows the name and the first avatar and hides the second avatar. Two
            // teachers show both avatars and make the name INVISIBLE, so it keeps its space in the
            // layout.
            if (teachers.size() == 1) {
                teacherTwoView.setVisibility(View.GONE);
                teacherNameView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadAvatar(teachers.get(0).getAvator(), getContext(), teacherOneView);
                teacherNameView.setText(teachers.get(0).getName());
            } else if (teachers.size() == 2) {
                teacherTwoView.setVisibility(View.VISIBLE);
                teacherNameView.setVisibility(View.INVISIBLE);
                ImageLoadHelper.loadAvatar(teachers.get(0).getAvator(), getContext(), teacherOneView);
                ImageLoadHelper.loadAvatar(teachers.get(1).getAvator(), getContext(), teacherTwoView);
            }
            timeView.setText(bean.getRecentStudy());

            // Combines the studied count with the total lesson count in one chapter label.
            chapterView.setText("已学" + bean.getStudyNum() + "节/共" + bean.getLession_num() + "节");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports an analytics event before opening the replay screen for this row.
                    UmengEventReporter.reportEvent(LiveStudyFragment.this.getContext(), "C1703007");
                    openEarlierReplay(bean);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab sets its filterType (0, 1 or 2), resets to page 1, restyles the tabs and
        // reloads as position 0. That way the header and the empty state match the new filter.
        switch (v.getId()) {
            case R.id.mAll:
                filterType = 0;
                page = 1;
                selectTab(allTab);
                loadData(0);
                break;
            case R.id.mFree:
                filterType = 1;
                page = 1;
                selectTab(freeTab);
                loadData(0);
                break;
            case R.id.mNoFree:
                filterType = 2;
                page = 1;
                selectTab(noFreeTab);
                loadData(0);
                break;
        }
    }

    /**
     * Every tab is reset to the normal style first, so only the given tab ends up highlighted.
     */
    private void selectTab(RoundTextView tab) {
        for (int i = 0; i < tabs.size(); i++) {
            applyNormalStyle(tabs.get(i));
        }
        applySelectedStyle(tab);
    }

    private void applySelectedStyle(RoundTextView tab) {
        tab.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFEAE8));
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.priceColor));
    }

    private void applyNormalStyle(RoundTextView tab) {
        tab.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lineColor));
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events with isRefresh true reload from the first page as position 0. Null events and events
     * with isRefresh false are ignored.
     */
    @Subscribe
    public void onEvents(UploadStuBean bean) {
        if (bean == null)
            return;
        if (bean.isRefresh()) {
            page = 1;
            loadData(0);
        }
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        // Inflates the header that holds the today list and the "today" and "earlier" section
        // views. The current subscriptBean is bound right away in case data has already loaded.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.already_study_header, parent, false);

        todayRecycler = headerView.findViewById(R.id.mTodayRecyclerView);
        todayLayout = headerView.findViewById(R.id.mToday);
        earlierLayout = headerView.findViewById(R.id.mEarlier);
        bindHeader(subscriptBean);

        return headerView;
    }

    /**
     * Does nothing until both data and the inflated header exist. The earlier section shows only
     * when it has items, and the whole today section is hidden when today is empty. For example,
     * today 0 and earlier 5 hides the today label and list but shows the earlier label.
     */
    private void bindHeader(SubscriptLiveListBean bean) {
        if (bean == null || todayRecycler == null)
            return;

        earlierLayout.setVisibility(bean.getBeforeTodayStudy().size() > 0 ? View.VISIBLE : View.GONE);
        if (bean.getTodayStudy().size() <= 0) {
            todayLayout.setVisibility(View.GONE);
            todayRecycler.setVisibility(View.GONE);
            return;
        }
        todayLayout.setVisibility(View.VISIBLE);
        todayRecycler.setVisibility(View.VISIBLE);

        // A new builder on each call attaches a fresh layout manager and adapter to todayRecycler,
        // replacing whatever the previous bind attached.
        SuperWrapperBuilder builder = new SuperWrapperBuilder(getContext());

        builder.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
            )
            .setLayout(R.layout.already_study_live_item)
            .bindRecyclerView(todayRecycler)
            .registerConverter("convert_commend", new ItemConverter() {
                @Override
                public void convert(ViewHolder viewHolder, Object o, int position) {
                    SubscriptLiveListBean.TodayStudyBean todayStudy = (SubscriptLiveListBean.TodayStudyBean) o;

                    ImageView coverImage = viewHolder.getView(R.id.mShapeImageView);
                    TextView titleView = viewHolder.getView(R.id.mTitle);
                    TextView timeView = viewHolder.getView(R.id.mTime);
                    TextView teacherNameView = viewHolder.getView(R.id.mTeacherName);
                    ImageView teacherOneView = viewHolder.getView(R.id.mTeacherOne);
                    ImageView teacherTwoView = viewHolder.getView(R.id.mTeacherTwo);
                    TextView chapterView = viewHolder.getView(R.id.mChapter);



                    ImageLoadHelper.loadImage(todayStudy.getCover(), getContext(), coverImage);
                    titleView.setText(todayStudy.getName());

                    List<SubscriptLiveListBean.TodayStudyBean.TeacherBean> teachers = todayStudy.getTeacher();
                    if (teachers.size() == 1) {
                        teacherTwoView.setVisibility(View.GONE);
                        teacherNameView.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadAvatar(teachers.get(0).getAvator(), getContext(), teacherOneView);
                        teacherNameView.setText(teachers.get(0).getName());
                    } else if (teachers.size() == 2) {
                        teacherTwoView.setVisibility(View.VISIBLE);
                        teacherNameView.setVisibility(View.INVISIBLE);
                        ImageLoadHelper.loadAvatar(teachers.get(0).getAvator(), getContext(), teacherOneView);
                        ImageLoadHelper.loadAvatar(teachers.get(1).getAvator(), getContext(), teacherTwoView);
                    }
                    timeView.setText(todayStudy.getRecentStudy());

                    chapterView.setText("已学" + todayStudy.getStudyNum() + "节/共" + todayStudy.getLession_num() + "节");

                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Today rows open the replay without the analytics event that earlier
                            // rows report.
                            openTodayReplay(todayStudy);
                        }
                    });

                }
            });
        builder.build().setData(bean.getTodayStudy(), true);
    }

    /**
     * Opens ReplayActivity with the catalog id, the course id and the title under the keys
     * "live_id", "live_course_id" and "live_titel".
     */
    private void openEarlierReplay(SubscriptLiveListBean.BeforeTodayStudyBean bean) {
        Intent intent = new Intent(getContext(), ReplayActivity.class);
        intent.putExtra("live_id", bean.getLive_small_catalog_id());
        intent.putExtra("live_course_id", bean.getLive_course_id());
        intent.putExtra("live_titel", bean.getTitle());
        startActivity(intent);
    }

    /**
     * Builds the same three extras as openEarlierReplay, taken from a TodayStudyBean.
     */
    private void openTodayReplay(SubscriptLiveListBean.TodayStudyBean bean) {
        Intent intent = new Intent(getContext(), ReplayActivity.class);
        intent.putExtra("live_id", bean.getLive_small_catalog_id());
        intent.putExtra("live_course_id", bean.getLive_course_id());
        intent.putExtra("live_titel", bean.getTitle());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

}
