/*
 * Builds the VIP purchase screen. It reads a class type and a button type from its arguments, asks
 * whether the user already holds lifelong VIP, loads the pay page data, and builds one pager tab
 * (classified, site-wide or lifelong) for each entry of the returned tab list. The shared vipType
 * field holds the VIP type the pay button will send. It is set from the page type in bindVipData,
 * reset on each page swipe, and changed when a class is picked in the classified tab through
 * onClassSelected. Tapping pay needs a login and a checked agreement box, logs analytics, and
 * opens the payment confirmation screen with vipType. The views found in setupViews are used by
 * both afterViewCreated and lazyLoad, so they must be bound before either runs.
 */
package com.ralvevel.hk.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.PayFragmentAdapter;
import com.ralvevel.hk.animator.TranslateXAnimator;
import com.ralvevel.hk.bean.LifelongVipBean;
import com.ralvevel.hk.bean.PayVipBean;
import com.ralvevel.hk.config.EventKeys;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.pay.PaymentConfirmationActivity;
import com.ralvevel.hk.controller.user.vip.UpgradeVipActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import com.ralvevel.hk.net.DataCallback;
import api.ErrorHandler;

public class PayFragment extends BaseFragment implements View.OnClickListener, PayClassifyVipFragment.OnClassSelectedListener {


    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;

    private PayFragmentAdapter pagerAdapter;

    private List<String> tabTitles = new ArrayList<>();

    private List<Fragment> tabFragments = new ArrayList<>();

    /**
     * Tab descriptors from the server, in pager order. This stays null until loadPayVipData
     * succeeds, and onPageSelected checks for null before indexing it.
     */
    private List<PayVipBean.TabListBean> tabList;

    private Toolbar toolbar;

    private TextView titleText;

    private RoundLinearLayout payButton;

    private RelativeLayout upgradeLayout;

    private CheckBox agreementCheckBox;

    private TextView agreementButton;

    private LoadingView loadingView;


    /**
     * Created in lazyLoad, and both requests go through it, so neither load may start before
     * lazyLoad sets it.
     */
    private UserApiImpl presenter;

    /**
     * Set from the lifelong-VIP response. On a pay tap it only adds a toast; the payment screen
     * opens either way.
     */
    private boolean isHighestMember;

    /**
     * 选中分类VIP的价格
     */
    public String selectedPrice = "";

    /**
     * Comes from the class_type argument. It is sent with the pay page request and compared with
     * "2", "999" and "9999" to pick the starting tab.
     */
    private String classType = "";

    /**
     * The VIP type the pay button sends. It is null until bindVipData runs, and the click handler
     * checks for that.
     */
    private String vipType;

    /**
     * 全站通vip
     */
    private String allVipType;

    /**
     * 终身vip
     * */
    private String lifelongVipType;

    /**
     * 分类vip所选择的类型
     * */
    private String selectedVipType = "";

    /**
     * 购买按钮类型
     */
    private String buttonType;

    /**
     * Pager index of the tab whose kind matches classType. It stays -1 when no tab matches and is
     * passed as is to setCurrentItem.
     */
    private int targetPageIndex = -1;

    /**
     * Index of the page being left, used in onPageSelected to log which tab the user came from. It
     * is -1 before the first page change.
     */
    private int currentPageIndex = -1;


    /* 设置购买的样式 */
    private void setPayButtonColor(int position) {

        // Position 1 and 2 and the fallback use the same color pairs that bindVipData picks for
        // page type 1, page type 2 and any other page type, so a swipe and the first load paint a
        // plan's button alike.
        RoundViewDelegate delegate = payButton.getDelegate();

        if (position == 1) {

            int startColor = ContextCompat.getColor(getContext(), R.color.CFF8A00);

            int endColor = ContextCompat.getColor(getContext(), R.color.CFFB600);

            delegate.setGradientColor(startColor, endColor);

        } else if (position == 2) {

            int startColor = ContextCompat.getColor(getContext(), R.color.C3BBDFF);

            int endColor = ContextCompat.getColor(getContext(), R.color.C1789FF);

            delegate.setGradientColor(startColor, endColor);

        } else {

            int startColor = ContextCompat.getColor(getContext(), R.color.CFF6363);

            int endColor = ContextCompat.getColor(getContext(), R.color.CFF961F);

            delegate.setGradientColor(startColor, endColor);

        }

    }

