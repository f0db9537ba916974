/*
 * Shows a live-class reminder banner that slides in at the top, hides itself after five seconds,
 * and can be dismissed by a swipe up or a tap. setLiveData is the entry point: it filters the
 * data, enforces a daily show limit kept in PreferenceHelper, creates the SlideDownEffect, fills
 * the views, and starts the slide-in. The handler, closeView and the touch listener all end in
 * startOutAnim, which needs the SlideDownEffect that only setLiveData creates.
 */
package com.ralvevel.hk.widget.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.LiveMessageRemindBean;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.SlideDownEffect;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.AnimationImageView;
import com.nineoldandroids.animation.Animator;

/**
 * 首页顶部直播弹窗view
 */
public class HomeLiveTopPopupView extends RelativeLayout {

    private AnimationImageView mAnimationImageView;
    private TextView mTopLiveTitle;
    private TextView mTopLiveName;
    private ConstraintLayout mTopLiveLayout;
    private OnTopLivePopViewClickListener topLivePopViewClick;
    private SlideDownEffect slide = null;

    public HomeLiveTopPopupView(Context context) {
        this(context,null);
    }

    public HomeLiveTopPopupView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeLiveTopPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainAttributes(context, attrs);
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_live_top_popup_window,this);
        mAnimationImageView = findViewById(R.id.mAnimationImageView);
        mTopLiveTitle = findViewById(R.id.mTopLiveTitle);
        mTopLiveName = findViewById(R.id.mTopLiveName);
        mTopLiveLayout = findViewById(R.id.mTopLiveLayout);
    }
    /**
     * Set true when the slide-in starts and false as soon as the slide-out starts, not when it
     * finishes.
     */
    private boolean isShowing;
    /**
     * 提示次数计算
     */
    private boolean recordTheNumberOfReminders() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getContext());
        String todaydate = preferenceHelper.getString("todaydate", "");
        String today = DateUtils.getCurrentDate();
        if (!today.equals(todaydate)) {
            preferenceHelper.putString("todaydate", today);
            preferenceHelper.putInt("home_live_top_tip_time_frequency", 1);
        } else {
            int time = preferenceHelper.getInt("home_live_top_tip_time_frequency", 0) + 1;
            if (time > 3) {
                return true;
            } else {
                preferenceHelper.putInt("home_live_top_tip_time_frequency", time);
            }
        }
        return false;
    }


    // message 100 hides the popup automatically
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what==100){
                startOutAnim();
            }
        }
    };
    /**
     * Needs slide to be non-null, which setLiveData guarantees by assigning it just before the
     * call. The delayed message 100 triggers the automatic hide after 5000 ms.
     */
    private void startInAnim(){
        isShowing = true;
        mTopLiveLayout.setVisibility(VISIBLE);
        slide.startSlideIn(mTopLiveLayout);
        handler.sendEmptyMessageDelayed(100,5000);
    }

    /**
     * The end listener sets the layout to GONE once the slide-out finishes, so the hidden banner
     * takes no space.
     */
    private void startOutAnim(){
        isShowing = false;
        slide.startSlideOut(mTopLiveLayout);
        slide.getAnimator().addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTopLiveLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * Removes the pending auto-hide first so it cannot run a second slide-out later. It does
     * nothing more if setLiveData has never created slide.
     */
    public void closeView(){
        handler.removeMessages(100);
        if (slide == null) {
            return;
        }
        startOutAnim();
    }

    public void setLiveData(LiveMessageRemindBean liveMessageRemind) {
        // Null data or data with an empty id is ignored and does not count toward the daily limit.
        if (liveMessageRemind==null || TextUtils.isEmpty(liveMessageRemind.getId())){
            return;
        }
        //首页直播
        if (recordTheNumberOfReminders()) {
            return;
        }

        slide = new SlideDownEffect();
        ImageLoadHelper.loadImage(liveMessageRemind.getAvator(), getContext(), mAnimationImageView.getImageView());
        mAnimationImageView.setEnablePlay(true);
        // Both teacher names are joined with no separator, for example "A" and "B" give "AB". If
        // both are empty, only the fixed suffix is shown.
        String teacherName = "";
        if (!TextUtils.isEmpty(liveMessageRemind.getTeacherName())){
            teacherName = liveMessageRemind.getTeacherName();
        }

        if (!TextUtils.isEmpty(liveMessageRemind.getTeacherNameTwo())){
            teacherName += liveMessageRemind.getTeacherNameTwo();
        }

        mTopLiveTitle.setText(liveMessageRemind.getTitle());
        mTopLiveName.setText(teacherName+"老师直播课，戳这里进入");
        // The touch listener is attached only here, after slide exists, so its calls to
        // startOutAnim are safe.
        setOnTouchListener(new TopLiveTouchListener());

        startInAnim();

    }


    public boolean isShowing() {
        return isShowing;
    }

    public void setTopLivePopViewClick(OnTopLivePopViewClickListener topLivePopViewClick) {
        this.topLivePopViewClick = topLivePopViewClick;
    }

    public interface OnTopLivePopViewClickListener{
        void onClick();
    }

    /**
     * Swiping up hides the popup; a tap without vertical movement hides it and reports a click.
     */
    public class TopLiveTouchListener implements OnTouchListener{

        private int downX,downY,upX,upY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    upX = (int) event.getRawX();
                    upY = (int) event.getRawY();
                    // Uses raw screen coordinates. For example, a press at y=400 and a release at
                    // y=380 give -20, which counts as a swipe up.
                    int i = upY - downY;
                    if (i<0){
                        handler.removeMessages(100);
                        startOutAnim();
                    } else
                    if (i==0){
                        handler.removeMessages(100);
                        startOutAnim();
                        UmengEventReporter.reportEvent(getContext(), "C0227002");
                        if (topLivePopViewClick!=null){
                            topLivePopViewClick.onClick();
                        }
                    }
                    break;
            }

            // Consuming every event keeps ACTION_UP arriving after ACTION_DOWN.
            return true;
        }
    }


}
