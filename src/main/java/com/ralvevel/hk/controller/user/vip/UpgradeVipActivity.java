/*
 * Shows the screen where a user upgrades a VIP membership and pays for it. initContent reads
 * button_type and vip_flag from the intent and fetches the upgrade data; on success bindVipInfo
 * fills the price panel and setupAdapters builds the class grid and the option list, both reading
 * one UpGradeVipBean that option taps change. Paying goes through Alipay on a worker thread or
 * through WeChat, each first creating a server order that sets outTradeNo. The result returns
 * through payHandler or a PaySuccessEvent and is confirmed by queryPayResult, while a zero price
 * skips payment and calls upgradeFreeVip after confirmation.
 */
package com.ralvevel.hk.controller.user.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayResult;
import com.ralvevel.hk.bean.PayResultBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.bean.UpGradeVipBean;
import com.ralvevel.hk.controller.pay.PayDetailsActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.view.ActivityTransitionStack;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.PaySuccessEvent;

import com.ralvevel.hk.framework.Logger;

import api.DataCallback;

public class UpgradeVipActivity extends BaseActivity implements View.OnClickListener,LoadingView.RetryListener {

    /**
     * The what value of Messages sent from the Alipay worker thread to payHandler.
     */
    private static final int MSG_PAY_RESULT = 1;
    /**
     * Selected payment method: pay() treats 1 as Alipay and 2 as WeChat; Alipay stays the default
     * until selectPayType changes it.
     */
    private int payType = 1;

    private RecyclerView classRecyclerView;
    private TextView payText;
    private ImageView wxCheckImage,zfbCheckImage;
    private LinearLayout zfbLayout,wxLayout;
    private LinearLayout couponLayout;
    private TextView discountPriceText;
    private TextView salePriceText,reduceText,promptText;
    private ImageView avatarImage;
    private TextView userNameText;
    private LoadingView loadingView;
    /**
     * Package-private, like classAdapter and vipType, because UpgradeItemClickListener reaches
     * them through the converter's activity reference.
     */
    RecyclerView upRecyclerView;
    private TextView hitText;
    private TextView idText;
    private TextView vipTipText;
    private ScrollView scrollView;

