/*
 * Builds a horizontal row of equal-width TabView children from a list of TabConfig and sends every
 * tap through setCurrentTab. setCurrentTab keeps exactly one child selected and tells the
 * OnTabChangeListener about either a new selection or a reselect. initData must run first; until
 * then setCurrentTab does nothing.
 */
package com.ralvevel.hk.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The main screen's bottom tab bar: one TabView per TabConfig, equal widths. A tap selects its tab
 * (or reports a reselect) to the OnTabChangeListener.
 */
public class TabLayout extends LinearLayout {

    private ArrayList<TabView.TabConfig> tabConfigs;
    private OnTabChangeListener listener;
    /**
     * -1 means no tab is selected yet, so the first setCurrentTab with any valid index reports a
     * selection rather than a reselect.
     */
    private int currentTab = -1;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(ArrayList<TabView.TabConfig> tabConfigs, OnTabChangeListener listener) {
        this.tabConfigs = tabConfigs;
        this.listener = listener;
        // Calling initData again drops the old tabs and the old selection, so the next tap selects
        // afresh.
        removeAllViews();
        currentTab = -1;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < tabConfigs.size(); i++) {
            TabView tabView = new TabView(getContext());
            tabView.initData(tabConfigs.get(i));
            final int index = i;
            tabView.setOnClickListener(v -> setCurrentTab(index));
            // Width 0 with weight 1 gives each tab an equal share of the row; with four tabs, each
            // gets a quarter.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setCurrentTab(int index) {
        if (tabConfigs == null || index < 0 || index >= tabConfigs.size()) {
            return;
        }
        if (index == currentTab) {
            listener.onTabReselected(index);
            return;
        }
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        listener.onTabSelected(index, tabConfigs.get(index));
    }

    public TabView getTableView(int index) {
        return (TabView) getChildAt(index);
    }

    public interface OnTabChangeListener {
        void onTabSelected(int index, TabView.TabConfig tabConfig);

        void onTabReselected(int index);
    }
}