    /* 用户协议是否勾选 */
    private boolean isAgreementChecked() {

        // When the layout has no checkbox the agreement counts as accepted. An unchecked box shows
        // a tip and blocks the purchase.
        if (agreementCheckBox != null) {

            if (!agreementCheckBox.isChecked())
                ToastUtils2.showTip(getContext(), "请认真阅读《VIP会员服务协议》并同意");

            return agreementCheckBox.isChecked();

        } else return true;

    }



    /**
     * These argument keys must match the keys read in lazyLoad and showCacheVideoDialog.
     */
    public static PayFragment newInstance(String classType, String buttonType) {
        PayFragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_type", classType);
        bundle.putString("button_type", buttonType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores from_main, which lazyLoad reads into viewState. Fragments built by the other
     * factories read it back as 0, because Bundle.getInt returns 0 for a missing key.
     */
    public static PayFragment newInstanceFromMain(String classType, String buttonType, int fromMain) {
        PayFragment payFragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_type", classType);
        bundle.putString("button_type", buttonType);
        bundle.putInt("from_main", fromMain);
        payFragment.setArguments(bundle);
        return payFragment;
    }


    /**
     * isDownLoad must hold the exact string "isDownLoad" for showCacheVideoDialog to show its
     * dialog. Any other value, or none, skips it.
     */
    public static PayFragment newInstanceForDownload(String classType, String buttonType, String isDownLoad) {
        PayFragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_type", classType);
        bundle.putString("button_type", buttonType);
        bundle.putString("isDownLoad", isDownLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    /* 绑定VIP数据 */
    private void bindVipData(PayVipBean data) {

        // The network callback can arrive after the fragment has been detached. Past this point
        // getChildFragmentManager and getContext need an attached fragment.
        if (!isAdded()) return;

        // tabFragments and tabTitles were filled in loadPayVipData just before this call, in tab
        // list order, so the adapter sees the finished lists.
        pagerAdapter = new PayFragmentAdapter(getChildFragmentManager(), tabFragments, tabTitles);

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);

        tabLayout.showMsg(1, 0);

        // 是否展示会员升级
        if (data.getCan_upgrade() == 1) upgradeLayout.setVisibility(View.VISIBLE);
        else upgradeLayout.setVisibility(View.INVISIBLE);

        // Concatenating with "" gives the string form, so onClick can compare the type with
        // vipType using equals.
        allVipType = data.getAll_vip_data().getVip_type() + "";

        lifelongVipType = data.getLifelong_all_vip_data().getVip_type() +"";

        // The first class entry flagged is_selected becomes the classified tab's default. If no
        // entry is flagged, selectedPrice and selectedVipType keep their empty defaults.
        for (int i = 0; i < data.getClass_vip_list().size(); i++) {

            if (data.getClass_vip_list().get(i).getIs_selected() == 1) {

                selectedPrice = data.getClass_vip_list().get(i).getPrice() + "";

                selectedVipType = data.getClass_vip_list().get(i).getVip_type() + "";

                break;

            }

        }

        RoundViewDelegate delegate = payButton.getDelegate();

        // Page type 1 starts on the site-wide plan, 2 on the classified plan, and anything else on
        // the lifelong plan. The pager index comes from classType, not from the page type.
        if (data.getPage_type() == 1) {

            vipType = allVipType + "";

            viewPager.setCurrentItem(targetPageIndex);

            int startColor = ContextCompat.getColor(getContext(), R.color.CFF8A00);

            int endColor = ContextCompat.getColor(getContext(), R.color.CFFB600);

            delegate.setGradientColor(startColor, endColor);

        } else if (data.getPage_type() == 2) {

            vipType = selectedVipType;

            viewPager.setCurrentItem(targetPageIndex);

            int startColor = ContextCompat.getColor(getContext(), R.color.C3BBDFF);

            int endColor = ContextCompat.getColor(getContext(), R.color.C1789FF);

            delegate.setGradientColor(startColor, endColor);

        } else {

            vipType = lifelongVipType +"";

            viewPager.setCurrentItem(targetPageIndex);

            int startColor = ContextCompat.getColor(getContext(), R.color.CFF6363);

            int endColor = ContextCompat.getColor(getContext(), R.color.CFF961F);

            delegate.setGradientColor(startColor, endColor);

        }

        showCacheVideoDialog();

    }

    /* 从下载入口进入时提示缓存视频为VIP特权 */
    private void showCacheVideoDialog() {

        String isDownload = getArguments().getString("isDownLoad");

        if (!"isDownLoad".equals(isDownload)) return;

        // The dialog hides its buttons, and both callbacks only dismiss it.
        AgreementDialog dialog = new AgreementDialog(getActivity(), new TranslateXAnimator());

        dialog.setMessage("缓存视频是分类SVIP、 全站通VIP用户的特权哦~")
                .setPositiveText("我知道了")
                .setHideButtons(true)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();

                    }
                }).show();
    }


