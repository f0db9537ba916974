/*
 * Plays audio in a view built on the GSY standard video player, with its own layout, seek bar
 * drawable and start/pause icons. Double taps do nothing, touch drags cannot change volume or
 * brightness, and the start button cannot be hidden. A start tap while the state is at or below
 * zero first checks login, then asks the server for a playable URL for audioId. If the reply
 * allows play, the URL is set up and the tap is passed to the base class to start playback;
 * otherwise a dialog offers the payment screen. setAudioId must be called before the first tap, or
 * the tap only shows a toast.
 */
package com.ralvevel.hk.player.audio;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.ralvevel.hk.framework.Logger;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AudioPlayBean;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.net.model.AudioPlayModel;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import api.ErrorHandler;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 音频播放器
 */

public class SampleAudio extends StandardGSYVideoPlayer {

    /**
     * Id sent to the server to get the play URL; if StringUtils.isValid rejects it, a start tap
     * shows the address-error toast instead.
     */
    private String audioId;

    public SampleAudio(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleAudio(Context context) {
        super(context);
    }

    public SampleAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_audio_layout;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after super.init so the views from getLayoutId's layout, including mProgressBar,
        // are already bound.
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.audio_seek_progress));
    }

    /**
     * 双击，不做处理
     */
    @Override
    protected void touchDoubleUp() {
    }

    /**
     * 移动的时候-触摸屏幕滑动逻辑
     *
     * @param deltaX          X轴偏移量
     * @param deltaY          Y轴偏移量
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        super.touchSurfaceMoveFullLogic(deltaX, deltaY);
        //不给触摸调节音量和亮度
        mChangeVolume = false;
        mBrightness = false;
    }

    /**
     * 更新启动按钮
     */
    @Override
    protected void updateStartImage() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mStartButton.setImageResource(R.drawable.audio_pause);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            mStartButton.setImageResource(R.drawable.video_click_error_selector);
        } else {
            mStartButton.setImageResource(R.drawable.audio_start);
        }
    }

    /**
     * 设置播放显示状态，开始按钮始终显示
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view == null) {
            return;
        }
        // Any request to hide or remove the start button is turned into VISIBLE; every other view
        // gets the requested visibility.
        if (view.getId() == R.id.start && visibility != VISIBLE) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(visibility);
        }
    }


    // 播放暂停点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Logger.e(mCurrentState);
        // Only a start tap in a state at or below zero goes through login and URL checks; other
        // taps and other views go straight to the base handler.
        if (id == R.id.start && mCurrentState <= 0) {
            clickHandle(v);
        } else {
            super.onClick(v);
        }
    }

    /**
     * 播放前验证
     */
    private void clickHandle(View v) {
        if (!MyApplication.getInstance().getIsLogion()) {
            strAct();
        } else {
            if (StringUtils.isValid(audioId)) {
                loadDataServer(v);
            } else {
                ToastUtils2.show(getActivityContext(), "播放地址错误");
            }
        }
    }

    /**
     * 访问服务器
     */
    private void loadDataServer(View v) {
        // The activity context is cast to ErrorHandler, so the hosting activity must implement it
        // or this throws ClassCastException.
        AudioPlayModel model = new AudioPlayModel((ErrorHandler) getActivityContext());
        model.requestAudioUrl(audioId, new HttpCallback<AudioPlayBean>() {
            @Override
            public void onSuccess(AudioPlayBean bean) {
                if (bean != null) {
                    // An is_paly of 1 allows playback; SampleAudio.super.onClick skips this
                    // class's onClick, so the replayed tap starts playback instead of requesting
                    // the URL again.
                    if (bean.getIs_paly() == 1) {
                        setUp(bean.getVideo_url(), false, "测试");
                        SampleAudio.super.onClick(v);
                    } else {
                        // The numeric class type is turned into a string and later passed to
                        // PayActivity as the class_type extra.
                        showDialogPay(bean.getClass_type() + "");
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }


    /**
     * 弹窗提示没权限
     */
    public void showDialogPay(String classType) {
        final CommonDialog dialog = new CommonDialog(this.getActivityContext());
        dialog.setTitleText("").setContentText("您的权限不足，无法收听音频哦`").setCancelText("暂不升级").setConfirmText("升级权限").setSingleButton(false).setListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent(SampleAudio.this.getActivityContext(), PayActivity.class);
                intent.putExtra("class_type", classType);
                SampleAudio.this.getActivityContext().startActivity(intent);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sends a user who is not logged in to LoginActivity; nothing is played.
     */
    private void strAct() {
        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
        getActivityContext().startActivity(intent);
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

}
