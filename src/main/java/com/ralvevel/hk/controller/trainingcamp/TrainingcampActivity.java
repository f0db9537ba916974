/*
 * Shows one training camp's detail: a request keyed by the "trainingId" intent extra fills the
 * header (title, check-in counts, rank, a progress bar with a positioned percentage label) and
 * builds one ViewPager tab for each entry in the returned date list. loadTrainingDetail is the
 * single loading path; it runs at start, on pull-to-refresh and on retry from the loading view,
 * and each success rebuilds the tabs and the QR popup. The QR popup opens from the toolbar's right
 * icon or from an EventBus flag event, and it sends the saved QR bitmap as an image message
 * through the WeChat SDK.
 */
package com.ralvevel.hk.controller.trainingcamp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TrainingTabPageFragmentAdapter;
import com.ralvevel.hk.bean.TrainCampDetailBean;
import com.ralvevel.hk.bean.TrainingTabBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.pupwindow.TrainCampPromptPopup;
import com.ralvevel.hk.pupwindow.TrainCampQrPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTrainingCampTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.colorutil.NightResourceMapper;

import app.event.FlagHolderF;

import api.DataCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 训练营Activity
 */
public class TrainingcampActivity extends BaseActivity implements LoadingView.RetryListener, View.OnClickListener {

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_trainingcamp, true);
    }

    private ProgressBar progressBar;
    private TextView progressText;
    private SlidingTrainingCampTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView taskDaysText, describeText, progressZeroText;
    private LoadingView loadingView;
    private RelativeLayout haveInHandLayout;
    private LinearLayout endLayout;
    private TextView rankText;
    private ImageView rankImage;
    private LinearLayout rankLayout;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Reused across loads: each successful load clears it and refills it, and the new pager
     * adapter receives this same list instance.
     */
    private List<TrainingTabBean> tabBeans = new ArrayList<>();
    /**
     * Read once from the launching intent; every detail request and every tab bean carries this
     * id.
     */
    private String trainingId;
    private CourseApiModel trainingModel;
    private TrainingTabPageFragmentAdapter pagerAdapter;

    /**
     * Created lazily on the first rank tap and kept for the activity's lifetime, so later taps
     * toggle the same popup.
     */
    private TrainCampPromptPopup rankPopup;
    /**
     * Stays null until the first successful load, and shareQrCode shows a toast instead of a popup
     * while it is null; each later load replaces it with a popup for the new teacher QR code.
     */
    private TrainCampQrPopup qrPopup;

    private TextView tipText;
    private RoundTextView certificateButton;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    private final static int THUMB_SIZE = 150;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        trainingModel = new CourseApiModel(this);
        // If the extra is absent, trainingId is null and that null goes to the request and to
        // every tab bean.
        trainingId = getIntent().getStringExtra("trainingId");
        toolbar.setRightImage(NightResourceMapper.mapIconToNight(R.drawable.ic_code_v2_9));
        loadTrainingDetail();
        showTopTip();
    }


    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        loadingView.setOnRetryListener(this);
        toolbar.setOnRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareQrCode();
            }
        });
        rankLayout.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Any scroll of the app bar closes an open rank popup.
                if (rankPopup != null && rankPopup.isPromptShowing()) {
                    rankPopup.dismissPopup();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTrainingDetail();
                refreshLayout.finishRefresh();
            }
        });
        tipText.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a move to an adjacent page is reported. For example, going from page 2 to
                // page 3 reports, but a tab jump from 2 to 5 does not; currentPage is updated in
                // both cases.
                if (currentPage == position + 1 || currentPage == position - 1) {
                    UmengEventReporter.reportEvent(getContext(), "C3905001");
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Index of the last selected page, compared against the next selection to detect adjacent
     * swipes.
     */
    private int currentPage;

    @Override
    protected void initPresenters() {
        progressBar = (ProgressBar) findTypedView(R.id.progressBarHorizontal);
        progressText = (TextView) findTypedView(R.id.progesssValue);
        tabLayout = (SlidingTrainingCampTabLayout) findTypedView(R.id.tabLayout);
        viewPager = (ViewPager) findTypedView(R.id.viewpager);
        taskDaysText = (TextView) findTypedView(R.id.taskDaysText);
        describeText = (TextView) findTypedView(R.id.describeText);
        progressZeroText = (TextView) findTypedView(R.id.progressZero);
        loadingView = (LoadingView) findTypedView(R.id.loadingView);
        haveInHandLayout = (RelativeLayout) findTypedView(R.id.haveInHandLayout);
        endLayout = (LinearLayout) findTypedView(R.id.endLayout);
        rankText = (TextView) findTypedView(R.id.mRankText);
        rankImage = (ImageView) findTypedView(R.id.mRankImage);
        rankLayout = (LinearLayout) findTypedView(R.id.mRankLayout);
        appBarLayout = (AppBarLayout) findTypedView(R.id.mAppBarLayout);
        refreshLayout = (SmartRefreshLayout) findTypedView(R.id.refreshLayout);
        tipText = (TextView) findTypedView(R.id.mTip);
        certificateButton = (RoundTextView) findTypedView(R.id.certificateBt);
    }

    private void loadTrainingDetail() {
        trainingModel.getTrainCampDetail(trainingId, null, new DataCallback<TrainCampDetailBean>() {
            @Override
            public void onSuccess(TrainCampDetailBean baseBean) {
                // The loading view is marked done before the empty check, so an empty date list
                // hides the loading state but leaves the previous header and tabs as they were.
                loadingView.notifyDataChanged(LoadingView.State.done);
                if (baseBean.getDate_list() == null || baseBean.getDate_list().size() < 1) {
                    return;
                }
                bindDetail(baseBean);
                tabBeans.clear();
                int openIndex = 0;
                // openIndex ends as the last day whose is_open is 1, or stays 0 if none is. For
                // example, with seven days of which days 0 to 3 are open, the pager starts on
                // index 3.
                for (int i = 0; i < baseBean.getDate_list().size(); i++) {
                    TrainCampDetailBean.DateListBean dateListBean = baseBean.getDate_list().get(i);
                    TrainingTabBean bean = new TrainingTabBean();
                    bean.setDate(dateListBean.getDate());
                    bean.setTitle(dateListBean.getWeek());
                    bean.setFull_date(dateListBean.getFull_date());
                    bean.setTrainingId(trainingId);
                    bean.setIs_open(dateListBean.getIs_open());
                    bean.setIs_start(dateListBean.getIs_start());
                    if (dateListBean.getColorControl() == 1) {
                        bean.setIsgray(true);
                    } else {
                        bean.setIsgray(false);
                    }
                    tabBeans.add(bean);
                    if (dateListBean.getIs_open() == 1) {
                        openIndex = i;
                    }
                }
                pagerAdapter = new TrainingTabPageFragmentAdapter(getSupportFragmentManager(), tabBeans);
                viewPager.setAdapter(pagerAdapter);
                // Keeps two pages on each side of the current one alive, so neighbouring days are
                // not recreated on every swipe.
                viewPager.setOffscreenPageLimit(2);
                tabLayout.setViewPager(viewPager, tabBeans);

                // currentPage is set before the tab switch. If that switch triggers
                // onPageSelected, the position equals currentPage, so it is not counted as an
                // adjacent swipe.
                currentPage = openIndex;
                tabLayout.setCurrentTab(openIndex);
            }

            @Override
            public void onError(int errCode, String msg) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    private void bindDetail(TrainCampDetailBean bean) {
        qrPopup = new TrainCampQrPopup(this, bean.getTeacher_qrcode());
        qrPopup.setSaveCallback(new TrainCampQrPopup.SaveCallback() {
            @Override
            public void onSave(Bitmap bitmap) {
                // A new API instance is created and registered on every save, then the image is
                // sent as a message whose thumbnail is scaled to a fixed 350 by 500, whatever the
                // source aspect ratio.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
                wxapi.registerApp("YOUR_WECHAT_APP_ID");
                WXImageObject imageObject = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                Bitmap mapthumb = Bitmap.createScaledBitmap(bitmap, 350,
                        500, true);
                // The source bitmap is recycled only after the image object and the scaled
                // thumbnail have been built from it.
                bitmap.recycle();
                msg.thumbData = BitmapUtils.bitmapToBytes(mapthumb, true);
                SendMessageToWX.Req reqshare = new SendMessageToWX.Req();
                reqshare.transaction = buildTransactionId("img");
                reqshare.message = msg;
                // shareScene is never reassigned in this class, so every share uses scene 0.
                reqshare.scene = shareScene;
                wxapi.sendReq(reqshare);
                qrPopup.dismissPopup();
            }
        });
        setTitle(bean.getName());
        updateProgress(bean);
        taskDaysText.setText("已打卡 " + bean.getUser_task_day() + "天/" + bean.getTotal_days() + "天");
        describeText.setText("打卡" + bean.getTotal_days() + "天，报名费全额返");
        rankText.setText("当前排名" + bean.getRankInfo().getRank() + "打败了" + bean.getRankInfo().getRankPcent() + "%的用户");
        // State 0 hides the rank text. State 2 switches the header to the ended layout, and any
        // other state shows the in-progress layout.
        rankText.setVisibility(bean.getState() == 0 ? View.GONE : View.VISIBLE);
        if (bean.getState() == 2) {
            endLayout.setVisibility(View.VISIBLE);
            haveInHandLayout.setVisibility(View.GONE);
        } else {
            endLayout.setVisibility(View.GONE);
            haveInHandLayout.setVisibility(View.VISIBLE);
        }
    }


    public void updateProgress(final TrainCampDetailBean bean) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressText.getLayoutParams();
        int mDays = bean.getTotal_days();
        int mTaskDays = bean.getUser_task_day();

        // The percentage comes from integer division, so it is truncated. For example, 7 of 21
        // days gives 700 / 21 = 33.
        int scale = (int) (mTaskDays * 100 / mDays);
        BigDecimal b = new BigDecimal(scale);
        scale = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        double mProgressLength;
        // The certificate button appears only at exactly 100 percent. Its click listener captures
        // this bean, so the button opens the certificate from the latest load.
        if (scale == 100) {
            certificateButton.setVisibility(View.VISIBLE);
            certificateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShareHtmlActivity.class);
                    intent.putExtra("web_url", bean.getTaskProgress().getCertificate());
                    intent.putExtra("share_data", bean.getTaskProgress().getShareData());
                    startActivity(intent);
                }
            });
        } else {
            certificateButton.setVisibility(View.GONE);
        }
        progressBar.setProgress(scale);
        if (scale == 0) {
            progressZeroText.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the label's layout space while the separate zero label is shown;
            // GONE would collapse it.
            progressText.setVisibility(View.INVISIBLE);
        } else {
            progressZeroText.setVisibility(View.GONE);
            progressText.setVisibility(View.VISIBLE);
        }
        progressText.setText(scale + "%");
        // Center the percentage label over the end of the progress bar
        mProgressLength = progressBar.getWidth() * scale / 100 * 1.0 - progressText.getWidth() / 2 * 1.0;
        BigDecimal bigDecimal = new BigDecimal(mProgressLength);
        int width = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // Near the right end, the label is shifted 40 px further left. Example: a 600 px bar at 90
        // percent with an 80 px label gives 540 - 40 = 500, then 500 - 40 = 460.
        if (scale >= 80 && width > 20) {
            width = width - 40;
        }
        layoutParams.leftMargin = width;
        progressText.setLayoutParams(layoutParams);
    }

    private int shareScene = 0;

    private String buildTransactionId(String type) {
        // Gives the type followed by the current time in milliseconds, for example "img" plus the
        // millis value; a null type gives only the millis.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareQrCode() {
        UmengEventReporter.reportEvent(getContext(), "C3901001");
        if (qrPopup != null) {
            qrPopup.showPopup();
        } else {
            ToastUtils2.showShortText(getContext(), "暂未二维码");
        }
    }

    private void showTopTip() {
        // The tip stays visible for any stored value other than 1, including the default 0 when
        // the key was never written; tapping the tip writes 1, so it is hidden on later visits.
        int tipViewV = PreferenceHelper.getInstance(this).getInt("training_top_tip", 0);
        if (tipViewV != 1) {
            tipText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mRankLayout) {
            if (rankPopup == null) {
                rankPopup = new TrainCampPromptPopup(this, rankImage);
            }
            // Each tap on the rank layout toggles the same popup between shown and dismissed.
            if (rankPopup.isPromptShowing()) {
                rankPopup.dismissPopup();
            } else {
                rankPopup.showPopup();
            }

        } else if (i == R.id.mTip) {
            tipText.setVisibility(View.GONE);
            PreferenceHelper.getInstance(getContext()).putInt("training_top_tip", 1);

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvents receives FlagHolderF events
        // only while this activity exists.
        EventBus.getDefault().register(this);
        UmengEventReporter.reportEvent(getContext(), "C3903001");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(FlagHolderF flag) {
        if (flag == null) return;
        // Only an enabled flag opens the QR popup, through the same path as the toolbar icon,
        // including its analytics event and its toast when no popup exists yet.
        if (flag.getEnabled()) {
            shareQrCode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to PermissionUtils with this activity, after the superclass has
        // handled them.
        PermissionUtils.handleRequestResult(this, requestCode, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRetry() {
        // Retry from the loading view repeats the same request as the first load and the
        // pull-to-refresh.
        loadTrainingDetail();
    }


}
