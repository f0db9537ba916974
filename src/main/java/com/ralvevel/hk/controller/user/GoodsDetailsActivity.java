/*
 * Shows one redeemable goods item passed in through the intent and lets the user exchange it.
 * initData reads the serialized item from the "goods_details" extra and fills the text views. The
 * exchange button checks the stock shown on screen and opens a confirmation dialog; confirming
 * calls GoodsApi.exchange. A successful exchange lowers the displayed stock by one and posts a
 * RefreshEvent on the default EventBus so that subscribed screens can update. The stock text view
 * therefore serves as this screen's running stock count.
 */
package com.ralvevel.hk.controller.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.event.RefreshEvent;
import com.ralvevel.hk.bean.BuyGoodsBean;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.api.GoodsApi;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.ralvevel.hk.utils.view.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

/**
 * 兑换商品详情
 */
public class GoodsDetailsActivity extends BaseActivity {

    private TextView dayText;
    private TextView typeText;
    private TextView labelText;
    private TextView surplusText;
    private TextView hubiText;
    private TextView vipLabelText;
    private TextView exchangeButton;
    /**
     * Item received from the intent. When the extra is absent it stays null and the views keep
     * their layout text.
     */
    private SignInLotteryBean.GoodsListBean goods;
    private GoodsApi goodsApi;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_goods_details,true);
    }

    @Override
    protected void initView() {
        dayText = (TextView) findView(R.id.mDay);
        typeText = (TextView) findView(R.id.mType);
        labelText = (TextView) findView(R.id.mLable);
        surplusText = (TextView) findView(R.id.mSurplus);
        hubiText = (TextView) findView(R.id.mHubi);
        vipLabelText = (TextView) findView(R.id.mVIPLable);
        exchangeButton = (TextView) findView(R.id.mExChangeBtn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("");

        goodsApi  = new GoodsApi(this);

        goods = (SignInLotteryBean.GoodsListBean)getIntent().getSerializableExtra("goods_details");
        if (goods!=null){
            dayText.setText( goods.getDays());
            typeText.setText( goods.getName());
            labelText.setText( goods.getTitle());
            // Stock and price are numbers, so they are turned into strings before setText. Passing
            // an int to setText would look it up as a string resource id instead.
            surplusText.setText(goods.getStock()+"");
            hubiText.setText(goods.getPrice()+"");
            vipLabelText.setText(goods.getAbbr()+"");
        }
    }

    @Override
    protected void initListener() {
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stock is read back from the view rather than from goods, so it reflects
                // exchanges already made on this screen. For example, with stock 1, one successful
                // exchange sets the text to 0, and the next tap takes the zero branch.
                int surplus = Integer.parseInt(surplusText.getText().toString());
                if(surplus ==0){
                    ToastUtils2.showToast(GoodsDetailsActivity.this,"");
                }else{
                    showExchangeDialog(goods);
                }

            }
        });
    }

    /**
     * setDialogCancelable(false) is chained on the dialog, which is then dismissed from its
     * confirm and cancel callbacks. Confirm starts the exchange before dismissing; cancel only
     * dismisses.
     */
    public void showExchangeDialog(final SignInLotteryBean.GoodsListBean goodsBean) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(goodsBean.getPrice()+"").setTitle(getString(R.string.dialog_content_title_hint)).setDialogCancelable(false).setConfirmListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onConfirm() {
                exchangeGoods(goodsBean);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * 兑换接口
     * @param bean
     */
    private void exchangeGoods(SignInLotteryBean.GoodsListBean bean){
        // The exchange is requested by goods id. The response state decides the outcome, and only
        // state 1 counts as a successful exchange.
        goodsApi.exchange(bean.getGoods_id(), new HttpCallback<BuyGoodsBean>() {
            @Override
            public void onSuccess(BuyGoodsBean buyGoodsBean) {
                ToastUtils2.showToast(GoodsDetailsActivity.this,(buyGoodsBean.getState() ==1 ? "" : ""));
                if(buyGoodsBean.getState() ==1){
                    // The on-screen stock is decremented so the zero check in the click listener
                    // sees the new count. A refresh is then broadcast; SettingActivity's onEvents,
                    // for example, reacts to it by updating its login button.
                    surplusText.setText(""+(Integer.parseInt( surplusText.getText().toString()) -1));
                    RefreshEvent refreshEvent = new RefreshEvent(true);
                    EventBus.getDefault().post(refreshEvent);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }
}
