/*
 * Runs a three-step newcomer guide, with one fragment per step in a pager that cannot be swiped,
 * so the user moves on mainly when a step reports that it is finished. initData builds the steps
 * and relies on the pager and tab layout that initView found. Finishing the first step selects tab
 * 1 and finishing the second selects tab 2. Finishing the third starts the main screen and closes
 * this guide.
 */
package com.ralvevel.hk.controller.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.welcome.NewcomerGuideoOneFragment;
import com.ralvevel.hk.fragment.welcome.NewcomerGuideoThreeFragment;
import com.ralvevel.hk.fragment.welcome.NewcomerGuideoTwoFragment;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.widget.NoSlidingViewPager;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AppNewcomerGuideActivity extends BaseActivity {

    private NoSlidingViewPager viewPager;//不可以左右滑动
    private SlidingTabLayout tabLayout;
    /**
     * Order matters: each fragment's index in this list is its tab and pager position, and it must
     * line up with the titles array.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds one label per fragment, in the same order, so its length must stay equal to the number
     * of fragments added in initData.
     */
    private String  titles[] = {"VIP教程","直播","读书"};
    private TabPageFragmentAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
    setContentView(R.layout.activity_app_newcomer_guide);
    }

    @Override
    protected void initView() {
        viewPager = (NoSlidingViewPager) findView(R.id.mViewPager);
        // With swiping off, step changes come from the finish listeners below selecting tabs on
        // the bound tab layout.
        viewPager.setPagingEnabled(false);
        tabLayout = (SlidingTabLayout) findView(R.id.mSlidingTabLayout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        // The index passed to each step equals the pager position it is added at.
        NewcomerGuideoOneFragment oneFragment = NewcomerGuideoOneFragment.newInstance(0);
        NewcomerGuideoTwoFragment twoFragment = NewcomerGuideoTwoFragment.newInstance(1);
        NewcomerGuideoThreeFragment threeFragment = NewcomerGuideoThreeFragment.newInstance(2);

        oneFragment.setOnFinishListener(new NewcomerGuideoOneFragment.GuideOneFinishListener() {
            @Override
            public void onFinish() {

                tabLayout.setCurrentTab(1);

            }
        });
        twoFragment.setOnFinishListener(new NewcomerGuideoTwoFragment.GuideTwoFinishListener() {
            @Override
            public void onFinish() {
                tabLayout.setCurrentTab(2);
            }
        });
        threeFragment.setOnFinishListener(new NewcomerGuideoThreeFragment.GuideThreeFinishListener() {
            @Override
            public void onFinish() {
                // Starts MainActivity and finishes this activity.
                Intent intent=new Intent(getActivityContext(), MainActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so pressing back on the main
                // screen does not return here.
                finish();
            }
        });

        fragments.add(oneFragment);
        fragments.add(twoFragment);
        fragments.add(threeFragment);



        adapter = new TabPageFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // This runs after setAdapter so that the tab layout can build its tabs from the adapter's
        // pages and titles.
        tabLayout.setViewPager(viewPager);

    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }


    @Override
    protected void onDestroy() {
        // Removes this activity from ActivityStack before the base teardown runs.
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }


}
