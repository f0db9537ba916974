/*
 * Builds the community feed's pager. lazyLoad reads from_main into viewState, creates the model
 * and calls loadIndex, whose answer sets the LoadingView state and, when there are tabs, calls
 * showTabs. showTabs rebuilds fragments with one CommunityAllFragment per tab, each given the
 * whole index, its position and a handler that opens a topic. The two EventBus handlers walk the
 * same list, so follow and like changes reach every page. Registration spans onCreate to
 * onDestroy, so events arrive even while no view exists.
 */
package com.ralvevel.hk.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentStateAdapter;
import com.ralvevel.hk.bean.CommunityIndexBean;
import com.ralvevel.hk.controller.community.TopicDetailActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;
import app.event.FullTextStateHolder;
import events.FollowStateEvent;

/**
 * The community feed: loads the community index and shows one CommunityAllFragment page per
 * server tab. from_main 1 (the main screen's middle tab) shows the status-bar spacer. As the topic
 * page does, it hands a post's like and an author's follow to every page (the pages post them).
 */
public class CommunityFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private LoadingView loadingView;
    private CommunityModelImpl communityModel;
    /**
     * Cleared and refilled by showTabs. It is empty until the first index answer, so events
     * received before then change nothing.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public static CommunityFragment newInstance(int fromMain) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_main", fromMain);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // contentView is a BaseFragment field. Pointing it at the status-bar spacer gives the
        // from_main check in lazyLoad the view it shows or hides.
        contentView = findView(R.id.mStatusBar);
        tabLayout = findView(R.id.mCommunityTabLayout);
        viewPager = findView(R.id.mCommunityViewPager);
        loadingView = findView(R.id.mLoadingView);
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            // Reuses the communityModel made in lazyLoad.
            @Override
            public void onRetry() {
                loadIndex();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (getArguments() != null) {
            // newInstance always puts from_main, so without arguments viewState keeps whatever the
            // base class holds.
            viewState = getArguments().getInt("from_main");
        }
        updateViewVisibility();
        // The host context must implement ErrorHandler, or this cast throws ClassCastException.
        communityModel = new CommunityModelImpl((ErrorHandler) getContext());
        loadIndex();
    }

    private void loadIndex() {
        // Set first, so a retry also goes back to the loading state before the answer.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        communityModel.getCommunityIndex(new DataCallback<CommunityIndexBean>() {
            @Override
            public void onSuccess(CommunityIndexBean bean) {
                // The screen may be left before the answer; getChildFragmentManager throws once the
                // fragment is detached.
                if (!isAdded()) return;
                // A null or empty tab list shows the empty state, and any pages from an earlier
                // load stay in place.
                if (bean.getTabs() == null || bean.getTabs().isEmpty()) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    return;
                }
                loadingView.notifyDataChanged(LoadingView.State.done);
                showTabs(bean);
            }

            @Override
            public void onError(int code, String msg) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    private void showTabs(CommunityIndexBean bean) {
        fragments.clear();
        List<String> titles = new ArrayList<>();
        // i is the position handed to each page. With tabs A, B and C the pages get 0, 1 and 2,
        // and titles are added in the same order because the adapter pairs pages and titles by
        // position.
        for (int i = 0; i < bean.getTabs().size(); i++) {
            CommunityIndexBean.TabsBean tab = bean.getTabs().get(i);
            titles.add(tab.getName());
            CommunityAllFragment page = CommunityAllFragment.newInstance(tab.getType(), i, bean);
            // a post's topic label opens that topic's page, as the feed's topic headers do
            page.setSubjectSelectListener(subject -> startActivity(new Intent(getContext(), TopicDetailActivity.class)
                    .putExtra("communityIndexBean", bean).putExtra("subjects", subject)));
            fragments.add(page);
        }
        // A new adapter on every showTabs replaces the earlier pages, and the child fragment
        // manager ties the pages to this fragment.
        viewPager.setAdapter(new TabListPageFragmentStateAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);
        // Tab strip and pager are both set to 0, so a reload always starts on the first tab.
        tabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
    }

    @Subscribe
    public void onEvents(FollowStateEvent m) {
        // Every entry must be a CommunityAllFragment for this cast to hold. The event's flag and
        // text go unchanged to each page, including the page that posted it.
        for (Fragment page : fragments) {
            ((CommunityAllFragment) page).updateFollowState(m.getEnabled(), m.getText());
        }
    }

    @Subscribe
    public void onEvents(FullTextStateHolder m) {
        // Like state, text and count are relayed unchanged to each page's updateTopicLike.
        for (Fragment page : fragments) {
            ((CommunityAllFragment) page).updateTopicLike(m.getVisible(), m.getText(), m.getCount());
        }
    }
}
