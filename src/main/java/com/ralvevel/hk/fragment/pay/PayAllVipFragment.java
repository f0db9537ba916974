/*
 * Shows the all-category VIP purchase panel from a PayVipBean passed in the fragment arguments.
 * newInstance stores the bean; lazyLoad reads it back and creates the stats model. It then calls
 * bindVipInfo to fill the name and price texts, initPrivileges to build a fixed grid of privilege
 * tiles and a grid of upcoming classes, and showAd to show an advertisement when one is flagged. A
 * click on the advertisement records a source value, calls the stats model, reports an analytics
 * event and follows the ad's redirect.
 */
package com.ralvevel.hk.fragment.pay;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.PayListAdapter;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.PayPrivilegeBean;
import com.ralvevel.hk.bean.PayVipBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import api.ErrorHandler;

/**
 * 支付时的全品类VIP
 */
public class PayAllVipFragment extends BaseFragment {

    private TextView priceTitleText;
    private TextView perDayText;
    private TextView pcPriceText;
    private RecyclerView privilegeRecycler;
    private TextView nameText;
    private RoundTextView priceTipsText;
    private TextView tipsText;
    private RecyclerView classRecycler;
    private RelativeLayout adLayout;
    private ImageView adImage;

    public static PayAllVipFragment newInstance(PayVipBean payAllVip) {
        PayAllVipFragment fragment = new PayAllVipFragment();
        Bundle args = new Bundle();
        // PayVipBean is sent as a Serializable under "data", and lazyLoad reads it back with the
        // same key.
        args.putSerializable("data", payAllVip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_all_vip;
    }

    /**
     * The bind methods called from lazyLoad use these view fields, so they rely on this method
     * having run first.
     */
    @Override
    protected void setupViews(View view) {
        priceTitleText = (TextView) findView(R.id.peicetext);
        perDayText = (TextView) findView(R.id.reText1);
        privilegeRecycler = (RecyclerView) findView(R.id.privilegeRecycler);
        pcPriceText = (TextView) findView(R.id.pcText);
        classRecycler = (RecyclerView) findView(R.id.cRecyclerView);
        nameText = (TextView) findView(R.id.allVipNameText);
        priceTipsText = (RoundTextView) findView(R.id.allOnlyText);
        tipsText = (TextView) findView(R.id.allTipsText);
        adLayout = (RelativeLayout) findView(R.id.adLayout);
        adImage = (ImageView) findView(R.id.adImage);
    }

    /**
     * initPrivileges adds nine entries here on each call and does not clear the list first.
     */
    private List<PayPrivilegeBean> privileges = new ArrayList<>();

    /**
     * Created in lazyLoad and used later by the advertisement click handler.
     */
    private StatsModelImpl vipModel;

    /**
     * 出现广告则显示，默认隐藏
     */
    private void showAd(final PayVipBean bean) {
        // The ad is hidden when there is no advertisement data or when is_show is anything other
        // than 1; for example, is_show 0 leaves the layout GONE.
        if (bean.getAdvertises() == null || bean.getAdvertises().getAll_vip_data().getIs_show() != 1) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.banner_empty);
        Glide.with(getContext()).load(bean.getAdvertises().getAll_vip_data().getImg_url()).apply(options).into(adImage);
        //设置广告的点击事件
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the click source in a shared static field before the stats call and the
                // jump run.
                AppConstants.adClickSource = "5";
                vipModel.getFileInfo(bean.getAdvertises().getAll_vip_data().getAd_id());
                UmengEventReporter.reportEvent(getActivity(), "C1106001");
                H5JumpHelper.startActivityFromH5(getContext(), bean.getAdvertises().getAll_vip_data().getRedirect_package());
            }
        });
    }

    private PayVipBean vipBean;

    /**
     * 绑定VIP信息
     */
    private void bindVipInfo() {
        // Needs vipBean to be non-null, which lazyLoad checks before calling this method.
        PayVipBean.AllVipDataBean info = vipBean.getAll_vip_data();
        nameText.setText(info.getName());
        if (StringUtils.isNotEmpty(info.getPc_price())) {
            pcPriceText.setVisibility(View.VISIBLE);
            // The OR keeps the paint's existing flags and adds strikethrough, so the list price is
            // shown crossed out.
            pcPriceText.getPaint().setFlags(pcPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            pcPriceText.setText(info.getPc_price());
        } else {
            pcPriceText.setVisibility(View.GONE);
        }
        priceTitleText.setText("" + vipBean.getAll_vip_data().getPrice_title());
        perDayText.setText(info.getPer_day());
        // Each optional text is shown only when it is non-empty; otherwise its view is GONE and
        // takes no space.
        if (StringUtils.isNotEmpty(info.getPrice_tips())) {
            priceTipsText.setVisibility(View.VISIBLE);
            priceTipsText.setText(info.getPrice_tips());
        } else {
            priceTipsText.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(info.getTips())) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(info.getTips());
        } else {
            tipsText.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化VIP特权
     */
    private void initPrivileges() {
        // The first title starts with the number of class VIP entries, so a list of 12 gives
        // "12大分类无限学".
        String[] titles = {vipBean.getClass_vip_list().size() + "大分类无限学",
                "职业路径无限学", "视频+图文教程", "APP离线缓存", "源文件下载", "客服优先接待",
                "VIP标识", "作品评改教程", "周练优先点评"};
        String[] infos = {"包含新增分类", "不断更新中", "多场景学习", "随时随地学", "边学边练", "为您解疑答惑",
                "更尊贵更瞩目", "专属权限", "优先提高"};
        int[] iconResIds = {R.drawable.ic_classificationsofinfinity_v2_2, R.drawable.ic_mycareer_v2_13, R.drawable.ic_video_picture_v2_2,
                R.drawable.ic_clear_v2_2, R.drawable.ic_file_v2_2, R.drawable.ic_service_v2_9, R.drawable.ic_vip_logo_v2_2,
                R.drawable.modify_assignment, R.drawable.ic_week_comment_v2_2};
        // The titles, infos and icon arrays are parallel, each with nine entries, and index i
        // takes one item from each to build one tile.
        for (int i = 0; i < iconResIds.length; i++) {
            PayPrivilegeBean b = new PayPrivilegeBean();
            b.setTitle(titles[i]);
            b.setInfo(infos[i]);
            b.setResId(iconResIds[i]);
            privileges.add(b);
        }
        // Three columns with vertical scrolling disabled, so the nine tiles lay out as three fixed
        // rows and the grid does not scroll by itself inside the page.
        privilegeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        privilegeRecycler.addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 12));
        PayListAdapter adapter = new PayListAdapter(getContext(), privileges);
        privilegeRecycler.setAdapter(adapter);
        //绑定课程分类
        new SuperRecyclerController<>();
        // Builds the upcoming-class grid in the same three-column, non-scrolling way. The
        // converter casts each item to String, so getComing_class must hold Strings.
        new SuperWrapperBuilder(getContext())
                .setRecyclerView(classRecycler)
                .setItemLayoutId(R.layout.item_paylifevip_class_layout)
                .setLayoutManager(new GridLayoutManager(getContext(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 8))
                .addConverter("convert_commend", new ItemConverter() {//绑定数据
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        holder.setText(R.id.infoText, (String) o);
                    }
                }).build().setData(vipBean.getComing_class(), true);

    }

    @Override
    protected void lazyLoad() {
        // The activity is cast to ErrorHandler, so the host activity must implement it.
        vipModel = new StatsModelImpl((ErrorHandler) getActivity());
        final PayVipBean bean;
        // If there are no arguments or the bean is null, the method returns before binding
        // anything and the views keep their layout defaults.
        if (getArguments() != null) {
            bean = (PayVipBean) getArguments().getSerializable("data");
        } else return;
        vipBean = bean;
        if (bean == null) return;
        bindVipInfo();
        initPrivileges();
        // Passes the same bean that was stored in vipBean.
        showAd(bean);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The incoming value is ignored, and false is passed to the base class every time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }
}
