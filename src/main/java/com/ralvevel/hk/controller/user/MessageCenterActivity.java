package com.ralvevel.hk.controller.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentStateAdapter;
import com.ralvevel.hk.bean.MessageCenterTabBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.user.NewNotificationFragment;
import com.ralvevel.hk.fragment.user.NewReplyCommentsFragment;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.FollowStateEvent;
import api.DataCallback;

/**
 * Message center whose tabs come from the server. Each tab becomes a page, and tabs with unread
 * items get a badge.
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener  {

    private CommunityModelImpl tabPresenter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabListPageFragmentStateAdapter pagerAdapter;
    private List<Fragment> fragments=new ArrayList<>();

    /**
     * Maps tab ids to pages. Id 0 gets a notification page, ids 1 and 2 get a reply/comment page,
     * and any other id gets no page and no title.
     */
    private void populateTabs(MessageCenterTabBean bean) {
        // Cleared first so that a repeated load replaces the pages instead of appending to them.
        fragments.clear();
        ArrayList<String>  mTitles = new ArrayList<>();

        for (int i = 0; i < bean.getTabs().size(); i++) {
            MessageCenterTabBean.TabsBean tabsBean = bean.getTabs().get(i);
            switch (tabsBean.getId()) {
                case 0:
                    mTitles.add(tabsBean.getName());
                    fragments.add(NewNotificationFragment.newInstance("" + tabsBean.getId()));
                    break;
                case 1:
                case 2:
                    mTitles.add(tabsBean.getName());
                    fragments.add(NewReplyCommentsFragment.newInstance("" + tabsBean.getId()));
                    break;
            }
        }

        // On later loads the adapter already holds this same fragments list, which was just
        // refilled, so it only needs notifying.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();

        } else {
            // First load: the adapter is set on the pager before the tab layout is bound to it,
            // and the first tab is selected.
            pagerAdapter=new TabListPageFragmentStateAdapter(getSupportFragmentManager(),fragments,mTitles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            tabLayout.setCurrentTab(0);
        }
        // Badges are set after the tabs exist. The index i counts every entry in bean.getTabs().
        for (int i = 0; i < bean.getTabs().size(); i++) {
            MessageCenterTabBean.TabsBean tabsBean = bean.getTabs().get(i);

            // The unread count arrives as a string and is parsed as an int. A badge is shown only
            // when the count is above zero.
            if(Integer.parseInt(tabsBean.getUnread())>0){
                tabLayout.showMsg(i,Integer.parseInt(tabsBean.getUnread()));
            }
        }
    }


    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
    }

    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_message_center, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("消息中心");
        tabPresenter = new CommunityModelImpl(this);
        loadTabs();
    }

    @Override
    protected void initPresenters() {
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        viewPager=findViewById(R.id.mViewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is reported under one event code and every other page under the other.
                if (position == 0) {
                    UmengEventReporter.reportEvent(getContext(), "C0906003");
                } else {
                    UmengEventReporter.reportEvent(getContext(), "C0906004");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores null events. Otherwise passes the event's enabled flag and text to every page in
     * fragments.
     */
    @Subscribe
    public void onEvents(FollowStateEvent event) {
        if (event == null) {
            return;
        }
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                NewReplyCommentsFragment fragment = (NewReplyCommentsFragment) fragments.get(i);
                fragment.updateFollowState(event.getEnabled(),event.getText());
            }
        }
    }


    /**
     * Fetches the tab list. On error nothing changes, so on a first load the pager stays without
     * pages.
     */
    private void loadTabs() {
        tabPresenter.getMessageCenterTabs(new DataCallback<MessageCenterTabBean>() {
            @Override
            public void onSuccess(MessageCenterTabBean bean) {
                populateTabs(bean);
            }
            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }
}
