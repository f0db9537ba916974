/*
 * Shows a bottom sheet for buying a membership plan. It holds a grid with one card per plan, two
 * payment options, an agreement link and a pay button whose label follows the checked plan. show()
 * resets the plans so the first is checked, then setupRecyclerView binds the cards. Tapping a card
 * calls selectVip, which moves the check, relabels the button and rebinds the grid; the option
 * rows, agreement link and pay button go through onClick. The plan objects come from the caller
 * and are changed in place: show() and selectVip set their checked flag, and pay sets their pay
 * type.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.liushui.textstyleplus.StyleBuilder;

import java.util.List;

public class VipPopupWindow implements View.OnClickListener {

    private Activity activity;
    private VipPopupListener listener;
    private TextView agreementView;
    private PopupWindow popupWindow;
    /**
     * Held by reference, not copied, so the checked flags and pay type written here are seen by
     * the caller. Its size sets the grid's column count.
     */
    private List<VideoDetailBean.LimitedPlaybackVipList> vipList;
    /**
     * The plan reported by pay. show() sets it to the first plan and selectVip to the tapped one.
     * With an empty list, show() sets none.
     */
    private VideoDetailBean.LimitedPlaybackVipList selectedVip;
    /**
     * The value written into the plan on pay: 1 for ZFB, 2 for WX. show() resets it to 1.
     */
    private int payType; // 使用哪一个支付
    private int selectedPayType = 1;
    private ImageView wxCheckView;
    private ImageView zfbCheckView;
    private LinearLayout zfbLayout, wxLayout;
    private RoundTextView payButton; // 支付按钮
    /**
     * Read once in the constructor, so card widths do not follow later changes in screen size.
     */
    private final int screenWidth;
    private SuperRecyclerController adapter;

    public VipPopupWindow(Activity activity, List<VideoDetailBean.LimitedPlaybackVipList> vipList) {
        this.activity = activity;
        this.vipList = vipList;
        screenWidth = ScreenUtils.getScreenWidth(activity);
    }

    /**
     * 取消弹窗
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 修改支付类型选择
     *
     * @param selectedAli  选择支付宝
     * @param selectedWeixin 选择微信
     */
    public void updatePayTypeCheck(boolean selectedAli, boolean selectedWeixin) {
        // Both flags are checked in order, so true for both ends on WX (2), and false for both
        // changes nothing. The check views must already have been found by show().
        if (selectedAli) {
            zfbCheckView.setBackgroundResource(R.drawable.pay_checkbox_ok);
            wxCheckView.setBackgroundResource(R.drawable.delete_set);
            selectedPayType = 1;
            payType = 1;
        }
        if (selectedWeixin) {
            zfbCheckView.setBackgroundResource(R.drawable.delete_set);
            wxCheckView.setBackgroundResource(R.drawable.pay_checkbox_ok);
            selectedPayType = 2;
            payType = 2;
        }
    }

    /**
     * 显示预览底部弹窗
     */
    public void show() {
        // Each call inflates fresh views and a new window, replacing the earlier references.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pay_bottom_popup_window, null);
        popupWindow = new PopupWindow(popupView);
        RecyclerView mRecyclerView = popupView.findViewById(R.id.mRecyclerView);
        wxCheckView = popupView.findViewById(R.id.WX_check);
        zfbCheckView = popupView.findViewById(R.id.ZFB_check);
        zfbLayout = popupView.findViewById(R.id.ZFB_layout);
        wxLayout = popupView.findViewById(R.id.WX_layout);
        payButton = popupView.findViewById(R.id.mPayBtn);
        agreementView = popupView.findViewById(R.id.mUserAgreement);
        // The option rows, pay button and agreement link all go to onClick, which separates them
        // by view id.
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);


        //设置窗口颜色
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Dimmed to 60%; onDismiss restores 1.0 and then notifies the listener.
        layoutParams.alpha = 0.6f;
        activity.getWindow().setAttributes(layoutParams);
        //设置弹窗的宽度和高度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置主布局
        popupWindow.setContentView(popupView);
        //设置弹窗框外部可点击
        popupWindow.setFocusable(true);
        //设置底部弹出动画
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        //设置弹窗背景颜色
        ColorDrawable drawable = new ColorDrawable();
        popupWindow.setBackgroundDrawable(drawable);
        //指定弹窗位置
        if (activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        // Runs on every dismissal, whether from dismiss() after pay, an outside touch or the back
        // key, so the listener hears about each closing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f; //这句就是设置窗口里立体区的透明度的，1.0为完全不透明
                activity.getWindow().setAttributes(layoutParams);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Clears every plan's checked flag and checks plan 0, so each show() starts on the first
        // plan whatever was chosen before. With three plans, plan 0 ends checked and plans 1 and 2
        // cleared.
        for (int i = 0; i < vipList.size(); i++) {
            VideoDetailBean.LimitedPlaybackVipList vipInfo = vipList.get(i);
            vipInfo.setChecked(false);
            if (i == 0) {
                vipInfo.setChecked(true);
                selectedVip = vipInfo;
            }
        }
        // Payment resets to 1 (ZFB) on each show, after any earlier choice.
        payType = 1;
        // The span equals the plan count, so all plans sit in a single row.
        setupRecyclerView(mRecyclerView, vipList.size());
    }



    /**
     * size is both the grid span and the divisor for the card widths computed in the converter.
     */
    private void setupRecyclerView(RecyclerView mRecyclerView, int size) {
        adapter = new SuperWrapperBuilder(activity).setRecyclerView(mRecyclerView)
                .setItemDecoration(new DividerGridItemDecoration(activity, MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 15))
                .setItemLayoutId(R.layout.pay_bottom_popup_window_item)
                .setLayoutManager(new GridLayoutManager(activity, size))
                .setConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        // The cast holds because the data bound is always vipList.
                        VideoDetailBean.LimitedPlaybackVipList itemData = (VideoDetailBean.LimitedPlaybackVipList) o;
                        RoundLinearLayout layoutView = holder.getView(R.id.mRootView);
                        int projectLeftWidth = activity.getResources().getDimensionPixelSize(R.dimen.distance_15);
                        // One card per plan across the screen width (at least two slots), with one
                        // more 15dp gap than slots. For example, two plans on a 1080px screen with
                        // 45px gaps give (1080 - 135) / 2 = 472px per card.
                        int slots = Math.max(size, 2);
                        int quadrupleItemWidth = (screenWidth - projectLeftWidth * (slots + 1)) / slots;
                        ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
                        layoutParams.width = quadrupleItemWidth;
                        layoutView.setLayoutParams(layoutParams);
                        RoundTextView mRecommendation = holder.getView(R.id.mRecommendation); //优惠Tip
                        TextView mTitle = holder.getView(R.id.mTitle); //优惠Title
                        TextView mDescription = holder.getView(R.id.mDescription); //优惠描述
                        RoundViewDelegate delegate = layoutView.getDelegate();
                        // 已选中的布局背景更改, 顶部描述更改
                        if (itemData.isChecked()) {
                            delegate.setBackgroundColor(ContextCompat.getColor(activity, R.color.CFFF0E6));
                            delegate.setStrokeColor(ContextCompat.getColor(activity, R.color.CFF8A00));
                            // Binding the checked card also writes the pay button label, so after
                            // any rebind the button matches the checked plan.
                            payButton.setText(itemData.getButton_string());
                        } else {
                            delegate.setBackgroundColor(ContextCompat.getColor(activity, R.color.translate));
                            delegate.setStrokeColor(ContextCompat.getColor(activity, R.color.CEFEFF6));
                        }
                        mTitle.setText(itemData.getName());
                        mDescription.setText(itemData.getDesc());
                        //是否显示推荐标签
                        if (TextUtils.isEmpty(itemData.getTag())) {
                            mRecommendation.setVisibility(View.GONE);
                        } else {
                            mRecommendation.setVisibility(View.VISIBLE);
                            mRecommendation.setText(itemData.getTag());
                        }
                        Resources mResources = activity.getResources();
                        TextView mPrice = holder.getView(R.id.mPrice); //价格
                        //显示价格区分字体大小
                        int drawableId = R.color.CFF8A00;
                        StyleBuilder builder = new StyleBuilder();
                        builder.addTextStyle("￥").textColor(ContextCompat.getColor(activity, drawableId)).click(null).textStyle(Typeface.BOLD).textSize(mResources.getDimensionPixelSize(R.dimen.text_size_14)).commit();
                        // Appending an empty string turns the price into text whatever its
                        // declared type.
                        builder.addTextStyle(itemData.getPrice() + "").textColor(ContextCompat.getColor(activity, drawableId)).click(null).textSize(mResources.getDimensionPixelSize(R.dimen.text_size_30)).commit();
                        builder.addTextStyle("/年").textColor(ContextCompat.getColor(activity, drawableId)).click(null).textSize(mResources.getDimensionPixelSize(R.dimen.text_size_14)).commit();
                        builder.show(mPrice);
                        // The price text and the card both select this plan, using the position
                        // captured when the card was bound.
                        mPrice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectVip(position);
                            }
                        });
                        layoutView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectVip(position);
                            }
                        });
                    }
                })

                .build();
        adapter.setData(vipList, true);
    }


    /**
     * 选中不同的VIP选项
     *
     * @param position
     */
    private void selectVip(int position) {
        for (int i = 0; i < vipList.size(); i++) {
            VideoDetailBean.LimitedPlaybackVipList vipInfo = vipList.get(i);
            vipInfo.setChecked(false);
            if (i == position) {
                vipInfo.setChecked(true);
                payButton.setText(vipInfo.getButton_string());
                selectedVip = vipInfo;
            }
        }
        adapter.setData(vipList, true);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ZFB_layout: { //选择支付宝
                // payType is set here and again to the same value inside updatePayTypeCheck.
                payType = 1;
                updatePayTypeCheck(true, false);
                break;
            }
            case R.id.WX_layout:  //选择微信
                payType = 2;
                updatePayTypeCheck(false, true);
                break;
            case R.id.mUserAgreement:  //查看会员协议
                // Opens the membership agreement in HtmlActivity under the "web_url" extra; the
                // popup stays open underneath.
                Intent intent = new Intent(activity, HtmlActivity.class);
                intent.putExtra("web_url", ApiUrls.getVipAgreementUrl());
                activity.startActivity(intent);
                break;
            // Nothing happens unless a listener is set and a plan is selected. When both hold, the
            // plan takes payType, onPay runs, and the window closes, which also triggers
            // onDismiss.
            case R.id.mPayBtn: { //立即支付
                if (listener != null && selectedVip != null) {
                    selectedVip.setPayType(payType);
                    listener.onPay(selectedVip);
                    dismiss();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * onDismiss runs on every dismissal, including the one that follows onPay.
     */
    public interface VipPopupListener {


        void onCancel();

        //立即支付
        void onPay(VideoDetailBean.LimitedPlaybackVipList vip);

        //弹窗关闭
        void onDismiss();


    }

    /**
     * This one listener receives both pay and dismiss events. Without it, pay does nothing, but
     * closing still restores opacity.
     */
    public void setOnItemClickListener(VipPopupListener listener) {
        this.listener = listener;
    }

}
