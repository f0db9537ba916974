/*
 * Inflates a tab made of an icon, a label and a subscript badge, then fills it from a TabConfig
 * passed to initData. When the config has no NewTabViewBean, the icon and label come from local
 * resource ids. Otherwise the icon is loaded from the bean's URL through ImageLoadHelper, and the
 * bean is kept for getNewTabViewBean. TabConfig carries the per-tab settings: index, resource ids,
 * target class, bean and fragment. All constructors call initView first, so the child-view fields
 * are set before any other method uses them.
 */
package com.ralvevel.hk.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.NewTabViewBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;

import callback.FragmentCallback;

public class TabView extends RelativeLayout {
    private ImageView      mTabImg;
    private TextView       mTabLabel;
    private ImageView      mSubscript;
    private NewTabViewBean newTabViewBean;

    public TabView(Context context) {
        super(context);
        initView(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view makes the inflated children part of this RelativeLayout, which is
        // why the findViewById calls below on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_tab_view, this, true);
        mTabImg = findViewById(R.id.mTabImg);
        mTabLabel = findViewById(R.id.mTabLabel);
        mSubscript = findViewById(R.id.mSubscript);
    }

    public void initData(TabConfig tabConfig) {
        // The bean decides the source. With no bean, iconRes becomes the icon background and
        // textRes the label. The bean is stored only in the else branch, so a later call without a
        // bean keeps the previously stored one.
        if (tabConfig.tabViewBean == null) {
            mTabImg.setBackgroundResource(tabConfig.iconRes);
            mTabLabel.setText(tabConfig.textRes);
        } else {
            ImageLoadHelper.loadRoundedPlain(tabConfig.tabViewBean.getUnSeleteUrl(), getContext(), mTabImg);
            mTabLabel.setText(tabConfig.tabViewBean.getTabName());
            newTabViewBean = tabConfig.tabViewBean;
        }
        // This runs in both branches, so colorRes must name a color state list resource.
        // Constructors without a colorRes argument leave it at 0.
        ColorStateList color = getContext().getResources().getColorStateList(tabConfig.colorRes);
        if (color != null) {
            mTabLabel.setTextColor(color);
        }
    }


    /**
     * Plain holder with public fields. Each constructor sets a different subset, and fields left
     * unset stay 0 or null.
     */
    public static class TabConfig {
        public int                                tabIndex;
        public int                                iconRes;
        public int                                textRes;
        public int                                colorRes;
        public int                                extra;
        public Class<? extends FragmentCallback> targetClass;
        public NewTabViewBean                     tabViewBean;
        public BaseFragment                       fragment;

        /**
         * Of the constructors, only this one sets extra.
         */
        public TabConfig(int tabIndex, int iconRes, int textRes, int colorRes, int extra, Class<? extends FragmentCallback> target) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.colorRes = colorRes;
            this.extra = extra;
            this.targetClass = target;
            this.tabIndex = tabIndex;
        }

        public TabConfig(int tabIndex, int iconRes, int textRes) {
            this.tabIndex = tabIndex;
            this.iconRes = iconRes;
            this.textRes = textRes;
        }

        public TabConfig(int tabIndex, int iconRes, int textRes, Class<? extends FragmentCallback> targetClass) {
            this.tabIndex = tabIndex;
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.targetClass = targetClass;
        }

        public TabConfig(int tabIndex, int iconRes, int textRes, int colorRes, Class<? extends FragmentCallback> target) {
            this.tabIndex = tabIndex;
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.colorRes = colorRes;
            this.targetClass = target;
        }

        /**
         * Of the constructors, only this one sets tabViewBean and fragment, which makes initData
         * take the URL-loading branch.
         */
        public TabConfig(int tabIndex, int iconRes, int textRes, int colorRes, Class<? extends FragmentCallback> target, NewTabViewBean tabViewBean, BaseFragment fragment) {
            this.tabIndex = tabIndex;
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.colorRes = colorRes;
            this.targetClass = target;
            this.tabViewBean = tabViewBean;
            this.fragment = fragment;
        }


    }

    public void setSubscriptVisibility(boolean show) {
        // GONE hides the badge and also removes its layout space.
        mSubscript.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Stays null until initData receives a config whose tabViewBean is not null.
     */
    public NewTabViewBean getNewTabViewBean() {
        return newTabViewBean;
    }

    public void notifyDataChanged(int index) {

    }

    /**
     * Gives callers direct access to the icon view inflated in initView.
     */
    public ImageView getmTabImg() {
        return mTabImg;
    }
}
