/*
 * Hosts one tab per short-video category, and each tab is a ClassifyShortVideoChildeFragment for
 * that tag id. setupViews creates the model and starts loadTags, whose callback rebuilds the child
 * list and tab titles from the response and connects the pager to the tab strip. A VideoTagEvent
 * from EventBus selects the tab whose tag id equals the event text. The fragment registers in
 * onCreate and unregisters in onDestroy, so it receives events only between those two calls.
 */
package com.ralvevel.hk.fragment.video.shortvideo;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.bean.ShortVideoTagsBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.ShortVideoApiImpl;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.VideoTagEvent;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 分类短视频
 */
public class ClassifyShortVideoFragment extends BaseFragment {

    private TabListPageFragmentAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Null until the tags load. onEvents ignores events while it is null or empty.
     */
    private List<ShortVideoTagsBean.TagBean> tags;
    private List<Fragment> fragments = new ArrayList<>();
    private ShortVideoApiImpl videoModel;

    public static ClassifyShortVideoFragment newInstance() {
        ClassifyShortVideoFragment fragment = new ClassifyShortVideoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        // The host context must implement ErrorHandler.
        videoModel = new ShortVideoApiImpl((ErrorHandler) getContext());
        loadTags();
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

    /**
     * 切换到指定分类
     */
    @Subscribe
    public void onEvents(VideoTagEvent flagHolderV) {
        if (flagHolderV == null) {
            return;
        }
        if (flagHolderV.getEnabled()) {
            if (tags != null && tags.size() > 0) {  //从首页点击模块跳转,当前分类TAG与分类列表TagId作比较，找出当前下标
                for (int i = 0; i < tags.size(); i++) {
                    ShortVideoTagsBean.TagBean tagBean = tags.get(i);
                    // The loop does not stop at a match, so with duplicate ids the last matching
                    // tab wins. With no match the current tab stays.
                    if (flagHolderV.getText().equals(tagBean.getId())) {
                        tabLayout.setCurrentTab(i);
                    }
                }
            }
        }
    }


    /**
     * 获取短视频分类
     */
    private void loadTags() {
        videoModel.getShortVideoTags(new DataCallback<ShortVideoTagsBean>() {
            @Override
            public void onSuccess(ShortVideoTagsBean successData) {
                List<String> tabList = new ArrayList<>();
                // The children are rebuilt from scratch, so a repeated load does not add
                // duplicates.
                fragments.clear();
                tags = successData.getLists();
                for (int i = 0; i < tags.size(); i++) {
                    tabList.add(tags.get(i).getTag());
                    ClassifyShortVideoChildeFragment fragment = ClassifyShortVideoChildeFragment.newInstance(tags.get(i).getId());
                    fragments.add(fragment);
                }

                // Checked after the lists are built but before getChildFragmentManager is used,
                // since that needs the fragment to be attached.
                if (!isAdded()) {
                    return;
                }

                pagerAdapter = new TabListPageFragmentAdapter(getChildFragmentManager(), fragments, tabList);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
                tabLayout.setCurrentTab(0);
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_short_video;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }


}