    @Override
    public void onClassSelected(View view, PayVipBean.ClassVipListBean data) {

        // Called by the classified tab when a class is tapped. Writing selectedVipType as well
        // keeps that choice when the user swipes away and back, since onPageSelected restores
        // vipType from it.
        selectedPrice = data.getPrice() + "";

        vipType = selectedVipType = data.getVip_type() + "";

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        titleText.setText("VIP会员");

        // The host context is cast to ErrorHandler, so the host activity must implement it or this
        // throws ClassCastException.
        presenter = new UserApiImpl((ErrorHandler) getContext());

        loadingView.notifyDataChanged(LoadingView.State.ing);

        classType = getArguments().getString("class_type");

        buttonType = getArguments().getString("button_type");

        viewState = getArguments().getInt("from_main");

        loadLifelongVip();

        updateViewVisibility();

        loadPayVipData();

    }


    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();

        payButton.setOnClickListener(this);

        upgradeLayout.setOnClickListener(this);

        agreementButton.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A swipe made before the pay data arrives has no descriptors to read, so it
                // changes neither vipType nor the button.
                if (tabList == null) return;

                // The handler dispatches on the tab's index key rather than its position, so the
                // server's tab order doesn't change which plan gets selected.
                PayVipBean.TabListBean data = tabList.get(position);

                if ("class_vip_list".equals(data.getIndex())) {

                    SlsLogHelper.logAppEvent(getActivity(), "U1102");

                    // currentPageIndex still holds the page being left, compared here against the
                    // fixed positions 0, 1 and 2. For example, a swipe from position 1 onto the
                    // classified tab logs the first event.
                    if (currentPageIndex == 1) {

                        SlsLogHelper.logAppEvent(getActivity(), "C1101004");

                    } else if (currentPageIndex == 0) {

                        SlsLogHelper.logAppEvent(getActivity(), "C1104004");

                    }

                    // Restores the class last picked in that tab rather than a fresh default.
                    vipType = selectedVipType;

                    setPayButtonColor(2);

                    UmengEventReporter.reportEvent(getContext(), "C1102001");

                }

                if ("all_vip_data".equals(data.getIndex())) {

                    SlsLogHelper.logAppEvent(getActivity(), "U1101");

                    if (currentPageIndex == 2) {

                        SlsLogHelper.logAppEvent(getActivity(), "C1102005");

                    } else if (currentPageIndex == 0) {

                        SlsLogHelper.logAppEvent(getActivity(), "C1104003");

                    }

                    vipType = allVipType;

                    setPayButtonColor(1);

                    UmengEventReporter.reportEvent(getActivity(), "C1101001");

                }

                if ("lifelong_all_vip_data".equals(data.getIndex())) {

                    SlsLogHelper.logAppEvent(getActivity(), "U1104");

                    if (currentPageIndex == 1) {

                        SlsLogHelper.logAppEvent(getActivity(), "C1101003");

                    } else if (currentPageIndex == 2) {

                        SlsLogHelper.logAppEvent(getActivity(), "C1102004");

                    }

                    vipType = lifelongVipType;

                    setPayButtonColor(3);

                    UmengEventReporter.reportEvent(getActivity(), "C1103001");

                }

