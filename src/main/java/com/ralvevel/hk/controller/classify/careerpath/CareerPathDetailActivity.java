/*
 * Shows one career path's details. initContent reads career_id and source from the intent, and
 * loadCareerDetail fetches a CareerDetailBean through CourseApiModel. A business code of 200
 * stores the bean in careerDetail and runs bindCareerInfo, which fills the header and places a
 * CareerPathFragment built from the bean. It then runs bindStudiedInfo, which offers either a
 * start button or a continue row. Share, start and continue clicks all read careerDetail and
 * launch ShareHelper or DetailPlayActivity, while an app bar offset listener cross-fades the
 * header with a top title sized by appBarHeight.
 */
package com.ralvevel.hk.controller.classify.careerpath;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CareerDetailBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.classify.CareerPathFragment;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.text.ExpandTextView;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import api.DataCallback;

public class CareerPathDetailActivity extends BaseActivity implements View.OnClickListener {
    private AppBarLayout appBarLayout;
    private FrameLayout fragmentContainer;
    private LinearLayout headerLayout;
    private TextView careerNameView,topCourseNumView,beforeCourseLabel,teacherNameTopView;
    private RoundTextView alreadyNumView,totalTimeView,chapterNumView,courseNumView, vipTipView;
    private RelativeLayout shareButton;
    private RoundTextView startStudyButton;
    private LinearLayout studiedBeforeLayout;
    private CourseApiModel presenter;
    private String careerId;
    private CareerDetailBean careerDetail;
    private ExpandTextView introduceView;
    /**
     * Stays -1 until a layout pass measures the app bar. With -1, integer division gives 0, so the
     * fade uses the 200 px range.
     */
    private int appBarHeight=-1;
    private String source;
    private Toolbar appbarToolbar;
    /**
     * Sets the layout and finds the views that onLayoutReady and the bind methods use; the
     * remaining views are found in initPresenters.
     */
    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_career_path_detail);
        careerNameView=findViewById(R.id.mCareerPahtName);
        alreadyNumView=findViewById(R.id.mCareerPahtmAlreadynum);
        totalTimeView=findViewById(R.id.mCareerPahtmTotalTime);
        chapterNumView=findViewById(R.id.mCareerPahtmChapterNumber);
        courseNumView=findViewById(R.id.mCareerPahtmCourseNumber);
        headerLayout=findViewById(R.id.mHeaderLin);
        studiedBeforeLayout=findViewById(R.id.mStudiedBeforeInfoLayout);
        topCourseNumView=findViewById(R.id.mTopCurserNum);
        beforeCourseLabel=findViewById(R.id.mBeforeCurseLable);
        shareButton=findViewById(R.id.mShareBtn);
        startStudyButton=findViewById(R.id.mStartStudyBtn);
        vipTipView=findViewById(R.id.mVipTip);
    }

    /**
     * Chooses between the start button and the progress row by the studied count. For example, 3
     * studied out of 12 courses reads 已学3节/共12节, followed by the last chapter sort and video
     * title.
     */
    private void bindStudiedInfo(CareerDetailBean careerDetailBean) {
        CareerDetailBean.StudiedBeforeInfoBean info = careerDetailBean.getStudiedBeforeInfo();
        if(info.getStudiedCount()==0){
            startStudyButton.setVisibility(View.VISIBLE);
            studiedBeforeLayout.setVisibility(View.GONE);
        }else {
            startStudyButton.setVisibility(View.GONE);
            studiedBeforeLayout.setVisibility(View.VISIBLE);
            studiedBeforeLayout.setOnClickListener(this);
            topCourseNumView.setText("已学"+info.getStudiedCount()+"节/共"+careerDetailBean.getCareerInfo().getCourse_count()+"节");
            beforeCourseLabel.setText("上次学到 "+info.getLastStudied().getChapter_sort()+" "+info.getLastStudied().getVideo_title());
        }
    }

    /**
     * Fills the header from careerInfo, shows the guide when requested and puts a
     * CareerPathFragment built from the bean into R.id.mFrameLayout.
     */
    private void bindCareerInfo(CareerDetailBean careerDetailBean) {
        // A non-empty source from the intent overrides the bean's own source before the bean
        // reaches the fragment.
        if(!TextUtils.isEmpty(source)){
            careerDetailBean.setSource(source);
        }
        careerNameView.setText(careerDetailBean.getCareerInfo().getTitle());
        // The same title feeds the top title that fades in as the app bar collapses.
        teacherNameTopView.setText(careerDetailBean.getCareerInfo().getTitle());

        totalTimeView.setVisibility(View.VISIBLE);
        chapterNumView.setVisibility(View.VISIBLE);
        courseNumView.setVisibility(View.VISIBLE);
        totalTimeView.setText("共计"+careerDetailBean.getCareerInfo().getTotal_time());
        chapterNumView.setText(careerDetailBean.getCareerInfo().getChapter_count()+"个章节");
        courseNumView.setText(careerDetailBean.getCareerInfo().getCourse_count()+"节课");

        introduceView.setCloseText(careerDetailBean.getCareerInfo().getDescription());


        // The guide appears only when it is present and flagged is_show; otherwise vipTipView
        // keeps its layout visibility.
        if(careerDetailBean.getHeadGuide()!=null&&careerDetailBean.getHeadGuide().isIs_show()){
            vipTipView.setVisibility(View.VISIBLE);
            vipTipView.setText(careerDetailBean.getHeadGuide().getString());
            vipTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the shared AppConstants.JUMP_SOURCE and reports the click before
                    // opening the guide's redirect package through H5JumpHelper.
                    AppConstants.JUMP_SOURCE="12";
                    UmengEventReporter.reportEvent(CareerPathDetailActivity.this, "C3103001");
                    H5JumpHelper.startActivityFromH5(getContext(),careerDetailBean.getHeadGuide().getRedirect_package());
                }
            });
        }
        // replace swaps out any earlier fragment in the container. commitAllowingStateLoss avoids
        // an exception when this async callback lands after state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout,CareerPathFragment.newInstance(careerDetailBean)).commitAllowingStateLoss();
    }

    /**
     * Opens DetailPlayActivity on one section. The bean holds the video id plus statistics with
     * the chapter id, the section's own id and source study_now, and is serialized under bean.
     */
    private void playChapter(CareerDetailBean.PathInfoBean.ChildrenBean bean) {
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(bean.getVideo_id());
        baseVideoBean.setFrom(3);
        HashMap<String, String> map = new HashMap<>();
        map.put("chapter_id", bean.getChapter_id());
        map.put("section_id",bean.getId());
        map.put("source", "study_now");   // 数据分析统计使用
        baseVideoBean.setStatistics(new BaseVideoBean.Statistics(map));
        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same hand-off as playChapter, but every id comes from the last studied record and the source
     * is continue_study.
     */
    private void continueStudy(CareerDetailBean.StudiedBeforeInfoBean studiedBeforeInfoBean) {
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(studiedBeforeInfoBean.getLastStudied().getVideo_id());
        baseVideoBean.setFrom(3);
        HashMap<String, String> map = new HashMap<>();
        map.put("chapter_id", studiedBeforeInfoBean.getLastStudied().getChapter_id());
        map.put("section_id", studiedBeforeInfoBean.getLastStudied().getSection_id());
        map.put("source", "continue_study");   // 数据分析统计使用
        baseVideoBean.setStatistics(new BaseVideoBean.Statistics(map));
        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        careerId = getIntent().getStringExtra("career_id");
        source=getIntent().getStringExtra("source");
        // Without a career id nothing loads, careerDetail stays null and every click handler
        // returns early.
        if(TextUtils.isEmpty(careerId))return;
        presenter=new CourseApiModel(this);
        loadCareerDetail();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        shareButton.setOnClickListener(this);
        studiedBeforeLayout.setOnClickListener(this);
        startStudyButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        appBarLayout=findViewById(R.id.appbar_layout);
        fragmentContainer=findViewById(R.id.mFrameLayout);
        introduceView=findViewById(R.id.mTeacherIntroduceLable);
        teacherNameTopView=findViewById(R.id.mTEacherNameTop);
        appbarToolbar=(Toolbar) findView(R.id.appbar_layout_toolbar);

        // fades the top title in and the header out while the app bar collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // verticalOffset is 0 when the bar is fully expanded and grows negative while it
            // collapses. For the first 100 px the header stays opaque and the title hidden; after
            // that, alpha is (|offset| - 100) / maxOffset, capped at 1. Example: appBarHeight 900
            // gives maxOffset 350, and offset -275 gives 175 / 350 = 0.5, so both views sit at
            // half alpha.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                teacherNameTopView.setVisibility(View.VISIBLE);
                // Taller app bars, where height / 2 is above 400, get a 350 px fade range; all
                // others get 200.
                int maxOffset=appBarHeight/2>400?350:200;
                float alphaFactor =  Math.abs(Math.abs(verticalOffset)-100)/(float)maxOffset ;
                if(Math.abs(verticalOffset)>100){
                    if(alphaFactor>1.0){
                          teacherNameTopView.setAlpha(1);
                          headerLayout.setAlpha(0);
                    }else {
                        teacherNameTopView.setAlpha(alphaFactor);
                        headerLayout.setAlpha(1-alphaFactor);
                    }
                    }else {
                    teacherNameTopView.setAlpha(0);
                    headerLayout.setAlpha(1);
                }
            }
        });

        // The listener stays registered, so appBarHeight is refreshed after every layout pass, not
        // just the first.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                appBarHeight=appBarLayout.getHeight();
            }
        });
        appbarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The description wraps at screen width minus 90 dp and starts collapsed to three lines.
        int width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(90);
        introduceView.initWidth(width);
        introduceView.setMaxLines(3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, which needs it to complete share flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.mShareBtn){
                // Each action needs the loaded detail; before a successful load these clicks are
                // ignored.
                if(careerDetail==null)return;
                ShareDataBean shareInfo = careerDetail.getShareInfo();
                ShareHelper helper = new ShareHelper(this, shareInfo);
                helper.share();
        }else if(id==R.id.mStartStudyBtn){
                if(careerDetail==null)return;
                // Starts from the first section of the first chapter, so both lists must be
                // non-empty.
                playChapter(careerDetail.getPathInfo().get(0).getChildren().get(0));
        }else if(id==R.id.mStudiedBeforeInfoLayout){
                if(careerDetail==null)return;
                // A zero count means there is nothing to continue.
                if(careerDetail.getStudiedBeforeInfo().getStudiedCount()==0)return;
                continueStudy(careerDetail.getStudiedBeforeInfo());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handlePermissionsResult(this,requestCode, grantResults);
    }

    private void loadCareerDetail(){
        presenter.getCareerDetail(careerId, source, new DataCallback<CareerDetailBean>() {
            @Override
            public void onSuccess(CareerDetailBean careerDetailBean) {
                // A business code other than 200 shows the server's message and leaves
                // careerDetail null.
                if(careerDetailBean.getBusiness_code()!=200){
                    ToastUtils2.showShortText(getContext(),careerDetailBean.getBusiness_message());
                    return;
                }
                // Stored before binding so the click handlers can act once the views are filled.
                careerDetail=careerDetailBean;
                bindCareerInfo(careerDetail);
                bindStudiedInfo(careerDetail);
            }

            @Override
            public void onError(int errorEvent, String message) {
                // Request errors show their message, and the page stays unfilled.
                ToastUtils2.showShortText(getContext(),message);
            }
        });
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
