/*
 * Shows the category VIP purchase page: a three-column grid of category cards, a summary of the
 * chosen category with its prices and privileges, and an optional advert banner. newInstance
 * stores a PayVipBean in the arguments. lazyLoad reads it back, picks the first card flagged as
 * selected, fills the summary, builds the grid and shows or hides the banner. Tapping a card
 * changes the is_selected flags in the shared classVipList, notifies the registered
 * OnClassSelectedListener and redraws the summary. Each summary refresh requests that category's
 * privileges, which replace the contents of the list behind the privilege grid.
 */
package com.ralvevel.hk.fragment.pay;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.PayClassifyListAdapter;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.PayPrivilegeBean;
import com.ralvevel.hk.bean.PayVipBean;
import com.ralvevel.hk.bean.VipGetPrivilegesBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.ProductModelImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;
import app.colorutil.NightThemeColors;

/**
 * 分类会员
 */
public class PayClassifyVipFragment extends BaseFragment {

    /**
     * These view references are assigned in setupViews and read by lazyLoad, showSelectedClass and
     * the grid binder, so they are null until setupViews has run.
     */
    private RecyclerView classRecyclerView;
    private TextView perDayText;
    private TextView priceTitleText;
    private RecyclerView privilegeRecyclerView;
    private TextView nameText;
    private TextView classCountText;
    private TextView pcPriceText;
    private RoundTextView priceTipsText;
    private RelativeLayout adContainer;
    private ImageView adImage;

    private List<PayVipBean.ClassVipListBean> classVipList=new ArrayList<>();//所有分类数据集合
    /**
     * This listener is optional; the card click handler checks it for null before notifying.
     */
    OnClassSelectedListener listener;
    /**
     * Created in lazyLoad; loadPrivileges calls it, so it must be assigned before the first
     * showSelectedClass call.
     */
    private ProductModelImpl vipModel;
    private List<PayPrivilegeBean> payPrivilegeList = new ArrayList<>();//特权
    /**
     * This is the list behind classifyAdapter; loadPrivileges clears and refills it in place so
     * the adapter keeps the same reference.
     */
    private List<VipGetPrivilegesBean.LiseBean> privileges = new ArrayList<>();
    private PayVipBean vipBean;
    private PayClassifyListAdapter classifyAdapter;
    /**
     * Used only by the advert click handler to report the advert id.
     */
    private StatsModelImpl payModel;
    /**
     * Set only in lazyLoad to the first flagged category; card taps pass the tapped bean straight
     * to showSelectedClass and leave this field unchanged.
     */
    private PayVipBean.ClassVipListBean selectedClass;

