/*
 * Builds a teacher's tabbed home page, where the tag list passed in the arguments decides which
 * list fragments become ViewPager pages and tab titles. lazyLoad reads the teacher id, the tags
 * and a new-video count. It creates one page per supported tag type, connects the adapter to
 * SlidingTabLayout and selects the first tab. When the count is non-zero, a NiftyNotificationView
 * banner appears in headerLayout. animHandler then grows that layout, holds it and shrinks it
 * through a chain of delayed messages.
 */
package com.ralvevel.hk.fragment.teacher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.fragment.article.TeacherHomeArticleFragment;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String teacherId;
    private List<TeacherHomeBean.TagBean> tags;
    private TabListPageFragmentAdapter pagerAdapter;
    /**
     * Filled once in lazyLoad and handed to the pager adapter together with the matching tab
     * titles.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    private RelativeLayout headerLayout;
    /**
     * Number of new videos from the arguments; a non-zero value triggers the banner.
     */
    private int newVideoCount;

    /**
     * tags is stored with a cast to Serializable, so the list passed in must be Serializable at
     * runtime, such as an ArrayList.
     */
    public static TeacherFragment newInstance(String teacherId, List<TeacherHomeBean.TagBean> tags, int newVideoCount) {
        TeacherFragment fragment = new TeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher_id", teacherId);
        bundle.putSerializable("teacher_tag", (Serializable) tags);
        bundle.putInt("new_video_count", newVideoCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the banner, then starts the header expansion with a message of code 100 and height 0
     * after 30 ms.
     */
    private void showUpdateNotice(String notice) {

        // The banner animates for 1500 ms and stays for 2000 ms, with height 48 and at most two
        // text lines.
        Configuration styleBuilder = new Configuration.Builder()
                .setAnimDuration(1500L)
                .setDispalyDuration(2000L)
                .setBackgroundColor("#FFD500")
                .setTextColor("#FF444444")
                .setIconBackgroundColor("#FFFFFFFF")
                .setTextPadding(5)
                .setViewHeight(48)
                .setTextLines(2)
                .setTextGravity(Gravity.CENTER)
                .build();

        // R.id.mLyout is the same view that setupViews binds as headerLayout, which animHandler
        // resizes.
        NiftyNotificationView.build(getActivity(), notice, Effects.flip, R.id.mLyout, styleBuilder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
        Message message = new Message();
        // arg1 carries the height to apply, so 0 starts the expansion from collapsed.
        message.arg1 = 0;
        message.what = 100;
        animHandler.sendMessageDelayed(message, 30);

    }

    // 100: 展开顶部提示栏，200: 停留后开始收起，300: 收起提示栏
    Handler animHandler = new Handler() {

        // Each message performs one step and posts the next, so the whole animation runs as a
        // chain of messages on the handler's looper.
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 100) {
                // The expansion adds 10 every 30 ms, so heights 0, 10 and so on up to 80 are
                // applied. The message carrying 90 stops the growth and schedules the collapse
                // 2000 ms later, so the height peaks at 80.
                if (msg.arg1 >= 90) {
                    animHandler.sendEmptyMessageDelayed(200, 2000);

                    return;
                }
                ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
                layoutParams.height = msg.arg1;
                headerLayout.setLayoutParams(layoutParams);
                Message message = new Message();
                message.arg1 = msg.arg1 + 10;
                message.what = 100;
                animHandler.sendMessageDelayed(message, 30);
            } else if (msg.what == 200) {

                Message message = new Message();
                // The collapse starts from height 90 after 5 ms.
                message.arg1 = 90;
                message.what = 300;
                animHandler.sendMessageDelayed(message, 5);

            } else if (msg.what == 300) {
                // The collapse subtracts 2 every 3 ms, so heights 90, 88 and so on down to 0 are
                // applied. The message carrying -2 ends the chain, leaving the height at 0.
                if (msg.arg1 < 0) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
                layoutParams.height = msg.arg1;
                headerLayout.setLayoutParams(layoutParams);

                Message message = new Message();
                message.arg1 = msg.arg1 - 2;
                message.what = 300;
                animHandler.sendMessageDelayed(message, 3);


            }
        }
    };

    @Override
    protected void lazyLoad() {

        if (getArguments() != null) {
            teacherId = getArguments().getString("teacher_id");
            // getInt returns 0 when the key is absent, and then no banner is shown.
            newVideoCount = getArguments().getInt("new_video_count");
            // lazyLoad requires "teacher_tag" to be present whenever arguments exist, because
            // tags is read with no null check.
            tags = (List<TeacherHomeBean.TagBean>) getArguments().getSerializable("teacher_tag");
            List<String> tabData = new ArrayList<>();
            // Only tags of types 0, 2, 3 and 4 add a page, and a tab title is added only together
            // with its page, so titles and pages line up.
            for (int i = 0; i < tags.size(); i++) {
                int type = tags.get(i).getType();
                if (type == 0) {
                    pageFragments.add(TeacherVipFragment.newInstance(teacherId));
                }
                if (type == 2) {
                    pageFragments.add(TeacherHomeArticleFragment.newInstance(teacherId));
                }
                if (type == 3) {
                    pageFragments.add(TeacherShortVideoFragment.newInstance(teacherId));
                }
                if (type == 4) {
                    pageFragments.add(TeacheLiveFragment.newInstance(teacherId));
                }
                // For example, tags of types 0, 1 and 3 give two pages, titled by the first and
                // the third tag.
                if (pageFragments.size() > tabData.size()) {
                    tabData.add(tags.get(i).getName());
                }
            }
            // The child fragment manager is used so the pages belong to this fragment and not to
            // the activity.
            pagerAdapter = new TabListPageFragmentAdapter(getChildFragmentManager(), pageFragments, tabData);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            tabLayout.setCurrentTab(0);

            // The notice text joins the count with fixed text.
            if (newVideoCount != 0) {
                showUpdateNotice("\u6709" + newVideoCount + "\u4e2a\u89c6\u9891\u66f4\u65b0");
            }

        }
    }

    @Override
    protected void setupViews(View view) {
        // Only binds views; no data is read until lazyLoad runs.
        tabLayout = findView(R.id.mTabLayout);
        viewPager = findView(R.id.mViewPager);
        headerLayout = findView(R.id.mLyout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher;
    }
}
