/*
 * Shows the detail screen for one audio item. It reads an audio id from the launching intent,
 * fetches the detail through AudioModelImpl, and binds a blurred cover background, a circular disc
 * image, the title, the teacher's avatar and name, and a follow button. The loaded AudioDetailBean
 * is kept in audioBean, and the click handlers use it to toggle following or to open the teacher's
 * page. A FullStateHolder event from EventBus triggers a reload. Public methods let other code
 * start and stop the disc rotation and record play progress.
 */
package com.ralvevel.hk.controller.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AudioDetailBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.AudioModelImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.AppVersionUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.FullStateHolder;

import api.DataCallback;

// 音频详情页面
public class AudioActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mCircleImageView;
    private TextView mTeacherName;
    private ImageView discBackground;
    private RoundTextView mFollowTextView;
    private AudioModelImpl mPresenter;
    private TextView mToolBarName;
    private LinearLayout teacherLayout;
    /**
     * Id read from the audio_id extra. It is used both for the detail request and for progress
     * records.
     */
    private String audioId;
    private Animation rotateAnim;
    private ImageView mBackLeft;
    /**
     * Last detail received. It stays null until the first request succeeds, and while it is null,
     * follow toggling and teacher navigation are skipped.
     */
    private AudioDetailBean audioBean;

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_audio);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        audioId = getIntent().getStringExtra("audio_id");
        // When the audio_id extra fails StringUtils.isNotEmpty, a toast is shown and setup stops
        // here, so no animation is built and no request is made.
        if (!StringUtils.isNotEmpty(audioId)) {
            ToastUtils2.showToast(this, "音频地址错误");
            return;
        }
        //创建并实例化loadAnimation对象
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        //借助LinearInterpolator这个类，让动画在执行过程中做匀速动画
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnim.setInterpolator(lir);
        // Keeps the last rotated frame applied after the animation ends, instead of snapping back.
        rotateAnim.setFillAfter(true);
        // The animation is only prepared here, not started; startDiscRotation attaches it to the
        // disc view.
        rotateAnim.cancel();
        requestAudioDetail();
        stopReadBook();
    }

    @Override
    protected void onLayoutReady() {
        // These listeners use fields assigned in initPresenters, so those views must already be
        // looked up by the time this runs.
        mBackLeft.setOnClickListener(this);
        mFollowTextView.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
    }


    //开启盘旋转
    public void startDiscRotation() {
        // rotateAnim is null when initContent returned early for a bad id; in that case nothing
        // starts.
        if (rotateAnim != null) {
            discBackground.startAnimation(rotateAnim);
        }
    }

    //停止盘旋转
    public void stopDiscRotation() {
        discBackground.clearAnimation(); //清除动画
    }

    private ImageView mBackgroundImage;

    @Override
    protected void initPresenters() {
        mBackgroundImage = (ImageView) findView(R.id.mBackgroundImage);
        mBackLeft = (ImageView) findView(R.id.mBackLeft);
        discBackground = (ImageView) findView(R.id.discBackground);
        mCircleImageView = (ImageView) findView(R.id.mCircleImageView);
        mFollowTextView = (RoundTextView) findView(R.id.mFollowTextView);
        mTeacherName = (TextView) findView(R.id.mTeacherName);
        mToolBarName = (TextView) findView(R.id.mToolBarName);
        teacherLayout = (LinearLayout) findView(R.id.teacherLayout);
    }

    private void requestAudioDetail() {
        // A new model is created on every request, so a reload from onEvents replaces the instance
        // that recordPlay later uses.
        mPresenter = new AudioModelImpl(this);
        mPresenter.getAudioDetail(audioId, new DataCallback<AudioDetailBean>() {
            @Override
            public void onSuccess(AudioDetailBean data) {
                // Stored before binding so the click handlers can act on the fresh data.
                audioBean = data;
                bindAudioDetail(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Falls back to a generic message when the server gives an empty one.
                ToastUtils2.showToast(AudioActivity.this, StringUtils.isNotEmpty(errorMessage) ? errorMessage : "加载失败");
            }
        });
    }

    private void bindAudioDetail(AudioDetailBean bean) {
        // The response can arrive after the screen has started closing; binding is skipped in that
        // case.
        if (isFinishing()) return;
        // The same cover URL feeds both this blurred full-screen background and the circular disc
        // image below.
        Glide.with(this).load(bean.getAudio_info().getCover_url()).apply(new RequestOptions().transform(new jp.wasabeef.glide.transformations.BlurTransformation(8, 10))).into(mBackgroundImage);


        mToolBarName.setText(bean.getAudio_info().getTitle());
        ImageLoadHelper.loadCircle(bean.getAudio_info().getCover_url(), getContext(), discBackground);
        ImageLoadHelper.loadCircle(bean.getTeacher_info().getAvator(), getContext(), mCircleImageView);
        mTeacherName.setText(bean.getTeacher_info().getName());
        updateFollowButton(bean);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLeft:
                finish();
                break;
            case R.id.mFollowTextView:
                // A logged-in user can toggle only once the detail has loaded. A logged-out user
                // is sent to login whether or not data is present.
                if (MyApplication.getInstance().isLoggedIn()) {
                    if (audioBean != null)
                        toggleFollow();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.teacherLayout:
                if (audioBean != null) {
                    Intent intent = new Intent(AudioActivity.this, TeacherHomePageActivity.class);
                    // The teacher id from the loaded detail is passed to the teacher page as the
                    // teacher_id extra.
                    intent.putExtra("teacher_id", audioBean.getTeacher_info().getTeacher_id());
                    startActivity(intent);
                }
                break;

        }
    }


    private void toggleFollow() {
        // Sends the teacher id with the current is_follow value. The local flag flips only after
        // the call succeeds, so a failure leaves both the flag and the button unchanged.
        new DataModelImpl(this).updateVideoStatus(audioBean.getTeacher_info().getTeacher_id(), audioBean.getTeacher_info().getIs_follow(), new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                // Example: is_follow 1 becomes 0, while 0, or any other value, becomes 1.
                if (audioBean.getTeacher_info().getIs_follow() == 1) {
                    audioBean.getTeacher_info().setIs_follow(0);
                } else {
                    audioBean.getTeacher_info().setIs_follow(1);
                }
                updateFollowButton(audioBean);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });

    }

    private void updateFollowButton(AudioDetailBean data) {
        // Only 0 counts as not followed. Every other value shows the followed label with dimmed
        // text and stroke colours.
        if (data.getTeacher_info().getIs_follow() == 0) {
            mFollowTextView.setText("关注");
            mFollowTextView.setTextColor(getResources().getColor(R.color.white));
            mFollowTextView.getDelegate().setStrokeColor(getResources().getColor(R.color.white));
        } else {
            mFollowTextView.setTextColor(getResources().getColor(R.color.C99FFFFFF));
            mFollowTextView.getDelegate().setStrokeColor(getResources().getColor(R.color.C4cFFFFFF));
            mFollowTextView.setText("已关注");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and is skipped when AppVersionUtils reports immersive mode disabled.
        if (!AppVersionUtils.isImmersiveDisabled(this)) {
            //透明状态栏
            setupTransparentStatusBar();
        }
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so events are delivered
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe
    public void onEvents(FullStateHolder event) {
        if (event == null) return;
        // An enabled event triggers a full reload, which rebinds the whole screen and the follow
        // state.
        if (event.getEnabled()) {
            MyApplication.getInstance().isLoggedIn();
            requestAudioDetail();
        }
    }

    public void recordPlay(int i) {
        // A value of 0 is ignored. Any other value is reported for the current audioId through the
        // model created by requestAudioDetail.
        if (i == 0) return;
        mPresenter.recordAudioProgress(audioId, i);
    }
}