    /**
     * The count text is written before padding, so with 5 categories it reads 5; then one
     * placeholder with price -1 is appended, giving 6 cells. Each call adds at most one
     * placeholder.
     */
    private void setupClassGrid() {
        classCountText.setText(classVipList.size() + "大分类");
        if (classVipList.size() % 3 != 0) {
            PayVipBean.ClassVipListBean classVipListBean = new PayVipBean.ClassVipListBean();
            classVipListBean.setClass_name("更新中");
            classVipListBean.setName("敬请期待");
            classVipListBean.setPrice(-1);
            classVipList.add(classVipListBean);
        }
        // The grid uses three columns and reports that it cannot scroll vertically. setData
        // receives the same classVipList that the click handler changes.
        new SuperWrapperBuilder(getActivity()).setRecyclerView(classRecyclerView).setItemLayoutId(R.layout.item_pay_classify_layout).setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止 RecyclerView滚动
            }
        }).setItemDecoration(new DividerGridItemDecoration(getActivity(), NightThemeColors.getDividerColor(), 8)).addConverter("convert_commend", new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object t, int position) {
                PayVipBean.ClassVipListBean classVipListBean = (PayVipBean.ClassVipListBean) t;
                holder.setText(R.id.titlename, classVipListBean.getClass_name());
                if (classVipListBean.getPrice() < 0) {//价格为-1 时候，不可点击
                    holder.getConvertView().setEnabled(false);
                    holder.setText(R.id.pricetext, classVipListBean.getName());
                } else {
                    holder.getConvertView().setEnabled(true);//设置可点击
                    holder.setText(R.id.pricetext, classVipListBean.getPrice() + "元/年");
                }
                RoundRelativeLayout round_bg = holder.getView(R.id.bcLayout);
                LinearLayout tagLabLayout = holder.getView(R.id.tagLabLayout);
                if (classVipListBean.getIs_just_watch() == 1) {//免费试看标签
                    tagLabLayout.setVisibility(View.VISIBLE);
                } else {
                    tagLabLayout.setVisibility(View.GONE);
                }
                // Both branches set every style property because the grid reuses holders, which
                // would otherwise keep the previous card's highlight.
                if (classVipListBean.getIs_selected() == 1) {
                    holder.setTextColorRes(R.id.titlename, R.color.labelColor);
                    holder.setTextColorRes(R.id.pricetext, R.color.labelColor);
                    round_bg.getDelegate().setStrokeWidth(1.5f);
                    round_bg.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CF2F7FF));
                } else {
                    holder.setTextColorRes(R.id.titlename, R.color.textTitleColor);
                    holder.setTextColorRes(R.id.pricetext, R.color.textContentColor);
                    round_bg.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                    round_bg.getDelegate().setStrokeWidth(0.0f);
                }
                // The handler captures the position from bind time; it marks that card selected
                // and clears the flag on every other card in a single pass.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same event code goes to both the SLS log and Umeng.
                        SlsLogHelper.logAppEvent(getActivity(), "C1102003");
                        UmengEventReporter.reportEvent(getActivity(), "C1102003");
                        for (int i = 0; i < classVipList.size(); i++) {
                            if (i == position) {
                                classVipList.get(i).setIs_selected(1);
                                // The listener runs partway through the loop: the tapped bean
                                // already has is_selected 1, but cards later in the list may still
                                // hold their old flag.
                                if(listener!=null){
                                    listener.onClassSelected(v, classVipList.get(i));
                                }
                                showSelectedClass(classVipList.get(i));
                            } else {
                                classVipList.get(i).setIs_selected(0);
                            }
                        }
                        // A full refresh is needed because the previously selected card, wherever
                        // it is, must also lose its highlight.
                        classRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }).build().setData(classVipList, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_classify_vip;
    }

    /**
     * The bean is stored under "data"; lazyLoad reads it back from the same key.
     */
    public static PayClassifyVipFragment newInstance(PayVipBean vipBean) {
        PayClassifyVipFragment payClassifyVipFragment = new PayClassifyVipFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", vipBean);
        payClassifyVipFragment.setArguments(bundle);
        return payClassifyVipFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This always forwards false, whatever the caller passes, so the base class never receives
        // a true visible hint.
        super.setUserVisibleHint(false);
    }

    @Override
    protected void lazyLoad() {
        // Both casts require the host context to implement ErrorHandler; otherwise a
        // ClassCastException is thrown here.
        vipModel = new ProductModelImpl((ErrorHandler) getContext());
        payModel = new StatsModelImpl((ErrorHandler) getActivity());
        if (getArguments() != null) {
            vipBean = (PayVipBean) getArguments().getSerializable("data");
            // addAll copies references, so the flag changes made by the click handler also show on
            // the bean objects held by vipBean.
            classVipList.addAll(vipBean.getClass_vip_list());
            // The first card with is_selected equal to 1 wins; later flagged cards are ignored.
            for (int i = 0; i < classVipList.size(); i++) {
                if(classVipList.get(i).getIs_selected()==1){
                    selectedClass=classVipList.get(i);
                    break;
                }
            }
            // If no card was flagged, selectedClass is null and showSelectedClass returns without
            // filling the summary or requesting privileges.
            showSelectedClass(selectedClass);
            setupClassGrid();
            showAdvertise(vipBean);
        }
        // The privilege callbacks started through showSelectedClass call classifyAdapter, which is
        // only assigned here; it wraps the privileges list that those callbacks refill.
        classifyAdapter = new PayClassifyListAdapter(getContext(), privileges);
        privilegeRecyclerView.setAdapter(classifyAdapter);
    }

    private void showAdvertise(final PayVipBean bean) {
        // The banner appears only when the advertise block exists and its is_show flag equals 1;
        // any other value hides the container with GONE.
        if (bean.getAdvertises() != null && bean.getAdvertises().getClass_vip_list().getIs_show() == 1) {
            adContainer.setVisibility(View.VISIBLE);
            // The placeholder image shows while Glide loads the advert, and DiskCacheStrategy.ALL
            // keeps the loaded image in the disk cache.
            RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.banner_empty);
            Glide.with(getContext()).load(bean.getAdvertises().getClass_vip_list().getImg_url()).apply(options).into(adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the shared static AppConstants field before reporting the advert id and
                    // opening the advert's redirect target.
                    AppConstants.VALUE_ZERO_STRING_H3 = "5";
                    payModel.getFileInfo(bean.getAdvertises().getClass_vip_list().getAd_id());
                    UmengEventReporter.reportEvent(getActivity(), "C1106001");
                    H5JumpHelper.startActivityFromH5(getContext(), bean.getAdvertises().getClass_vip_list().getRedirect_package());
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the summary panel from one category and then reloads the privilege grid for its
     * vip_type; a null category leaves everything unchanged.
     */
    private void showSelectedClass(PayVipBean.ClassVipListBean selectedClass) {
        if (selectedClass == null) {
            return;
        }
        if (StringUtils.isNotEmpty(selectedClass.getPc_price())) {
            pcPriceText.setVisibility(View.VISIBLE);
            // OR-ing keeps the paint's existing flags and adds strike-through, so the old price
            // appears crossed out.
            pcPriceText.getPaint().setFlags(pcPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            pcPriceText.setText(selectedClass.getPc_price());
        } else {
            // INVISIBLE keeps the view's space, so the layout does not shift when switching
            // between categories with and without an old price.
            pcPriceText.setVisibility(View.INVISIBLE);
        }

        nameText.setText(selectedClass.getName());
        // Appending "" turns the value into a String for setText.
        priceTitleText.setText(selectedClass.getPrice_title() + "");
        perDayText.setText(selectedClass.getPer_day());
        if (StringUtils.isNotEmpty(selectedClass.getPrice_tips())) {
            priceTipsText.setVisibility(View.VISIBLE);
            priceTipsText.setText(selectedClass.getPrice_tips());
        } else {
            priceTipsText.setVisibility(View.INVISIBLE);
        }
        // The vip type is sent as a string request parameter.
        loadPrivileges(selectedClass.getVip_type() + "");
    }

    @Override
    protected void setupViews(View view) {
        classRecyclerView = (RecyclerView) findView(R.id.classRecyclerView);
        perDayText = (TextView) findView(R.id.classReText);
        priceTitleText = (TextView) findView(R.id.classPriceText);
        privilegeRecyclerView = (RecyclerView) findView(R.id.privilegeRecyclerView);
        nameText = (TextView) findView(R.id.classNameText);
        classCountText = (TextView) findView(R.id.classNumText);
        pcPriceText = (TextView) findView(R.id.pcText);
        priceTipsText = (RoundTextView) findView(R.id.classOnlyText);
        adContainer = (RelativeLayout) findView(R.id.adContainer);
        adImage = (ImageView) findView(R.id.ad_img);
        // The privilege grid also uses three columns and reports that it cannot scroll vertically.
        privilegeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止 RecyclerView滚动
            }
        });
        privilegeRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 12));
    }

    /**
     * Requests the privileges for a vip type and replaces the privileges list in place. An error
     * only clears the list, so the previous category's privileges do not stay on screen.
     */
    private void loadPrivileges(String vipType) {
        vipModel.getVipPrivileges(vipType, new DataCallback<VipGetPrivilegesBean>() {
            @Override
            public void onSuccess(VipGetPrivilegesBean data) {
                privileges.clear();
                privileges.addAll(data.getList());
                classifyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String errorMsg) {
                privileges.clear();
                classifyAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Lets the host react to a category tap; it receives the tapped card view and its bean.
     */
    public interface OnClassSelectedListener {
        void onClassSelected(View view, PayVipBean.ClassVipListBean classVipListBean);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications because the click handler
     * checks for null.
     */
    public void setOnClassSelectedListener(OnClassSelectedListener listener) {
        this.listener=listener;
    }
}
