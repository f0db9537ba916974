/*
 * Pauses read-book audio when the phone starts ringing or the app loses audio focus. onCreate asks
 * the last activity in MyApplication's list for READ_PHONE_STATE, requests audio focus and
 * registers a call-state listener. onDestroy releases both. Both triggers lead to pausePlayback,
 * which pauses only when ReadBookAudioPlayer's isManualSwitch is set and its view's state equals
 * 3, and then refreshes the read-book bar of the current activity.
 */
package com.ralvevel.hk.server;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.player.audio.read.ReadBookAudioPlayer;
import com.ralvevel.hk.utils.PermissionUtils;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class PhoneService extends Service {

    /**
     * 电话管理器: TelephonyManager类型的对象.
     */
    private TelephonyManager telephonyManager;

    private boolean wasPlaying = false;

    /**
     * 电话状态监听: CallStateListener类型的对象.
     */
    private CallStateListener callStateListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Requires at least one activity in MyApplication's list; with none, get(-1) throws. size
        // - 1 selects the last activity added.
        int size = MyApplication.getInstance().activities.size();
        PermissionUtils.requestPermission(MyApplication.getInstance().activities.get(size - 1),
                Manifest.permission.READ_PHONE_STATE,
                PermissionUtils.CODE_PHONE_STATE);

        requestAudioFocus();
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        // Registers for call-state changes only. CallStateListener receives them from now until
        // onDestroy.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the focus request and the telephony registration are undone here, so neither keeps
        // calling back into the destroyed service.
        audioManager.abandonAudioFocus(focusListener);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void requestAudioFocus() {

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.getMode();
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_SYSTEM,
                AudioManager.AUDIOFOCUS_GAIN);
    }


    /**
     * Field initializers run at construction, before onCreate calls requestAudioFocus, so this
     * null does not overwrite the manager assigned there.
     */
    private AudioManager audioManager = null;


    /**
     * 在处理音频焦点时使用.
     * <p>
     * 1.在请求要播放音频的时候尝试获取音频焦点,用audioManager.requestAudioFocus()
     * 2.在监听音频焦点变化事件的监听器中处理业务.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            Log.d("qcl111", "focusChange----------" + focusChange);
            // Regaining focus only logs; playback is not resumed here. Every other change,
            // including transient loss and ducking, pauses.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (wasPlaying) {
                    Log.d("qc", "playResume()" + focusChange);
                }
            }
            else {
                pausePlayback();
            }
        }
    };

    private void pausePlayback() {
        BaseVideoView videoView = ReadBookAudioPlayer.getInstance().getVideoView();
        if (videoView == null) return;
        // Pauses only when isManualSwitch is set and the view reports state 3. Otherwise nothing
        // changes and no bar is refreshed.
        if (ReadBookAudioPlayer.getInstance().isManualSwitch && videoView.getState() == 3) {
            ReadBookAudioPlayer.getInstance().pausePlayback();
            //刷新读书页面view
            Activity currentActivity = MyApplication.getInstance().getCurrentActivity();
            // MainActivity refreshes through updateReadBookBar, and other BaseActivity subclasses
            // through refreshReadBookBar. Activities that are not BaseActivity are not refreshed.
            if (currentActivity != null && (currentActivity instanceof BaseActivity)) {
                if (currentActivity instanceof MainActivity) {
                    ((MainActivity) currentActivity).updateReadBookBar();
                } else {
                    ((BaseActivity) currentActivity).refreshReadBookBar();
                }
            }
        }
    }

    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.d("qcl111", "state" + state);
            try {
                // Only ringing pauses playback; idle and off-hook are just logged. Exceptions are
                // printed and swallowed, so the listener keeps running.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.v("myService", "空闲状态");
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.v("myService", "铃响状态");
                        pausePlayback();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.v("myService", "通话状态");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
