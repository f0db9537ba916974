/*
 * Shows the daily sign-in screen. A sign-in request fills in the coin total, the streak and the
 * day strip. Depending on the response's is_show value, it then marks the day done, shows a
 * day-reward toast, or opens a lottery dialog whose dismissal claims the prize. The same response
 * sets the comment and phone-binding task buttons and rebuilds the exchange goods grid. The
 * activity is registered on EventBus from creation to destruction, and its own RefreshEvent and
 * the comment event lead back into requestSignIn. The lottery response, the claim call and a
 * delayed handler message share winningIndex, winningGold and rewardDialog.
 */
package com.ralvevel.hk.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.ExchangeAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.adapter.base.OnItemClickListener;
import com.ralvevel.hk.event.RefreshEvent;
import com.ralvevel.hk.event.ActionEvent;
import com.ralvevel.hk.bean.BuyGoodsBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.ralvevel.hk.http.api.GoodsApi;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.controller.AlreadyStudyActivity;
import com.ralvevel.hk.controller.login.BindingMoblieActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.dialog.LotteryRewardDialog;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundTextViewDelegate;
import com.ralvevel.hk.widget.sign.SingInView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.BindingPhoneEvent;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private SingInView signInView ; // 签到天数
    private RoundTextView huKeCoinButton ; // 获取虎课币按钮
    private TextView goldLabel ; // 累积获得虎课币
    private TextView signDayNumLabel ; // 连续签到天数

    private RoundTextView commentRewardButton; // 课程评论领取奖励按钮
    private RoundTextView bindPhoneRewardButton ; // 绑定领取奖励按钮
    /**
     * These two fields are set only by findWinningReward and never reset, so after a draw they
     * keep the last winner; the initial -1 of winningGold makes claimWinningReward skip the claim
     * request.
     */
    private int winningIndex = -1;//抽中的下标
    private int winningGold = -1;//抽中的虎课币

    private LinearLayout bottomLayout ; // 底部布局
    private INLoadingView loadingView ; // 加载页面
    private RecyclerView exchangeRecyclerView ;

    private RoundTextView signButton ; // 签到按钮
    private RoundTextView signedButton ; // 已经签到按钮

    private GoodsApi signInPresenter ; // 签到，抽奖逻辑接口
    private ExchangeAdapter exchangeAdapter ;
    private LotteryRewardDialog rewardDialog ;
    /**
     * Indexed by streak day minus one through getDayReward, so a streak longer than the array
     * keeps reading the final amount.
     */
    private static String[] dayRewardCoins = {"5","10","15","15","20","20","20","20"} ;

    @Override
    protected void setContentLayout() {
        inflateContent(R.layout.activity_sign_in,true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy, and the @Subscribe handlers
        // below receive events only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        setTitle("签到");
        signInView = findView(R.id.mSignInView);
        huKeCoinButton = findView(R.id.GetHuKeCoin);
        goldLabel = findView(R.id.mGoldLable) ;
        signDayNumLabel = findView(R.id.mSignDayNumLable) ;

        // This looks up the same id as huKeCoinButton, so both fields refer to one view; that id
        // is also the case onClick handles as the comment-reward click.
        commentRewardButton = findView(R.id.GetHuKeCoin) ;
        bindPhoneRewardButton = findView(R.id.GetBingdingPhoneCoin) ;

        bottomLayout = findView(R.id.mBottomLin) ;
        loadingView = findView(R.id.mLoadingView) ;
        exchangeRecyclerView = findView(R.id.mExchangeRcy) ;

        signButton = findView(R.id.mSignBtn) ;
        signedButton = findView(R.id.mSignBtn2) ;
        // Only the sign button gets its listener here; the two reward buttons get this listener
        // from updateRewardButton while their task is unfinished.
        signButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.GetHuKeCoin: // 点击评论课程领虎币
                UmengEventReporter.onEvent(this, "C1201001");
                Intent intent = new Intent(SignInActivity.this,AlreadyStudyActivity.class) ;
                startActivity(intent);
                break;
            case R.id.GetBingdingPhoneCoin: // 点击绑定手机号领虎币
                UmengEventReporter.onEvent(this, "C1201002");
                Intent intent1 = new Intent(SignInActivity.this, BindingMoblieActivity.class);
                intent1.putExtra("MINE_BINDING", 1);
                startActivity(intent1);
                break;
            case R.id.mSignBtn: // 签到
                UmengEventReporter.onEvent(this, "C1203001");
                // Disabled before the request so repeated taps send no second sign-in; both
                // callbacks in requestSignIn turn it back on.
                signButton.setClickable(false);
                requestSignIn(true);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every sign-in, claim and purchase request goes through this object, so it must exist
        // before the first requestSignIn just below.
        signInPresenter = new GoodsApi(this) ;
        requestSignIn(true);
    }

    /**
     * isLotteryRequest is false for refreshes after an exchange or a RefreshEvent. That way a
     * lottery result (is_show 2) does not pop the dialog a second time.
     */
    private void requestSignIn(boolean isLotteryRequest){
        signInPresenter.getSignInLottery(new HttpCallback<SignInLotteryBean>() {
            @Override
            public void onSuccess(SignInLotteryBean signInBean) {
                // Re-enabled first; showSignDoneState may disable it again further down when
                // is_show is 0 or 1.
                signButton.setClickable(true);

                loadingView.setState(INLoadingView.State.done);
                goldLabel.setText(signInBean.getGold_total()+"");
                signDayNumLabel.setText(signInBean.getContinue_num()+"");
                signInView.setDayNum(signInBean.getContinue_num());

                // 进行抽奖，或者点击就签到成功，且抽奖请求状态位true
                if(signInBean.getIs_show() == 0){
                    showSignDoneState();
                } else if (signInBean.getIs_show() == 1) {
                    // For example, continue_num 3 shows "15" from getDayReward; showRewardToast
                    // also posts a RefreshEvent that this activity receives itself, which issues
                    // requestSignIn(false).
                    showRewardToast(getDayReward(signInBean.getContinue_num())); //  签到+虎课币
                } else if (signInBean.getIs_show() == 2 && isLotteryRequest) { // 抽奖奖励
                    findWinningReward(signInBean.getReward_list());
                    // winningIndex is the 1-based position of the winner in reward_list; if no
                    // entry has is_winning 1, the values from an earlier draw, or -1, are passed
                    // on.
                    rewardDialog = new LotteryRewardDialog(SignInActivity.this,winningIndex,winningGold,signInBean.getReward_list()) ;
                    rewardDialog.setOnDismissListener(new LotteryRewardDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dismissing the lottery dialog is what sends the prize claim request.
                            claimWinningReward();
                        }
                    });
                    rewardDialog.showDialog();
                }

                // Values other than 0 and 1 for is_comment or is_bind leave the matching button as
                // it was.
                if(signInBean.getIs_comment() == 1) { // 已经完成评论课程
                    commentRewardButton.setText("已完成");
                    updateRewardButton(commentRewardButton, true);
                } else if (signInBean.getIs_comment() == 0) { // 未完成评论课程
                    commentRewardButton.setText("+30虎课币");
                    updateRewardButton(commentRewardButton, false);
                }

                if(signInBean.getIs_bind() == 0){ // 未绑定手机
                    bindPhoneRewardButton.setText("+100虎课币");
                    updateRewardButton(bindPhoneRewardButton, false);
                } else if (signInBean.getIs_bind() == 1) { // 已经绑定手机
                    bindPhoneRewardButton.setText("已完成");
                    updateRewardButton(bindPhoneRewardButton, true);
                }

                // Made visible only on a successful response.
                bottomLayout.setVisibility(View.VISIBLE);
                showExchangeGoods(signInBean);
            }

            @Override
            public void onFailed(int code, String message) {
                signButton.setClickable(true);// 恢复点击签到按钮
                // A failure switches the loading view to its error state even if an earlier
                // success had already filled the screen.
                loadingView.setState(INLoadingView.State.error);
                ToastUtils2.showToast(SignInActivity.this,"当前网络状况不好，请重新签到哦~");
            }
        });
    }

    private void showExchangeGoods(SignInLotteryBean signInBean){
        // Each successful response builds a new adapter and layout manager, replacing the grid's
        // contents rather than updating the old adapter.
        exchangeAdapter = new ExchangeAdapter(this,signInBean.getGoods_list()) ;
        // Two columns with vertical scrolling turned off, so the grid does not scroll by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        } ;
        exchangeRecyclerView.setLayoutManager(gridLayoutManager);
        exchangeRecyclerView.setAdapter(exchangeAdapter);

        exchangeAdapter.setOnExchangeClickListener(new ExchangeAdapter.OnExchangeClickListener() {
            @Override
            public void onExchangeClick(ExchangeAdapter.ExchangeViewHolder holder, int position) {
                // A tap on exchange does nothing for stock 0, and the item click below likewise
                // opens the details screen only when stock is not 0.
                if(exchangeAdapter.getData().get(position).getStock() != 0)
                    showExchangeDialog(exchangeAdapter.getData().get(position));
            }
        });

        exchangeAdapter.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseHolder holder, int position) {
                UmengEventReporter.onEvent(SignInActivity.this, "C1202001");
                SignInLotteryBean.GoodsListBean goodsBean = exchangeAdapter.getData().get(position);
                if(goodsBean.getStock() != 0){
                    Intent intent = new Intent(SignInActivity.this, GoodsDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole goods bean is passed as a Serializable extra under the key
                    // goods_details.
                    bundle.putSerializable("goods_details", goodsBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void claimWinningReward(){
        // A negative winningGold means no winner has been found, so nothing is claimed; 0 is a
        // valid prize and is shown as the VIP text instead of a coin amount.
        if(winningGold >= 0) {
            signInPresenter.receiveLotteryReward(winningGold, new HttpCallback<List<EmptyResult>>() {
                @Override
                public void onSuccess(List<EmptyResult> data) {
                    if (winningGold == 0) {
                        showRewardToast("3天全站VIP");
                    }else{
                        showRewardToast(winningGold+"虎币");
                    }
                    // Refreshes with the lottery flag set; then, 3000 ms later, message 200 makes
                    // the handler dismiss rewardDialog.
                    requestSignIn(true);
                    handler.sendEmptyMessageDelayed(200, 3000);
                }

                @Override
                public void onFailed(int code, String message) {
                    ToastUtils2.showToast(SignInActivity.this,"当前网络状况不好，奖励领取失败~");
                }
            });
        }
    }

    private void exchangeGoods(SignInLotteryBean.GoodsListBean goodsListBean){
        signInPresenter.buyGoods(goodsListBean.getGoods_id(), new HttpCallback<BuyGoodsBean>() {
            @Override
            public void onSuccess(BuyGoodsBean buyGoodsBean) {
                // Refreshes without the lottery flag so the coin total and stock update; this runs
                // for both buy states, and only state 1 is reported as a successful exchange.
                requestSignIn(false);
                ToastUtils2.showToast(SignInActivity.this,buyGoodsBean.getState() ==1 ? "兑换成功" : "虎课币不足");
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils2.showToast(SignInActivity.this,"当前网络状况不好，兑换失败~");
            }
        });
    }

    /**
     * 显示兑换商品的弹窗
     */
    public void showExchangeDialog(SignInLotteryBean.GoodsListBean goodsBean){
        // Outside touches do not close this dialog; confirm starts the purchase before dismissing,
        // and cancel only dismisses.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("此次兑换将消耗您" + goodsBean.getPrice() + "虎课币哦~")
                .setTitleText(getString(R.string.dialog_content_title_hint))
                .setTouchOutsideCancelable(false)
                .setConfirmListener(new CommonDialog.CommonDialogListener() {
                    @Override
                    public void onConfirm() {
                        exchangeGoods(goodsBean);
                        dialog.dismiss();
                    }
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Completed buttons get grey text and stroke and unfinished ones orange, and only unfinished
     * ones get this activity as click listener; the completed branch does not remove a listener
     * set earlier, so the event handlers also call setClickable(false).
     */
    private void updateRewardButton(RoundTextView view, boolean isCompleteState){
        RoundTextViewDelegate delegateGetHuKeCoinButton = view.getDelegate();
        view.setTextColor(ResourcesCompat.getColor(getResources(), isCompleteState ? R.color.C999999 : R.color.Cff6600, null));
        delegateGetHuKeCoinButton.setStrokeColor(ResourcesCompat.getColor(getResources(),!isCompleteState ? R.color.Cff6600 : R.color.C999999 , null));
        if(!isCompleteState)
            view.setOnClickListener(this);// 未完成状态下可以点击去完成
        else
            view.setCompoundDrawables(null, null, null, null) ;// 已完成状态去掉图标
    }

    // 找到用户抽中的礼品,并将抽中的礼品栏下标转成以1开头的下标
    private void findWinningReward(List<SignInLotteryBean.RewardListBean> rewardListBeans){
        for (int i = 0; i < rewardListBeans.size(); i++) {
            if (rewardListBeans.get(i).getIs_winning() == 1) {
                // For example, if the third entry has is_winning 1, winningIndex becomes 3 and
                // winningGold that entry's gold; the loop stops at the first match.
                winningIndex = i+1;
                winningGold = rewardListBeans.get(i).getGold();
                break;
            }
        }
    }

    public void showRewardToast(String message) {
        // Every reward toast also locks the sign buttons and posts a RefreshEvent with
        // refresh set to true.
        showSignDoneState();
        // This is delivered to onEvents(RefreshEvent) in this activity too, which calls
        // requestSignIn(false) so totals refresh without reopening a lottery.
        RefreshEvent event = new RefreshEvent();
        event.setRefresh(true);
        EventBus.getDefault().post(event);

        Toast mToast;
        // A toast with a custom view: the message goes into the layout's numHuKeBi text, centred
        // on screen, with the long duration.
        mToast = new Toast(getBaseContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View view = View.inflate(getBaseContext(), R.layout.sign_toast_layout,null);
        TextView numHuKeBi = view.findViewById(R.id.numHuKeBi);
        numHuKeBi.setText(message) ;
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Created together with the activity on the main thread, so message 200 runs
     * rewardDialog.dismissDialog there; onDestroy removes any pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 200:
                    rewardDialog.dismissDialog();
                    break;
            }
        }
    };

    private void showSignDoneState(){
        // Nothing in the shown code hides signedButton again once it is made visible here.
        signedButton.setVisibility(View.VISIBLE);
        signedButton.setClickable(false);
        signButton.setClickable(false);
    }

    /**
     * numDay starts at 1. For example, day 3 returns "15", and day 8 or later returns the last
     * entry.
     */
    public String getDayReward(int numDay){
        // For example, day 10 gives Math.min(10, 8) - 1 = 7, which reads "20".
        return dayRewardCoins[Math.min(numDay, dayRewardCoins.length)-1] ;
    }

    @Subscribe
    public void onEvents(ActionEvent event) {
        // Besides marking the comment task done here, this reloads sign-in with the lottery flag
        // set, so a lottery result in that response opens the dialog.
        if (event.isDone()) { // 完成评论课程
            requestSignIn(true);
            commentRewardButton.setText("已完成");
            updateRewardButton(commentRewardButton, true);
            commentRewardButton.setClickable(false);
        }
    }

    @Subscribe
    public void onEvents(BindingPhoneEvent event) {
        // Unlike the comment event, this only updates the button and sends no new request.
        if (event.getEnabled()) { // 绑定手机
            bindPhoneRewardButton.setText("已完成");
            updateRewardButton(bindPhoneRewardButton, true);
            bindPhoneRewardButton.setClickable(false);
        }
    }

    @Subscribe
    public void onEvents(RefreshEvent event) {
        // The event's refresh flag must be true; the null check guards the event object itself.
        if(event != null && event.isRefresh()){
            requestSignIn(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending dismiss message so it cannot run after destruction, and unregistering
        // stops further event delivery.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
