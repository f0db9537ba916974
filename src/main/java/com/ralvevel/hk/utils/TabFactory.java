/*
 * Builds the configuration for the bottom bar's middle tab. With usable server data, it fills a
 * NewTabViewBean from the icon URLs and name and picks a fragment by matching substrings of the
 * redirect class name, reading that page's parameters from the redirect list. Otherwise, including
 * for unknown names or a ReadBookMineFragment target, it falls back to the built-in read-book tab.
 * Both results use the same local drawables, label and ReadBookMineFragment class, mapped for
 * night mode.
 */
package com.ralvevel.hk.utils;

import android.text.TextUtils;

import app.colorutil.NightResourceMapper;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.bean.HomeBottomMiddleIcon;
import com.ralvevel.hk.bean.NewTabViewBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.fragment.CareerPathFragment;
import com.ralvevel.hk.fragment.NewHtmlFragment;
import com.ralvevel.hk.fragment.ReadBookMineFragment;
import com.ralvevel.hk.fragment.classify.IntroducingSoftwareFragment;
import com.ralvevel.hk.fragment.community.CommunityFragment;
import com.ralvevel.hk.fragment.pay.PayFragment;
import com.ralvevel.hk.widget.tab.TabView;

import java.util.List;

public class TabFactory {

    /** 创建默认的读书 Tab */
    public static TabView.TabConfig createDefaultTab() {
        return new TabView.TabConfig(2,
                NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_read_book_btn),
                R.string.tab_read_book,
                NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label),
                ReadBookMineFragment.class);
    }

    /** 根据服务端下发的底部中间图标创建 Tab，无法识别时返回默认 Tab */
    public static TabView.TabConfig createMiddleTab(HomeBottomMiddleIcon homeBottomMiddleIcon) {
        // A missing icon holder, icon, redirect package or class name each falls back to the
        // default tab.
        if (homeBottomMiddleIcon == null) {
            return createDefaultTab();
        }
        HomeBottomMiddleIcon.BottomMiddleIcon bottomMiddleIcon = homeBottomMiddleIcon.getBottomMiddleIcon();
        if (bottomMiddleIcon == null) {
            return createDefaultTab();
        }
        H5HandleBean h5HandleBean = bottomMiddleIcon.getRedirect_package();
        if (h5HandleBean == null || TextUtils.isEmpty(h5HandleBean.getClass_name())) {
            return createDefaultTab();
        }

        String className = h5HandleBean.getClass_name();

        NewTabViewBean tabViewBean = new NewTabViewBean();
        // The tab is marked as server controlled, and its unselected and selected icons and its
        // name are taken from the payload as given.
        tabViewBean.setServerControll(true);
        tabViewBean.setUnSeleteUrl(bottomMiddleIcon.getIcon_url());
        tabViewBean.setSeleteUrl(bottomMiddleIcon.getClick_icon_url());
        tabViewBean.setTabName(bottomMiddleIcon.getName());
        tabViewBean.setPosition(2);

        BaseFragment fragment;
        // Checks run in this order using contains, so a name that matches several substrings takes
        // the first branch it matches.
        if (className.contains("ClassifyIntroducingSoftwareActivity")) {
            String id = null;
            // Only tag_id is read. If it appears twice the last value wins, and if it is absent
            // the fragment gets a null id.
            List<H5HandleBean.ListBean> list = bottomMiddleIcon.getRedirect_package().getList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    H5HandleBean.ListBean listBean = list.get(i);
                    String parameterName = listBean.getParameter_name();
                    if ("tag_id".equals(parameterName)) {
                        id = listBean.getValue();
                    }
                }
            }
            fragment = IntroducingSoftwareFragment.newInstanceFromMain(id, 1);
        } else if (className.contains("CareerPathActivity")) {
            fragment = CareerPathFragment.newInstanceFrom(1);
        } else if (className.contains("ReadBookMineFragment")) {
            // A redirect to the read-book page itself keeps the built-in tab rather than a
            // server-controlled one.
            return createDefaultTab();
        } else if (className.contains("HtmlActivity")) {
            // web_url, open_share and trigger_name are collected here, and any one that is missing
            // is passed as null.
            String url = null;
            String open_share = null;
            String trigger_name = null;
            List<H5HandleBean.ListBean> list = bottomMiddleIcon.getRedirect_package().getList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    H5HandleBean.ListBean listBean = list.get(i);
                    String parameterName = listBean.getParameter_name();
                    if ("web_url".equals(parameterName)) {
                        url = listBean.getValue();
                    }
                    if ("open_share".equals(parameterName)) {
                        open_share = listBean.getValue();
                    }
                    if ("trigger_name".equals(parameterName)) {
                        trigger_name = listBean.getValue();
                    }
                }
            }
            fragment = NewHtmlFragment.newInstanceFromMain(url, open_share, trigger_name, 1);
        } else if (className.contains("PayActivity")) {
            String amount = null;
            String button_type = null;
            List<H5HandleBean.ListBean> list = bottomMiddleIcon.getRedirect_package().getList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    H5HandleBean.ListBean listBean = list.get(i);
                    String parameterName = listBean.getParameter_name();
                    if ("class_type".equals(parameterName)) {
                        // The class_type value is passed in the amount slot of the pay fragment
                        // factory.
                        amount = listBean.getValue();
                    }
                    if ("button_type".equals(parameterName)) {
                        button_type = listBean.getValue();
                    }
                }
            }
            fragment = PayFragment.newInstanceFromMain(amount, button_type, 1);
        } else if (className.contains("CommunityActivity")) {
            fragment = CommunityFragment.newInstance(1);
        } else {
            // An unrecognised class name falls back to the default tab, and the bean filled above
            // is discarded.
            return createDefaultTab();
        }

        // This uses the same base resources as the default tab, plus the server bean and the
        // fragment instance built above.
        return new TabView.TabConfig(2,
                NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_read_book_btn),
                R.string.tab_read_book,
                NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label),
                ReadBookMineFragment.class,
                tabViewBean,
                fragment);
    }
}
