package com.ralvevel.hk.widget.tab.FlycoTabLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.bean.TrainingTabBean;

import java.util.List;

/** Tab strip of the training camp days: each tab shows the weekday over the date, greyed when the bean says so. */
public class SlidingTrainingCampTabLayout extends SlidingTabLayout {
    private List<TrainingTabBean> tabBeans;

    public SlidingTrainingCampTabLayout(Context context) {
        super(context);
    }

    public SlidingTrainingCampTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp, List<TrainingTabBean> tabBeans) {
        this.tabBeans = tabBeans;
        setViewPager(vp);
    }

    @Override
    protected void bindTitle(int position, TextView titleView, String title) {
        if (tabBeans == null || position >= tabBeans.size()) {
            super.bindTitle(position, titleView, title);
            return;
        }
        TrainingTabBean bean = tabBeans.get(position);
        titleView.setText(bean.getTitle() + "\n" + bean.getDate());
    }

    @Override
    protected void updateTabStyles() {
        super.updateTabStyles();
        if (tabBeans == null) {
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount() && i < tabBeans.size(); i++) {
            if (tabBeans.get(i).isIsgray()) {
                TextView title = tabsContainer.getChildAt(i).findViewById(com.ralvevel.hk.R.id.tv_tab_title);
                title.setTextColor(Color.parseColor("#FFC0C4CC"));
            }
        }
    }
}
