/*
 * Shows one training camp. initContent reads the camp id from the intent and requests its detail
 * through UserApiImpl. The success callback stores the bean and passes it to fillDetail, which
 * fills the text views, starts a countdown to the camp start and loads the long HTML description
 * into the bridge WebView. onLayoutReady wires the clicks and a scroll listener that fades in the
 * top bar. The stored detailBean is shared with the share button, which copes with it still being
 * null, and onDestroy undoes the EventBus registration from onCreate and cancels any countdown.
 */
package com.ralvevel.hk.controller.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.TrainingCampDetailBean;
import com.ralvevel.hk.controller.pay.ProductConfirmOrderPayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.data.CountdownTimer;
import com.ralvevel.hk.utils.AppVersionUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import api.DataCallback;
import app.event.FullStateHolder;
import com.ralvevel.hk.framework.Logger;

public class TrainingCampDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView titleText, originalPriceText, trainingCycleText, trainingGoalText, countdownText, applicantsText, priceText,  topTitleText,
            noApplicantsText;
    private ImageView bgImage,backImage,shareImage,noApplicantsImage;
    private LinearLayout backLayout, shareLayout;

    private String trainId;
    private UserApiImpl userApi;
    private TrainingCampDetailBean detailBean;
    private RoundTextView signUpButton, canFullbackText;
    private BridgeWebView webView;
    private NestedScrollView scrollView;
    private View topBgLayout;
    /**
     * Created only when the camp has not started yet and stays null otherwise, which is why
     * onDestroy checks it before cancelling.
     */
    private CountdownTimer countdownTimer;




    /**
     * 开始倒计时
     * */
    private void startCountdown(long afterTime) {
        // Applies the same strike-through flag that fillDetail sets on the original price; OR-ing
        // it in keeps the paint's other flags.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Receives the remaining seconds computed in fillDetail and writes the running countdown
        // into countdownText.
        countdownTimer = new CountdownTimer(afterTime, countdownText, true);
        countdownTimer.start();
        countdownTimer.setOnFinishListener(new CountdownTimer.OnFinishListener() {
            @Override
            public void onFinish() {
                // 结束倒计时回调

            }
        });

    }




    @SuppressLint("SetTextI18n")
    private void fillDetail(TrainingCampDetailBean detailBean) {
        // Every field below is read from getInfo(), so the bean must carry a non-null info object.
        titleText.setText(detailBean.getInfo().getTitle());
        topTitleText.setText(detailBean.getInfo().getTitle());

        // With zero sign-ups, the empty-state image and label replace the count text; the count is
        // still set below, but its view stays hidden.
        if (detailBean.getInfo().getEntry_num_int() == 0) {
            applicantsText.setVisibility(View.GONE);
            noApplicantsImage.setVisibility(View.VISIBLE);
            noApplicantsText.setVisibility(View.VISIBLE);
        } else {
            applicantsText.setVisibility(View.VISIBLE);
            noApplicantsImage.setVisibility(View.GONE);
            noApplicantsText.setVisibility(View.GONE);
        }
        applicantsText.setText(detailBean.getInfo().getEntry_num_int() + "人已报名");
        // TextUtils.isEmpty covers both null and "", so the badge is hidden instead of being shown
        // blank.
        if(!TextUtils.isEmpty(detailBean.getInfo().getCan_fullback())){
            canFullbackText.setText(detailBean.getInfo().getCan_fullback());
        }else{
            canFullbackText.setVisibility(View.GONE);
        }

        // With start A, end B and time C, the line reads "A——B  (C)", with two spaces before the
        // bracket.
        trainingCycleText.setText(detailBean.getInfo().getStart() + "——" + detailBean.getInfo().getEnd() + "  (" + detailBean.getInfo().getTime() + ")");
        trainingGoalText.setText(detailBean.getInfo().getDifficult_level());
        priceText.setText("¥" + detailBean.getInfo().getPrice());
        // The server start_time is compared in seconds, so epoch milliseconds are divided by 1000.
        long currentTime = System.currentTimeMillis() / 1000;
        // Example: start_time 5000 and a current time of 4000 give 1000, so a 1000-second
        // countdown starts; zero or a negative value means the camp has begun and the countdown
        // view is hidden.
        long l = detailBean.getInfo().getStart_time() - currentTime;
        if (l > 0) {
            startCountdown(l);
        } else {
            //结束了
            countdownText.setVisibility(View.GONE);
        }
        ImageLoadHelper.loadRoundedIgnoringSize(detailBean.getInfo().getImage_url(), getContext(),R.drawable.empty_img,bgImage);
        // The original price is shown only when a prefix price is present, and then it is struck
        // through beside the current price.
        if (!TextUtils.isEmpty(detailBean.getInfo().getPrefix_price())) {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText(detailBean.getInfo().getPrefix_price());
            //中划线
            originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


        // The bridge client, default handler and chrome client are all set before the HTML is
        // loaded, so they are in place for that page; the default handler ignores whatever the
        // page sends.
        webView.setWebViewClient(new DetailWebViewClient(webView));
        webView.setDefaultHandler(new DefaultBridgeHandler());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true); // 将图片调整到适合 WebView 的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // File access and password saving are turned off; the view only renders the HTML string
        // from the detail.
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        // With a null base URL the page's base is about:blank, so resources referenced in
        // long_detail need absolute URLs.
        webView.loadDataWithBaseURL(null, detailBean.getInfo().getLong_detail(), "text/html", "UTF-8", null);
    }


    /****WebViewClient****/
    class DetailWebViewClient extends com.github.lzyzsd.jsbridge.BridgeWebViewClient {
        public DetailWebViewClient(BridgeWebView webView) {
            super(webView);
        }

    }

    /*****DefaultHandler*****/
    class DefaultBridgeHandler extends com.github.lzyzsd.jsbridge.DefaultHandler {
        /**
         * Receives bridge messages that have no named handler; the body is empty, so the page gets
         * no reply through function.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Without a train_id the page stays empty: no API object is built and no request is sent,
        // so detailBean remains null.
        trainId = getIntent().getStringExtra("train_id");
        if (TextUtils.isEmpty(trainId)) return;
        userApi = new UserApiImpl(this);
        loadTrainingDetail();

    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, hence the M requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        priceText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        // The bar starts at alpha 0 with the white icons, the same state the scroll handler
        // restores at scrollY 0.
        topBgLayout.setAlpha(0);
        backImage.setImageResource(R.drawable.back_white);
        shareImage.setImageResource(R.drawable.ic_share_v2_8);
        try {
             scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                 @Override
                 public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                     // Alpha grows linearly with scroll: scrollY 200 gives 0.5 and 400 gives 1.0,
                     // and beyond 400 the value goes above 1.
                     double number = scrollY / 400.0;
                     //设置头部标题的显示
                     if(scrollY > 400){
                         // The title appears only after 400 px, the point where the computed alpha
                         // reaches 1.
                         topTitleText.setVisibility(View.VISIBLE);
                     }else{
                         topTitleText.setVisibility(View.INVISIBLE);
                     }
                     topBgLayout.setAlpha((float) number); // 设置透明度
                     // The icons switch to the dark set on any scroll at all, not at the 400 px
                     // mark; only scrollY 0 brings back the white set.
                     if(number == 0){
                         backImage.setImageResource(R.drawable.back_white);
                         shareImage.setImageResource(R.drawable.ic_share_v2_8);
                     }else{
                         backImage.setImageResource(R.drawable.back_bg);
                         shareImage.setImageResource(R.drawable.teacher_home_share_icon);
                     }
                 }
             });
        } catch (Exception e) {

        }

    }

    @Override
    protected void initPresenters() {
        titleText = findViewById(R.id.mTitle);
        originalPriceText = findViewById(R.id.mOriginalPrice);
        trainingCycleText = findViewById(R.id.mTrainingCycle);
        trainingGoalText = findViewById(R.id.mTrainingGoal);
        countdownText = findViewById(R.id.mCountdownView);
        applicantsText = findViewById(R.id.mNumberOfApplicants);
        priceText = findViewById(R.id.mFreeText);
        bgImage = findViewById(R.id.mBGImage);
        backLayout = findViewById(R.id.mHandleBackIcon);
        shareLayout = findViewById(R.id.mHandleShareIcon);
        canFullbackText = findViewById(R.id.mCanFullback);
        webView = findViewById(R.id.mWebView);
        signUpButton = findViewById(R.id.signUpBt);
        topTitleText = findViewById(R.id.mTopTitleLable);
        scrollView = findViewById(R.id.mNestedScrollView);
        topBgLayout = findViewById(R.id.mTopBgLayout);
        backImage = findViewById(R.id.mBackImageView);
        shareImage = findViewById(R.id.mShareImageView);
        noApplicantsText = findViewById(R.id.mNoNumTextView);
        noApplicantsImage = findViewById(R.id.mNoNumImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK, so a share started from the share button can deliver
        // its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mHandleBackIcon) {
            onBackClick();

        } else if (i == R.id.mHandleShareIcon) {
            ShareHelper shareHelper = new ShareHelper(this);
            // detailBean is null until the detail request succeeds; in that case the popup opens
            // without share data.
            if (null != detailBean) {
                if (null != detailBean.getShare()) {
                    shareHelper.setShareData(detailBean.getShare());
                }
            }
            shareHelper.showSharePopup();
        } else if (i == R.id.signUpBt) {

            // Logged-out users are sent to login instead of the order page.
            if (!MyApplication.getInstance().isLoggedIn()) {
                gotoLogin();
                return;
            }

           //直接购买
           Intent intent = new Intent(getContext(), ProductConfirmOrderPayActivity.class);
           // The camp id is passed as the product id for the order page.
           intent.putExtra("product_id", trainId);
           getContext().startActivity(intent);


        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_training_camp_detail, false);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The transparent status bar is set up before super.onCreate, and only when
        // AppVersionUtils reports no custom status bar.
        if (!AppVersionUtils.hasCustomStatusBar(this)) {
            setupTransparentStatusBar();
        }
        super.onCreate(savedInstanceState);
        // Subscribes to FullStateHolder events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(TrainingCampDetailActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(TrainingCampDetailActivity.this);
        // The timer exists only if fillDetail started a countdown.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Subscribe
    public void onEvents(FullStateHolder flagHolder) {
        Logger.log("event", "success");
        if (flagHolder != null) {
            // Closes the page only when the flag is true and the label is non-empty; any other
            // event is logged and ignored.
            if (flagHolder.isFlag()) {
                if (!TextUtils.isEmpty(flagHolder.getLabel())) {
                    if (flagHolder.isFlag()) {
                        finish();
                    }
                }
            }
        }
    }

    private void loadTrainingDetail() {
        userApi.getTrainingCampDetail(trainId, new DataCallback<TrainingCampDetailBean>() {
            @Override
            public void onSuccess(TrainingCampDetailBean data) {
                // Stored before filling the views so the share button can read it afterwards.
                detailBean = data;
                fillDetail(data);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }

}
