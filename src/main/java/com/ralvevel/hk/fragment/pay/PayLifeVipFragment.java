/*
 * Shows the lifelong-VIP tab of the purchase screen from a PayVipBean passed in its arguments. It
 * binds the plan name and price texts, a fixed grid of nine privileges, a grid of upcoming classes
 * and an optional advertisement banner. lazyLoad reads the bean and, only when it is present,
 * binds the price info, the privileges and the ad in that order. A banner tap passes the ad id to
 * the StatsModelImpl created in lazyLoad and then jumps to the banner's target.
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

public class PayLifeVipFragment extends BaseFragment {

    private TextView lifePriceText;

    private RecyclerView classRecyclerView;

    private RecyclerView courseRecyclerView;

    private TextView pcPriceText;

    private TextView nameText;

    private RoundTextView onlyAppText;

    private TextView tipsText;

    private PayVipBean data;

    private List<PayPrivilegeBean> privilegeList = new ArrayList<>();

    private RelativeLayout adLayout;

    private ImageView adImage;

    private StatsModelImpl presenter;


    /**
     * putSerializable only accepts a Serializable, so PayVipBean must implement Serializable to be
     * passed this way.
     */
    public static PayLifeVipFragment newInstance(PayVipBean data) {
        PayLifeVipFragment fragment = new PayLifeVipFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }


    /* 设置广告 */
    private void bindAdvertise(PayVipBean data) {

        // The banner shows only when an advertisement block exists and its lifelong entry has
        // is_show equal to 1. Otherwise the layout is removed with GONE and takes no space.
        if (data.getAdvertises() != null && data.getAdvertises().getLifelong_all_vip_data().getIs_show() == 1) {

            adLayout.setVisibility(View.VISIBLE);

            RequestOptions options = new RequestOptions().fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.banner_empty);

            Glide.with(getContext()).load(data.getAdvertises().getLifelong_all_vip_data().getImg_url())
                    .apply(options).into(adImage);

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sets the shared ad click source before the stats call and the jump, so code
                    // that reads AppConstants.adClickSource afterwards sees this banner's value.
                    AppConstants.adClickSource = "5";

                    presenter.getFileInfo(data.getAdvertises().getLifelong_all_vip_data().getAd_id());

                    UmengEventReporter.reportEvent(getActivity(), "C1106001");

                    H5JumpHelper.startActivityFromH5(getContext(), data.getAdvertises().getLifelong_all_vip_data().getRedirect_package());

                }
            });

        } else adLayout.setVisibility(View.GONE);

    }


    private void bindPriceInfo() {

        PayVipBean.LifelongAllVipDataBean priceInfo = data.getLifelong_all_vip_data();

        nameText.setText(priceInfo.getName());

        // An empty pc price hides the view with INVISIBLE, which keeps its space so the price row
        // doesn't shift.
        if (StringUtils.isNotEmpty(priceInfo.getPc_price())) {

            pcPriceText.setVisibility(View.VISIBLE);

            pcPriceText.setText(priceInfo.getPc_price());

            // OR-ing the flag keeps the paint's existing flags and adds strike-through, marking
            // the pc price as the old price.
            pcPriceText.getPaint().setFlags(pcPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else pcPriceText.setVisibility(View.INVISIBLE);

        if (StringUtils.isNotEmpty(priceInfo.getPrice_tips())) {

            onlyAppText.setVisibility(View.VISIBLE);

            onlyAppText.setText(priceInfo.getPrice_tips());

        } else onlyAppText.setVisibility(View.INVISIBLE);

        lifePriceText.setText(priceInfo.getPrice_title() +"");

    }


    /* 绑定权限 */
    private void bindPrivileges() {

        // The three arrays are read with the same index, so they must keep the same length, nine
        // entries each. The first title counts the classes in the response, so 12 classes gives
        // "12大分类无限学".
        String[] titleStrings = new String[]{data.getClass_vip_list().size() + "大分类无限学",
                "职业路径无限学", "视频+图文教程",
                "APP离线缓存", "源文件下载", "客服优先接待", "VIP标识", "作品评改教程", "周练优先点评"};

        String[] infoStrings = new String[]{"包含新增分类", "不断更新中", "多场景学习",
                "随时随地学", "边学边练", "为您解疑答惑", "更尊贵更瞩目", "专属权限", "优先提高"};

        int[] resIds = new int[]{R.drawable.ic_classificationsofinfinity_v2_2,
                R.drawable.ic_mycareer_v2_13, R.drawable.ic_video_picture_v2_2,
                R.drawable.ic_clear_v2_2, R.drawable.ic_file_v2_2, R.drawable.ic_service_v2_9,
                R.drawable.ic_vip_logo_v2_2, R.drawable.modify_assignment, R.drawable.ic_week_comment_v2_2};

        // privilegeList is appended to and never cleared, so calling bindPrivileges twice would
        // list each privilege twice.
        for (int i = 0; i < titleStrings.length; i++) {

            PayPrivilegeBean bean = new PayPrivilegeBean();
            bean.setTitle(titleStrings[i]);
            bean.setInfo(infoStrings[i]);
            bean.setResId(resIds[i]);
            privilegeList.add(bean);

        }

        // A three-column grid with vertical scrolling turned off, so the grid never scrolls by
        // itself.
        classRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        classRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 12));

        PayListAdapter payListAdapter = new PayListAdapter(getContext(), privilegeList);

        classRecyclerView.setAdapter(payListAdapter);

        // Upcoming classes go through the convert_commend converter, which casts each item to
        // String, so getComing_class must hold strings or binding throws ClassCastException.
        new SuperWrapperBuilder(getContext())
                .setRecyclerView(courseRecyclerView)
                .setItemLayoutId(R.layout.item_paylifevip_class_layout)
                .setLayoutManager(new GridLayoutManager(getContext(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                }).setItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 8))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object itemData, int position) {
                        holder.setText(R.id.infoText, (String) itemData);
                    }
                }).build().setData(data.getComing_class(),true);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_life_vip;
    }

    @Override
    protected void lazyLoad() {

        // The host activity is cast to ErrorHandler, so it must implement that interface.
        presenter = new StatsModelImpl((ErrorHandler) getActivity());

        if (getArguments() != null) {

            // Reads back the bean stored by newInstance. A fragment made without that factory has
            // no data and binds nothing.
            data = (PayVipBean) getArguments().getSerializable("data");

            if (data != null) {

                bindPriceInfo();

                bindPrivileges();

                bindAdvertise(data);

            }

        }

    }

    @Override
    protected void setupViews(View view) {
        lifePriceText = (TextView) findView(R.id.lifepricetext);
        classRecyclerView = (RecyclerView) findView(R.id.rv_class);
        courseRecyclerView = (RecyclerView) findView(R.id.cRecyclerView);
        pcPriceText = (TextView) findView(R.id.pcText);
        nameText = (TextView) findView(R.id.lifeVipNameText);
        onlyAppText = (RoundTextView) findView(R.id.onlyApp);
        tipsText = (TextView) findView(R.id.tipsText);
        adLayout = (RelativeLayout) findView(R.id.adLayout);
        adImage = (ImageView) findView(R.id.adImage);
    }

    // 始终以不可见状态交给父类处理
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }
}