                // Updated last, so the branches above still see the previous page.
                currentPageIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void setupViews(View view) {
        loadingView = (LoadingView) findView(R.id.mLoadingView);
        viewPager = (ViewPager) findView(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findView(R.id.tab_layout);
        toolbar = (Toolbar) findView(R.id.appbar_layout_toolbar);
        titleText = (TextView) findView(R.id.mTitleText);
        payButton = (RoundLinearLayout) findView(R.id.mPayBt);
        upgradeLayout = (RelativeLayout) findView(R.id.upGradeLayout);
        agreementCheckBox = (CheckBox) findView(R.id.mCheckBox);
        agreementButton = (TextView) findView(R.id.mAgreementBtnLin);
        contentView = findView(R.id.mStatusBar);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mPayBt:

                if (MyApplication.getInstance().isLoggedIn()) {

                    // Page data has not loaded yet, so there is no VIP type to pay for.
                    if (vipType == null) return;

                    if (!isAgreementChecked()) return;

                    // The checks run in this order. If two of the three type strings are equal,
                    // for example the site-wide and lifelong types, the earlier branch is the one
                    // logged.
                    if (vipType.equals(allVipType)) {

                        SlsLogHelper.logAppEvent(getActivity(), "C1101001");

                        UmengEventReporter.reportEvent(getContext(), "C1101002");

                    }else if (vipType.equals(lifelongVipType)){

                        SlsLogHelper.logAppEvent(getActivity(), "C1104002");

                        UmengEventReporter.reportEvent(getContext(), "C1102002");

                    } else if (vipType.equals(selectedVipType)) {

                        SlsLogHelper.logAppEvent(getActivity(), "C1102002");

                        UmengEventReporter.reportEvent(getContext(), "C1103002");

                    }

                    Intent intent = new Intent(getActivity(), PaymentConfirmationActivity.class);

                    intent.putExtra("vip_type", vipType);

                    if (StringUtils.isNotEmpty(buttonType)) intent.putExtra("button_type", buttonType);

                    if (isHighestMember) ToastUtils2.showToast(getContext(), "已是最高会员不需要充值");

                    startActivity(intent);

                } else {

                    EventKeys.pendingSource = "vip_to_pay";

                    goToLogin();
                }

            break;

            case R.id.upGradeLayout:

                UmengEventReporter.reportEvent(getContext(), "C1104001");

                startActivity(new Intent(getContext(), UpgradeVipActivity.class));

            break;

            case R.id.mAgreementBtnLin:

                Intent intent = new Intent(getContext(), HtmlActivity.class);

                intent.putExtra("web_url", ApiUrls.getVipAgreementUrl());

                startActivity(intent);

            break;

        }

    }

    /* 加载终身VIP */
    private void loadLifelongVip() {

        presenter.getLifelongVip(new DataCallback<LifelongVipBean>() {
            @Override
            public void onSuccess(LifelongVipBean data) {

                // A true status marks the user as already holding the top membership.
                isHighestMember = data.isStatus();

                // 是否已经是最尊VIP
                if (isHighestMember)
                    ToastUtils2.showToast(getContext(), "已是最高会员不需要充值");

            }

            // On failure isHighestMember keeps its last value, false by default, so no
            // highest-member toast is shown.
            @Override
            public void onFailed(int code, String msg) {

            }
        });

    }


    /* 加载VIP页面数据 */

    private void loadPayVipData() {

        // classType from the arguments goes with the request, and the server's reply decides the
        // tabs, prices and page type.
        presenter.getPayVip(classType, new DataCallback<PayVipBean>() {
            @Override
            public void onSuccess(PayVipBean data) {

                loadingView.notifyDataChanged(LoadingView.State.done);

                tabList = data.getTab_list();

                // One classified-tab fragment is built per response and registered as the class
                // listener up front. It reaches the pager only if the tab list contains
                // class_vip_list.
                PayClassifyVipFragment fragment =
                        PayClassifyVipFragment.newInstance(data);

                fragment.setOnClassSelectedListener(PayFragment.this);

                // onPageSelected indexes tabList by pager position, so each tabList entry is
                // expected to carry one of the three keys and so add exactly one page.
                for (int i = 0; i < tabList.size(); i++) {

                    PayVipBean.TabListBean tabListBean = tabList.get(i);

                    if ("class_vip_list".equals(tabListBean.getIndex())) {

                        tabTitles.add("分类VIP");

                        tabFragments.add(fragment);

                        // For example, with classType "2" and tabs ordered all, class, lifelong,
                        // the classified tab at i = 1 becomes the start page.
                        if ("2".equals(classType)) targetPageIndex = i;

                    }

                    if ("all_vip_data".equals(tabListBean.getIndex())) {

                        tabTitles.add("全站通VIP");

                        tabFragments.add(PayAllVipFragment.newInstance(data));

                        if ("999".equals(classType)) targetPageIndex = i;

                    }

                    if ("lifelong_all_vip_data".equals(tabListBean.getIndex())) {

                        tabTitles.add("终身VIP");

                        tabFragments.add(PayLifeVipFragment.newInstance(data));

                        if ("9999".equals(classType)) targetPageIndex = i;

                    }


                }

               // Runs only after both lists are filled, so the adapter built there holds every
               // tab.
               bindVipData(data);

            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the loading view shows its empty state and vipType stays null, so the
                // pay button does nothing.
                loadingView.notifyDataChanged(LoadingView.State.empty);
            }

        });

    }

}