    SuperRecyclerController classAdapter;
    SuperRecyclerController upgradeAdapter;
    /**
     * Last successful response; it stays null until loadUpgradeData succeeds, which the hitText
     * click checks before reading the discount description.
     */
    private UpGradeVipBean upgradeBean;
    private UserApiImpl repository;
    /**
     * Selected upgrade type as a decimal string, set by bindVipInfo; it is sent as the order type
     * and mapped to the stored vip_type after success, and it is null before any data has loaded.
     */
    String vipType;
    private String buttonType;
    private String vipFlag;
    /**
     * Order number of the most recently created order; queryPayResult returns at once while it is
     * empty, so a result arriving before any order is ignored.
     */
    private String outTradeNo;
    /**
     * Payable price taken from the bean; exactly 0 routes pay() and the retry dialog to the free
     * upgrade instead of a payment provider.
     */
    private double price;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_upgrade_vip,true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        toolbar.setTitle("升级VIP");
        // Both extras may be absent; they are forwarded to the upgrade-data request and to both
        // order requests.
        buttonType = getIntent().getStringExtra("button_type");
        vipFlag = getIntent().getStringExtra("vip_flag");
        repository = new UserApiImpl(this);
        // On failure the loading view shows its error state, and onRetry repeats this same
        // request.
        loadUpgradeData();
    }

    @Override
    protected void onLayoutReady() {
        payText.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        hitText.setOnClickListener(this);
        vipTipText.setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void initPresenters() {
        classRecyclerView = findTypedView(R.id.mClassRecyclerView);
        payText = findTypedView(R.id.mPayTextView);
        wxCheckImage = findTypedView(R.id.WX_check);
        zfbCheckImage = findTypedView(R.id.ZFB_check);
        zfbLayout = findTypedView(R.id.ZFB_layout);
        wxLayout = findTypedView(R.id.WX_layout);
        couponLayout = findTypedView(R.id.couponLayout);
        discountPriceText = findTypedView(R.id.disPrice);
        salePriceText = findTypedView(R.id.saleprice);
        reduceText = findTypedView(R.id.reduceText);
        promptText = findTypedView(R.id.promptMessage);
        avatarImage = findTypedView(R.id.mAvatarImageView);
        userNameText = findTypedView(R.id.mUserNameTextView);
        loadingView = findTypedView(R.id.mUpgradeLoadingView);
        upRecyclerView = findTypedView(R.id.upRecyclerView);
        hitText = findTypedView(R.id.hitText);
        idText = findTypedView(R.id.mIdTextView);
        vipTipText = findTypedView(R.id.vipTipText);
        scrollView = findTypedView(R.id.mScrollView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPayTextView:
                // The analytics event is reported on every tap, before the price check in pay().
                UmengEventReporter.reportEvent(this,"C1603001");
                pay();
                break;
            case R.id.ZFB_layout:
                selectPayType(true,false);
                break;
            case R.id.WX_layout:
                selectPayType(false,true);
                break;
            case R.id.hitText:
                // Guarded because the response may not have arrived yet or may carry no discount
                // description.
                if(upgradeBean!=null&&StringUtils.isNotEmpty(upgradeBean.getDiscount_desc())){
                    showDiscountDesc(upgradeBean.getDiscount_desc());
                }
                break;
            case R.id.vipTipText:
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so PaySuccessEvent reaches this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        ActivityTransitionStack.push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(PaySuccessEvent event){
        Logger.log("event","success");
        // A null or disabled event is ignored; an enabled one still needs an outTradeNo from an
        // earlier order to query anything.
        if(event==null)return;
        if(event.getEnabled()){
            queryPayResult();
        }
    }

    /** 点击切换支付方式 */
    public void selectPayType(boolean zfb, boolean wx) {
        // Passing true for both flags ends with WeChat selected, since the second block overwrites
        // the first; passing false for both changes nothing.
        if (zfb) {
            zfbCheckImage.setBackgroundResource(R.drawable.pay_checkbox_ok);
            wxCheckImage.setBackgroundResource(R.drawable.delete_set);
            payType = 1;
        }
        if (wx) {
            zfbCheckImage.setBackgroundResource(R.drawable.delete_set);
            wxCheckImage.setBackgroundResource(R.drawable.pay_checkbox_ok);
            payType = 2;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==MSG_PAY_RESULT){
                // msg.obj is the map returned by PayTask.payV2.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // These three statuses lead to a server-side check of the order; 6001 is dropped
                // without a message and any other status shows a failure toast.
                if (TextUtils.equals(resultStatus, "9000")||TextUtils.equals(resultStatus, "8000")||TextUtils.equals(resultStatus, "6004")) {
                    queryPayResult();
                } else if(TextUtils.equals(resultStatus, "6001")){
                    /** 6001 不提示 */
                }  else {
                    Toast.makeText(UpgradeVipActivity.this,"pay_fail",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void pay(){
        // A zero price needs no payment provider, so the user confirms and the free upgrade runs
        // instead.
        if (price == 0){
            showConfirmDialog();
        } else {
            if (payType==1){
                payAlipay();
            } else if (payType == 2) {
                payWechat();
            }
        }
    }

    private void showConfirmDialog() {
        AgreementDialog dialog = new AgreementDialog(this);
        String message;
        // The first message is used only when vipType is "9999"; any other value, null included,
        // gets the second one.
        if(!"999".equals(vipType) && "9999".equals(vipType)){
            message = "确认升级为终身全站通VIP？";
        } else {
            message = "确认升级为全站通VIP？";
        }
        dialog.setMessage(message).setTitleText("      ").setHideButtons(false).setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                upgradeFreeVip();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    private void queryPayResult(){
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }
        repository.getPayResult(outTradeNo, new DataCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean data) {
                // 200 records the new level and opens UpgradeSuccessActivity; 500 opens
                // PayDetailsActivity marked as failed with the payment method used; any other code
                // does nothing.
                switch (data.getBusiness_code()) {
                    case 200:
                        // Maps the type string to the stored vip_type: "9999" gives 3, "999" gives
                        // 2 and anything else 1; upgradeFreeVip uses the same mapping.
                        int vipType = 1;
                        if (UpgradeVipActivity.this.vipType.equals("9999")) {
                            vipType = 3;
                        } else if (UpgradeVipActivity.this.vipType.equals("999")) {
                            vipType = 2;
                        }
                        PreferenceHelper.getInstance(UpgradeVipActivity.this).putInt("vip_type", vipType);
                        Intent intent = new Intent(UpgradeVipActivity.this, UpgradeSuccessActivity.class);
                        startActivity(intent);
                        break;
                    case 500:
                        Intent intent1 = new Intent(getContext(), PayDetailsActivity.class);
                        intent1.putExtra("pay_result", false);
                        intent1.putExtra("pay_method", payType);
                        startActivity(intent1);
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getContext(), "支付结果查询失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void payWechat(){
        showLoadingDialog("正在生成订单");
        // The order is created for the current vipType; on failure the retry dialog lets the user
        // run the whole pay() path again.
        repository.createWxPayment(vipType, "", "", "", buttonType, vipFlag, "1", new DataCallback<PayWXData>() {
            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                showRetryDialog();
            }

            @Override
            public void onSuccess(PayWXData data) {
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(UpgradeVipActivity.this, "YOUR_WECHAT_APP_ID", true);
                // Stored before WeChat is launched, so the later PaySuccessEvent can query this
                // order.
                outTradeNo = data.getOut_trade_no();
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                // Every PayReq field, the signature included, is copied from the server response
                // before the request is handed to WeChat.
                PayReq req = new PayReq();
                req.appId = data.getAppid();
                req.partnerId = data.getPartnerid();
                req.prepayId = data.getPrepayid();
                req.packageValue = data.getPackageValue();
                req.nonceStr = data.getNoncestr();
                req.timeStamp = data.getTimestamp();
                req.sign = data.getSign();
                iwxapi.sendReq(req);
                // The loading dialog closes once the request is sent, not when the payment
                // finishes.
                dismissLoadingDialog();
            }
        });
    }

    private void payAlipay(){
        showLoadingDialog("正在生成订单");
        repository.createOrder(vipType, "", "", "", buttonType, vipFlag, "1", new DataCallback<OrderBean>() {
            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                showRetryDialog();
            }

            @Override
            public void onSuccess(OrderBean data) {
                outTradeNo = data.getOut_trade_no();
                final String orderString = data.getOrder_string();
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread and passes
                // its result map to payHandler instead of touching the UI.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(UpgradeVipActivity.this);
                        Map<String, String> result = alipay.payV2(orderString, true);
                        Message msg = new Message();
                        msg.what = MSG_PAY_RESULT;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // The dialog is dismissed right after the thread starts, while the payment is
                // still in progress.
                dismissLoadingDialog();
            }
        });
    }

    private void setupAdapters(UpGradeVipBean upGradeVipBean) {
        // Three-column grid with vertical scrolling disabled, so only the page's ScrollView
        // scrolls.
        classAdapter = new SuperWrapperBuilder(this).setRecyclerView(classRecyclerView).setItemLayoutId(R.layout.item_upgrade_vip_class_layout).setLayoutManager(new GridLayoutManager(this, 3){

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }).setItemDecoration(new DividerGridItemDecoration(this,R.color.white,8)).addConverter("convert_commend",new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                UpGradeVipBean.VipListBean upgradeDataBean = (UpGradeVipBean.VipListBean) item;
                holder.setText(R.id.titlename,upgradeDataBean.getType_name());
                LinearLayout tagLayout = (LinearLayout) holder.getView(R.id.tagLabLayout);
                holder.setText(R.id.className,upgradeDataBean.getBig_type_name());
                // A class cell is highlighted when the selected upgrade type appears in its
                // can_up_to list. With can_up_to [999, 9999] and type 9999, index 0 greys the cell
                // and index 1 highlights it and stops the loop. With an empty list no style is set
                // at all, so a recycled cell keeps its previous look.
                for (int i = 0; i < upgradeDataBean.getCan_up_to().size(); i++) {
                    if (upGradeVipBean.getUpgrade_type() == upgradeDataBean.getCan_up_to().get(i)) {
                        holder.setTextColorRes(R.id.titlename, R.color.textTitleColor);
                        holder.setTextColorRes(R.id.className, R.color.textTitleColor);
                        tagLayout.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        holder.setTextColorRes(R.id.titlename, R.color.textHintColor);
                        holder.setTextColorRes(R.id.className, R.color.textHintColor);
                        tagLayout.setVisibility(View.GONE);
                    }
                }
            }

        }).build();
        // Both lists read the same bean that UpgradeItemClickListener changes before re-feeding
        // vip_list here and notifying the option list.
        classAdapter.setData(upGradeVipBean.getVip_list(),true);
        upgradeAdapter = new SuperWrapperBuilder(this).setRecyclerView(upRecyclerView)
                .setItemLayoutId(R.layout.item_upgrade_vip_layout)
                .setLayoutManager(new LinearLayoutManager(getContext(),LinearLayout.VERTICAL,false){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(getContext(),LinearLayout.VERTICAL,R.color.translate,14))
                .addConverter("convert_commend",new UpgradeItemConverter(this,upGradeVipBean)).build();
        upgradeAdapter.setData(upGradeVipBean.getUpgrade_data(),true);
    }

    private void showRetryDialog() {
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("升级过程中出现了点问题，请再试一次吧").setTitleText("      ").setPositiveText("再试一次").setHideButtons(false).setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                // Retrying follows the same price check as pay(): a zero price repeats the free
                // upgrade, otherwise a new order is created.
                if (price==0){
                    upgradeFreeVip();
                } else {
                    pay();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    private void showDiscountDesc(String discountDesc) {
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage(discountDesc).setPositiveText("我知道了").setHideButtons(true).setListener(new AgreementDialog.AgreementListener() {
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


    final void bindVipInfo(UpGradeVipBean upGradeVipBean) {
        // Price and type are read from the bean on every call, so an option tap that updates the
        // bean first also changes what pay() charges and which order type it sends.
        price = upGradeVipBean.getNow_price();
        vipType = upGradeVipBean.getUpgrade_type()+"";
        String upgradeString;
        // Only type "999" gets up_grade_all_vip; every other type gets up_grade_alllife_vip.
        if ("999".equals(vipType)){
            upgradeString = getString(R.string.up_grade_all_vip);
        } else {
            upgradeString = getString(R.string.up_grade_alllife_vip);
        }
        // The coupon row appears only for a positive discount, and then both texts show the
        // discount amount; zero or below hides the row.
        if(TextUtils.isEmpty(upGradeVipBean.getDiscount()+"")||upGradeVipBean.getDiscount()<=0){
            couponLayout.setVisibility(View.GONE);
        }else{
            couponLayout.setVisibility(View.VISIBLE);
            discountPriceText.setText("- ¥" + upGradeVipBean.getDiscount());
            reduceText.setText("省¥" + upGradeVipBean.getDiscount());
        }
        // Avatar and user name come from stored preferences, not from the upgrade response.
        String avatar = PreferenceHelper.getInstance(this).getString("avator");
        String userName = PreferenceHelper.getInstance(this).getString("user_name");
        ImageLoadHelper.loadCircle(avatar, getContext(),avatarImage);
        userNameText.setText(userName);
        idText.setText("ID："+MyApplication.getInstance().getUserId());
        promptText.setText(upgradeString);
        salePriceText.setText("¥ "+upGradeVipBean.getNow_price());
    }


    private void loadUpgradeData() {
        repository.upgradeVip(buttonType, vipFlag, new DataCallback<UpGradeVipBean>() {
            @Override
            public void onSuccess(UpGradeVipBean data) {
                // Views are bound and both adapters built before the loading view switches to
                // done, so the page is never shown empty.
                upgradeBean = data;
                bindVipInfo(data);
                setupAdapters(data);
                loadingView.notifyDataChanged(LoadingView.State.done);
            }

            @Override
            public void onError(int code, String msg) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    private void upgradeFreeVip(){
        // Success of this request is treated as a completed upgrade: the same vip_type mapping as
        // queryPayResult is stored and the success screen opens. Its result list is never read,
        // and failure opens the retry dialog, which repeats this call while the price stays 0.
        repository.clearLocalCache(new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                int vipType = 1;
                if (UpgradeVipActivity.this.vipType.equals("9999")){
                    vipType = 3;
                } else if (UpgradeVipActivity.this.vipType.equals("999")) {
                    vipType = 2;
                }
                PreferenceHelper.getInstance(UpgradeVipActivity.this).putInt("vip_type", vipType);
                Intent intent = new Intent(UpgradeVipActivity.this, UpgradeSuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                showRetryDialog();
            }
        });
    }

    @Override
    public void onRetry() {
        loadUpgradeData();
    }
}
