/*
 * Drives the playback control overlay of a video player cover. It inflates the controller layout
 * and binds its views in onReceiverBind, then turns taps, seek-bar drags and button clicks into
 * receiver events, player requests and preference writes. Timer updates and private progress
 * events fill currentProgress and totalDuration. They flow through updateProgressUi to the seek
 * bars and time labels, and the ±5 s buttons start from the same values. Visibility depends on
 * shared state: the locked and landscape flags, plus delayed messages on uiHandler that hide the
 * panel, lock icon or overlay. setFragmentManager and setNoteVideoId must be called before the
 * notes or anthology buttons open anything.
 */
package com.ralvevel.hk.playerbase.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.fragment.user.notes.VideoNotesFragment;
import com.ralvevel.hk.playerbase.fragment.PlayerCallback;
import com.ralvevel.hk.supportmodel.copy.FullScreenVideoCatalogueFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.MultipleView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

import events.FloatingWindowEvent;
import events.ScreenCastEvent;
import format.TimeFormatUtil;
import org.greenrobot.eventbus.EventBus;

public class ControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener, View.OnClickListener, MultipleView.ClickCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Message codes for uiHandler. The panel, lock and overlay hides are each removed before being
     * sent again, so at most one of each is pending at a time.
     */
    private final int MSG_HIDE_PANEL = 101;
    private final int MSG_HIDE_LOCK = 102;
    private final int MSG_HIDE_OVERLAY = 103;
    private final int MSG_HIDE_NOTES_TIP = 104;
    private TextView titleText;
    /**
     * Formatted total duration, computed once on the first timer update whose duration is above
     * 10. The -99001 event resets it to null, so the next source computes it again.
     */
    private String durationText;
    /**
     * Buffer percentage (0–100) from onTimerUpdate. It is turned into secondary progress in
     * milliseconds by multiplying with the duration.
     */
    private int bufferPercent;
    /**
     * Last drag target in milliseconds, read by seekRunnable. It stays -1 until the first drag
     * ends, and seekRunnable does nothing while it is negative.
     */
    private int pendingSeek = -1;
    /**
     * While false, onTimerUpdate drops player positions so the bar does not jump back before a
     * seek lands. scheduleSeek clears it; the -99014 and -99015 events and the group value
     * timer_update_enable set it again.
     */
    private boolean timerUpdateEnabled = true;
    private View topContainer;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ImageView playStateIcon;
    private SeekBar controllerSeekBar;
    private SeekBar bottomSeekBar;
    private View bottomContainer;
    private View topEmptyView;
    private LinearLayout moreOperationBoard;
    private MultipleView multipleView;
    private TextView multipleTextView;
    private RelativeLayout multipleRel;
    private RelativeLayout moreOperationLayout;
    private Switch autoPlaySwitch;
    private Switch multipleSwitch;
    private RelativeLayout screeningLayout;
    private RelativeLayout floatingWindowLayout;
    private RelativeLayout lockScreenPlaybackLayout;
    private RelativeLayout maskLayout;
    private RoundTextView returnPlayButton;
    private LinearLayout centerScheduleLayout;
    private TextView centerCurrentTime;
    private TextView centerTotalTime;
    private SeekBar centerSeekBar;
    private RoundTextView lineOneText, lineTwoText;
    private RelativeLayout controllerCover;
    private TextView fiveSecondText;
    private TextView empty1Text, empty2Text;
    private ImageView rewindIcon, rewindIcon2;
    private ImageView fastForwardIcon, fastForwardIcon2;
    private View rightEmptyView;
    private View bootEmptyView;
    private TextView reportVideoText;
    private LinearLayout multipleViewLayout, changeLineLayout;
    /**
     * Holds the argument of setChangeLineVisible exactly as passed: true means the change-line
     * layout is GONE.
     */
    private boolean changeLineHidden;
    private LinearLayout lineOneButton;
    private LinearLayout lineTwoButton;
    /**
     * While true, taps and hide timers only toggle the lock icon, a double tap does not toggle
     * playback, and updateTopBottomVisibility leaves the lock and screening icons alone.
     */
    private boolean locked = false;
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator fiveSecondAnimator;
    private RelativeLayout pictureCourseLayout;
    private RelativeLayout centerRewindAndForward;
    private LinearLayout centerRewindAndForward2;
    /**
     * Remembered so updateTopBottomVisibility can bring the picture-course entry back when the top
     * bar reappears.
     */
    private boolean pictureCourseEnabled;
    /**
     * Set only by setLandscape. The group value isLandscape goes to updateOrientation, whose
     * parameter shadows this field and leaves it unchanged.
     */
    private boolean landscape;
    private View lockBg;
    private ObjectAnimator controllerAnimator;
    private ImageView screenVideoIcon;
    private RoundTextView extraRoundText;
    private LinearLayout featuredNotesLayout;
    private LinearLayout anthologyLayout;
    private ImageView nextViewButton;
    /**
     * A value of 1 marks the notes tip as pending. setLandscape(true) consumes it and sets it back
     * to 0.
     */
    private int notesTipState;
    private ImageView lockImage;
    private ImageView switchScreenIcon;
    private ImageView backIcon;
    private LinearLayout notesBoardLayout;
    private boolean controllerTopEnabled;
    /**
     * Both are in milliseconds. Timer updates write them, and the ±5 s buttons and note time
     * clicks also move currentProgress.
     */
    private int totalDuration;
    private int currentProgress;
    private VideoDetailBean videoDetail;
    private FragmentManager fragmentManager;
    private boolean anthologyEnabled;
    private boolean featuredNotesEnabled;
    private boolean nextVideoEnabled;
    private VideoNotesFragment notesFragment;
    /**
     * Must be non-empty for both the featured-notes and the anthology buttons to open their
     * fragments.
     */
    private String noteVideoId;
    private FullScreenVideoCatalogueFragment catalogueFragment;
    private RoundLinearLayout lockImageBackground;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        // Inflated without a parent, so layout attributes on the root element of the layout file
        // are not applied at inflation time.
        return View.inflate(context, R.layout.layout_controller_cover, null);
    }


    @Override
    public void onReceiverBind() {
        super.onReceiverBind();

        topContainer = findViewById(R.id.cover_player_controller_top_container);
        bottomContainer = findViewById(R.id.cover_player_controller_bottom_container);

        lockImage = (ImageView) findViewById(R.id.mLockImage);
        backIcon = (ImageView) findViewById(R.id.cover_player_controller_image_view_back_icon);
        titleText = (TextView) findViewById(R.id.cover_player_controller_text_view_video_title);
        playStateIcon = (ImageView) findViewById(R.id.cover_player_controller_image_view_play_state);
        currentTimeText = (TextView) findViewById(R.id.cover_player_controller_text_view_curr_time);
        totalTimeText = (TextView) findViewById(R.id.cover_player_controller_text_view_total_time);
        switchScreenIcon = (ImageView) findViewById(R.id.cover_player_controller_image_view_switch_screen);
        controllerSeekBar = (SeekBar) findViewById(R.id.cover_player_controller_seek_bar);
        bottomSeekBar = (SeekBar) findViewById(R.id.cover_bottom_seek_bar);
        moreOperationBoard = (LinearLayout) findViewById(R.id.mMoreOperationBoard);
        returnPlayButton = (RoundTextView) findViewById(R.id.mReturnPlay);
        // Only controllerSeekBar takes user drags. bottomSeekBar and centerSeekBar are only
        // written by updateProgressUi.
        controllerSeekBar.setOnSeekBarChangeListener(seekBarListener);
        pictureCourseLayout = (RelativeLayout) findViewById(R.id.mPictureCourseBtLayout);
        multipleRel = (RelativeLayout) findViewById(R.id.mMultipleRel);
        multipleTextView = (TextView) findViewById(R.id.mMultipleTextView);
        multipleView = (MultipleView) findViewById(R.id.mMultipleView);

        moreOperationLayout = (RelativeLayout) findViewById(R.id.mMoreOperation);
        autoPlaySwitch = (Switch) findViewById(R.id.mSwitchAutoPlay);
        multipleSwitch = (Switch) findViewById(R.id.mSwitchMultiple);
        screeningLayout = (RelativeLayout) findViewById(R.id.mScreeningIconLayout);
        floatingWindowLayout = (RelativeLayout) findViewById(R.id.mFloatingWindowLayout);   //悬浮窗
        lockScreenPlaybackLayout = (RelativeLayout) findViewById(R.id.mLockcreenPlaybackLayout);
        maskLayout = (RelativeLayout) findViewById(R.id.mMask);
        lineOneText = (RoundTextView) findViewById(R.id.mLineOne);
        lineTwoText = (RoundTextView) findViewById(R.id.mLineTwo);
        centerScheduleLayout = (LinearLayout) findViewById(R.id.mCenterScheduleLin);
        centerCurrentTime = (TextView) findViewById(R.id.mCenterCurrentTime);
        centerTotalTime = (TextView) findViewById(R.id.mCenterTotalTime);
        centerSeekBar = (SeekBar) findViewById(R.id.mCenterSeekBar);
        controllerCover = (RelativeLayout) findViewById(R.id.mControllerCover);
        fiveSecondText = (TextView) findViewById(R.id.mFiveSecond);
        empty1Text = (TextView) findViewById(R.id.mEmpty1);
        empty2Text = (TextView) findViewById(R.id.mEmpty2);
        reportVideoText = (TextView) findViewById(R.id.mReportVideo);
        topEmptyView = findViewById(R.id.mTopEmpty);
        rewindIcon = (ImageView) findViewById(R.id.mRewindImage);
        fastForwardIcon = (ImageView) findViewById(R.id.mFastForwardImage);
        rewindIcon2 = (ImageView) findViewById(R.id.mRewindImage2);
        fastForwardIcon2 = (ImageView) findViewById(R.id.mFastForwardImage2);
        bootEmptyView = findViewById(R.id.mBootEmpty);
        rightEmptyView = findViewById(R.id.mRightEmptyView);
        multipleViewLayout = (LinearLayout) findViewById(R.id.mMultipleViewLin);
        changeLineLayout = (LinearLayout) findViewById(R.id.mChangeLineLayout);
        lineOneButton = (LinearLayout) findViewById(R.id.mLineOneBtn);
        lineTwoButton = (LinearLayout) findViewById(R.id.mLineTwoBtn);
        lockBg = findViewById(R.id.mLockBg);
        screenVideoIcon = (ImageView) findViewById(R.id.screenVideoIcon);
        centerRewindAndForward2 = (LinearLayout) findViewById(R.id.mCenterRewindAndForward2);
        centerRewindAndForward = (RelativeLayout) findViewById(R.id.mCenterRewindAndForward);
        featuredNotesLayout = (LinearLayout) findViewById(R.id.mFeaturedNotes); //精选笔记
        anthologyLayout = (LinearLayout) findViewById(R.id.mAnthology); //视频选集
        notesBoardLayout = (LinearLayout) findViewById(R.id.mNotesBoard); //笔记看板
        lockImageBackground = (RoundLinearLayout) findViewById(R.id.mLockImageBg);
        nextViewButton = (ImageView) findViewById(R.id.mNextViewBtn);

        //监听
        getGroupValue().registerOnGroupValueUpdateListener(groupValueListener);
        // The group value listener registered just above is removed in onReceiverUnBind. Each
        // click listener below routes to onClick, which dispatches on the view id.
        reportVideoText.getPaint().setUnderlineText(true);
        backIcon.setOnClickListener(this);
        playStateIcon.setOnClickListener(this);
        switchScreenIcon.setOnClickListener(this);
        multipleRel.setOnClickListener(this);
        multipleView.setClickCallback(this);
        moreOperationLayout.setOnClickListener(this);
        moreOperationLayout.setOnClickListener(this);
        // Both switches get their listener before initSettings runs. setChecked there therefore
        // calls onCheckedChanged whenever the stored value differs from the unchecked default.
        autoPlaySwitch.setOnCheckedChangeListener(this);
        multipleSwitch.setOnCheckedChangeListener(this);
        pictureCourseLayout.setOnClickListener(this);
        lockImage.setOnClickListener(this);
        screeningLayout.setOnClickListener(this);
        floatingWindowLayout.setOnClickListener(this);
        lockScreenPlaybackLayout.setOnClickListener(this);
        returnPlayButton.setOnClickListener(this);
        lineOneButton.setOnClickListener(this);
        lineTwoButton.setOnClickListener(this);
        reportVideoText.setOnClickListener(this);
        rewindIcon.setOnClickListener(this);
        fastForwardIcon.setOnClickListener(this);
        rewindIcon2.setOnClickListener(this);
        fastForwardIcon2.setOnClickListener(this);
        featuredNotesLayout.setOnClickListener(this);
        anthologyLayout.setOnClickListener(this);
        nextViewButton.setOnClickListener(this);
        //初始化设置数据
        initSettings();
        // A value of 0 means the double-tap hint has not been shown yet. togglePlayState sets it
        // to 1 and saves it on the first pause.
        pauseFirstTimeFlag = PreferenceHelper.getInstance(getContext()).getInt("whether_to_pause_for_the_first_time", 0);
    }

    @Override
    public Bundle onPrivateEvent(int requestCode, Bundle bundle) {
        // The -201 event carries the position and duration in int_arg1 and int_arg2. A null bundle
        // is ignored, and null is returned as the reply for every request code.
        if (requestCode == -201 && bundle != null) {
            int position = bundle.getInt("int_arg1");
            int duration = bundle.getInt("int_arg2");
            updateProgressUi(position, duration);
        }
        return null;
    }

    //控制器是否显示
    private boolean isControllerVisible() {
        // Judged only from the controllerCover layout, not from alpha. During a fade-out the
        // layout stays VISIBLE until the animation ends, so this still reports true.
        return controllerCover.getVisibility() == View.VISIBLE;
    }

    //移除消息
    private void removeHideMessage() {
        // Cancels only the pending panel hide. Lock-icon and overlay hides stay scheduled.
        uiHandler.removeMessages(MSG_HIDE_PANEL);
    }


    private int pauseFirstTimeFlag;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch views.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Goes through toggleControllerVisibility. While locked, that call flips the lock
                // icon instead of hiding the panel.
                case MSG_HIDE_PANEL:
                    toggleControllerVisibility(false);
                    break;
                case MSG_HIDE_LOCK:      //5秒后自动隐藏
                    lockImage.setVisibility(View.GONE);
                    lockBg.setVisibility(View.GONE);
                    break;
                // The overlay hide sets the cover GONE directly, with no fade and no lock check.
                case MSG_HIDE_OVERLAY:
                    toggleControllerCover(false);
                    break;
            }

        }
    };
    /**
     * Cleared while the completion view is shown. Only single taps check it; double taps still
     * reach handleTapGesture.
     */
    private boolean singleTapEnabled = true;
    private IReceiverGroup.OnGroupValueUpdateListener groupValueListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public void onValueUpdate(String key, Object value) {
            // Values are cast without checks. A non-Boolean value for a Boolean key throws
            // ClassCastException, and a null throws NullPointerException on unboxing.
            if (key.equals("complete_show")) {  //播放完成时
                boolean complete = (boolean) value;
                if (complete) {
                    toggleControllerVisibility(false);
                }
                // Completion false re-enables single taps but does not bring the controller back
                // by itself.
                setSingleTapEnabled(!complete);
            } else if (key.equals("controller_top_enable")) {
                controllerTopEnabled = (boolean) value;
                if (!controllerTopEnabled) {
                    setControllerTopEnabled(false);
                }
            } else if (key.equals("isLandscape")) {
                // updateOrientation only changes the title, the back icon and the switch-screen
                // image. The landscape field and the other views are changed by setLandscape.
                updateOrientation((boolean) value);
            } else if (key.equals("timer_update_enable")) {
                timerUpdateEnabled = (boolean) value;
            } else if (key.equals("data_source")) {
                DataSource dataSource = (DataSource) value;
                updateTitleFromSource(dataSource);
            }
        }

        @Override
        public String[] filterKeys() {
            // onValueUpdate handles only these keys; any other key falls through every branch.
            return new String[]{
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_top_enable"
            };
        }
    };

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Reads the values already in the group, so a cover attached after they were set still
        // shows them. A missing data_source yields null, which updateTitleFromSource ignores.
        DataSource initialData = (DataSource) getGroupValue().get("data_source");  //拿到当前的视频资源地址
        updateTitleFromSource(initialData);
        controllerTopEnabled = getGroupValue().getBoolean("controller_top_enable", false);
        if (!controllerTopEnabled) {
            setControllerTopEnabled(false);
        }
        // screen_switch_enable defaults to true. Passing false hides the icon, but
        // setAnthologyEnabled, setFeaturedNotesEnabled and setLandscape(false) can make it visible
        // again.
        setScreenSwitchEnabled(getGroupValue().getBoolean("screen_switch_enable", true));
    }

    @Override
    protected void onCoverDetachedToWindow() {
        // Hides the top bar and the cover and drops the pending panel hide, so a re-attach starts
        // hidden. Pending lock and overlay messages are left as they are.
        super.onCoverDetachedToWindow();
        updateTopBottomVisibility(false);
        toggleControllerCover(false);
        removeHideMessage();
    }

    /**
     * The title wins and the raw data string is the fallback. For example, an empty title with
     * data "a.mp4" shows "a.mp4". When both are empty, or the source is null, the previous title
     * stays.
     */
    private void updateTitleFromSource(DataSource dataSource) {
        if (dataSource != null) {
            String title = dataSource.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
                return;
            } else {
                String data = dataSource.getData();
                if (!TextUtils.isEmpty(data)) {
                    setTitle(data);
                }
            }
        }
    }


    //视频选集
    public void setAnthologyEnabled(boolean enabled) {
        // The anthology entry shows only in landscape and then takes the switch-screen icon's
        // place. Passing false in landscape shows the switch icon again, even if featured notes is
        // enabled.
        this.anthologyEnabled = enabled;
        if (enabled && landscape) {
            switchScreenIcon.setVisibility(View.GONE);
            anthologyLayout.setVisibility(View.VISIBLE);
        } else {
            switchScreenIcon.setVisibility(View.VISIBLE);
            anthologyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Same pattern as setAnthologyEnabled: the entry shows only when it is enabled and the cover
     * is in landscape, and the switch icon shows whenever it is not.
     */
    public void setFeaturedNotesEnabled(boolean enabled) {
        this.featuredNotesEnabled = enabled;
        if (enabled && landscape) {
            switchScreenIcon.setVisibility(View.GONE);
            featuredNotesLayout.setVisibility(View.VISIBLE);
        } else {
            switchScreenIcon.setVisibility(View.VISIBLE);
            featuredNotesLayout.setVisibility(View.GONE);
        }
    }


    public void setPictureCourseEnabled(boolean enabled) {
        pictureCourseEnabled = enabled;
        // updateTopBottomVisibility applies the stored flag again each time the top bar is shown.
        pictureCourseLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }


    public void setChangeLineVisible(boolean visible) {
        changeLineHidden = visible;
        // Passing true hides the layout and passing false shows it.
        changeLineLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }


    public void setPlaybackSpeed(String speed) {
        // The speed string is shown with an "x" suffix, for example "1.25" becomes "1.25x". The
        // same string is passed to the speed picker as its selection.
        multipleTextView.setText(speed + "x");
        multipleView.setSelect(speed);
    }


    public void setLandscape(boolean isLand) {
        // Central orientation switch. The other setters read the landscape field it stores, so
        // entries enabled earlier appear here, and entries enabled later check this value.
        landscape = isLand;
        moreOperationLayout.setVisibility(isLand ? View.VISIBLE : View.GONE);
        screenVideoIcon.setVisibility(View.GONE);
        empty1Text.setVisibility(isLand ? View.VISIBLE : View.GONE);
        empty2Text.setVisibility(isLand ? View.VISIBLE : View.GONE);
        topEmptyView.setVisibility(isLand ? View.VISIBLE : View.GONE);
        bootEmptyView.setVisibility(isLand ? View.VISIBLE : View.GONE);
        // The right spacer and the portrait rewind/forward group are the inverse of the
        // landscape-only views above.
        rightEmptyView.setVisibility(isLand ? View.GONE : View.VISIBLE);
        centerRewindAndForward2.setVisibility(isLand ? View.VISIBLE : View.GONE);
        centerRewindAndForward.setVisibility(isLand ? View.GONE : View.VISIBLE);

        // The lock icon is shown only in landscape and only while the panel is visible.
        if (isLand && isControllerVisible()) {
            lockImage.setVisibility(View.VISIBLE);
        } else {
            lockImage.setVisibility(View.GONE);
        }
        rewindIcon.setImageResource(isLand ? R.drawable.ic_gobackxl_v2_19 : R.drawable.ic_goback_v2_19);
        fastForwardIcon.setImageResource(isLand ? R.drawable.ic_goonxl_v2_19 : R.drawable.ic_goon_v2_19);

        // Leaving landscape closes the more-operations board, the speed list and the notes board.
        if (!isLand) {
            hideMoreOperations();
        }

        if (isLand) {
            // A pending tip is consumed once: the state drops to 0, a delayed notes-tip message is
            // sent and notes_tip is saved as 1.
            if (notesTipState == 1) {
                notesTipState = 0;
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTES_TIP, 3000);
                PreferenceHelper.getInstance(getContext()).putInt("notes_tip", 1);
            }
            //精选笔记
            if (featuredNotesEnabled) {
                switchScreenIcon.setVisibility(View.GONE);
                featuredNotesLayout.setVisibility(View.VISIBLE);
            }
            //视频选集
            if (anthologyEnabled) {
                // Unlike the featured-notes branch, this branch does not hide the switch icon. The
                // next button shows only if setNextVideoInfo accepted a video.
                anthologyLayout.setVisibility(View.VISIBLE);
            }
            if (nextVideoEnabled) {
                nextViewButton.setVisibility(View.VISIBLE);
            }

        } else {
            // In portrait the pending notes-tip message is dropped and the landscape-only entries
            // are hidden, which restores the switch-screen icon.
            uiHandler.removeMessages(MSG_HIDE_NOTES_TIP);
            featuredNotesLayout.setVisibility(View.GONE);
            switchScreenIcon.setVisibility(View.VISIBLE);
            anthologyLayout.setVisibility(View.GONE);
            nextViewButton.setVisibility(View.GONE);
        }
    }


    public void hideMoreOperations() {
        // Closes the three overlay panels only. The controller cover itself is not touched.
        moreOperationBoard.setVisibility(View.GONE);
        multipleViewLayout.setVisibility(View.GONE);
        notesBoardLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(String test) {
        // Analytics covers five speed strings; any other string is still applied and sent, just
        // not reported.
        trackPlaybackSpeed(test);//记录播放速度
        setPlaybackSpeed(test);
        multipleViewLayout.setVisibility(View.GONE);
        //保存设置数据到本地
        PreferenceHelper prefs = PreferenceHelper.getInstance(getContext());
        // The speed is saved only when setting_record_multiple is "1"; "0" or a missing value
        // skips the save. The -122 event with cover_multiple is sent in every case.
        String multipleEnabled = prefs.getString("setting_record_multiple");
        if ("1".equals(multipleEnabled)) {
            prefs.putString("setting_multiple", test);
        }

        Bundle bundle = new Bundle();
        bundle.putString("cover_multiple", test);
        notifyReceiverEvent(-122, bundle);
    }


    public void setFragmentListener(PlayerCallback fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    private PlayerCallback fragmentListener;


    public void setNextVideoInfo(VideoDetailBean.NextVideoInfo nextVideoInfo) {
        // A null info or an empty id disables the button and hides it. The earlier nextVideoInfo
        // is kept, but the button stays hidden until a valid info arrives.
        if (nextVideoInfo == null || TextUtils.isEmpty(nextVideoInfo.getVideo_id())) {
            nextVideoEnabled = false;
            nextViewButton.setVisibility(View.GONE);
            return;
        }
        this.nextVideoInfo = nextVideoInfo;
        nextVideoEnabled = true;
        // Visible only in landscape. setLandscape shows or hides the button later from
        // nextVideoEnabled.
        if (landscape) {
            nextViewButton.setVisibility(View.VISIBLE);
        } else {
            nextViewButton.setVisibility(View.GONE);
        }

    }

    private VideoDetailBean.NextVideoInfo nextVideoInfo;


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Settings are stored as the strings "1" and "0", which syncSettingSwitches reads back on
        // bind.
        PreferenceHelper prefs = PreferenceHelper.getInstance(getContext());
        int id = buttonView.getId();
        if (id == R.id.mSwitchAutoPlay) {
            UmengEventReporter.reportEvent(getContext(), isChecked ? "C0711001" : "C0711002");
            prefs.putString("setting_auto_playt", isChecked ? "1" : "0");
        } else if (id == R.id.mSwitchMultiple) {
            UmengEventReporter.reportEvent(getContext(), isChecked ? "C0711003" : "C0711004");
            prefs.putString("setting_record_multiple", isChecked ? "1" : "0");
            // Turning speed recording off resets the saved speed to "1.0". Turning it on saves
            // nothing until the next speed is picked in onItemSelected.
            if (!isChecked) {
                prefs.putString("setting_multiple", "1.0");
            }
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cover_player_controller_image_view_back_icon) {
            // The back icon only sends -100 with no bundle and has no other effect here.
            notifyReceiverEvent(-100, null);
        } else if (viewId == R.id.mFeaturedNotes) {//精选笔记
            UmengEventReporter.reportEvent(getContext(), "C0715006");
            if (TextUtils.isEmpty(noteVideoId) || fragmentManager == null) {
                return;
            }
            // The board opens over a hidden cover with the lock icon hidden. A tap, the -99016
            // event, setLandscape(false) or updateTopBottomVisibility(false) closes it again.
            notesBoardLayout.setVisibility(View.VISIBLE);
            toggleControllerCover(false);
            lockImage.setVisibility(View.GONE);
            // The notes fragment is created and committed on the first click, and again when
            // another fragment has replaced it. Otherwise a click reloads it only when noteVideoId
            // has changed. commitAllowingStateLoss lets the commit go through even after the
            // host's state has been saved.
            if (notesFragment == null || !notesFragment.isAdded()) {
                notesFragment = VideoNotesFragment.newInstance(noteVideoId);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.mFrameLayout, notesFragment);
                ft.commitAllowingStateLoss();
                notesFragment.setTimeListener(new VideoNotesFragment.TimeClickListener() {
                    @Override
                    public void onTimeClick(int seconds) {
                        Bundle bundle = new Bundle();
                        // Note times come in seconds and are converted to milliseconds, for
                        // example 75 becomes 75000. The UI moves at once, using the totalDuration
                        // from the last timer update.
                        currentProgress = seconds * 1000;
                        bundle.putInt("progress", currentProgress);
                        notifyReceiverEvent(-166, bundle);
                        updateProgressUi(currentProgress, totalDuration);
                    }
                });
            } else {
                String currentNoteVideoId = notesFragment.getVideoId();
                // noteVideoId cannot be null here, because the guard above returned on an empty
                // id.
                if (!noteVideoId.equals(currentNoteVideoId)) {
                    notesFragment.setVideoId(noteVideoId);
                    notesFragment.onPull(0);
                }
            }
        } else if (viewId == R.id.mAnthology) {
            UmengEventReporter.reportEvent(getContext(), "C0101016");
            // The catalogue uses the same guard, and while it is shown it is only told which video
            // is selected.
            if (TextUtils.isEmpty(noteVideoId) || fragmentManager == null) {
                return;
            }
            notesBoardLayout.setVisibility(View.VISIBLE);
            toggleControllerCover(false);
            lockImage.setVisibility(View.GONE);
            // Created from the videoDetail held at the click, on the first click and again when
            // another fragment has replaced it. The listener is attached only if
            // setFragmentListener was called before this.
            if (catalogueFragment == null || !catalogueFragment.isAdded()) {
                catalogueFragment = FullScreenVideoCatalogueFragment.newInstance(videoDetail, 1);
                if (fragmentListener != null) {
                    catalogueFragment.setPlayerListener(fragmentListener);
                }
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.mFrameLayout, catalogueFragment);
                ft.commitAllowingStateLoss();
            } else {
                catalogueFragment.updateSelectedVideo(noteVideoId);
            }
        } else if (viewId == R.id.mNextViewBtn) {
            UmengEventReporter.reportEvent(getContext(), "C0701018");
            // nextVideoInfo is set whenever the button is visible, since only setNextVideoInfo
            // with a valid id makes it visible. The second argument is always "1".
            if (fragmentListener != null) {
                fragmentListener.onVideoSelected(nextVideoInfo.getVideo_id(), "1");
            }
        } else if (viewId == R.id.mMoreOperation) {
            UmengEventReporter.reportEvent(getContext(), "C0709007");
            // Opening the more-operations board hides the cover with no fade and hides the lock
            // icon.
            toggleControllerCover(false);
            lockImage.setVisibility(View.GONE);
            moreOperationBoard.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.cover_player_controller_image_view_play_state) {
            togglePlayState();
        } else if (viewId == R.id.cover_player_controller_image_view_switch_screen) {//切换全屏或半屏
            // The screen switch only sends -104; this class changes no view for it until
            // setLandscape is called.
            notifyReceiverEvent(-104, null);
        } else if (viewId == R.id.mMultipleRel) {
            UmengEventReporter.reportEvent(getContext(), landscape ? "C0709004" : "C0708004");
            // Toggles the speed list without restarting the panel hide timer.
            if (multipleViewLayout.getVisibility() != View.VISIBLE) {
                multipleViewLayout.setVisibility(View.VISIBLE);
            } else {
                multipleViewLayout.setVisibility(View.GONE);
            }

        } else if (viewId == R.id.mScreeningIconLayout) {  //投屏
            UmengEventReporter.reportEvent(getContext(), landscape ? "C0709001" : "C0708001");
            // Screen casting and the floating window are requested through the default EventBus
            // with enabled set to true; this class does not listen for either event.
            ScreenCastEvent castEvent = new ScreenCastEvent();
            castEvent.setEnabled(true);
            EventBus.getDefault().post(castEvent);
        } else if (viewId == R.id.mFloatingWindowLayout) {   //悬浮窗
            UmengEventReporter.reportEvent(getContext(), landscape ? "C0701020" : "C0701019");
            FloatingWindowEvent floatingEvent = new FloatingWindowEvent();
            floatingEvent.setEnabled(true);
            EventBus.getDefault().post(floatingEvent);
        } else if (viewId == R.id.mLockcreenPlaybackLayout) {
            UmengEventReporter.reportEvent(getContext(), landscape ? "C0709002" : "C0708002");
            // The mask status is read right after the mask is made VISIBLE, so -145 carries true
            // here and false in the mReturnPlay branch.
            maskLayout.setVisibility(View.VISIBLE);
            screeningLayout.setVisibility(View.GONE);
            lockScreenPlaybackLayout.setVisibility(View.GONE);
            toggleControllerCover(false);
            Bundle bundle = new Bundle();
            boolean mMaskStatus = maskLayout.getVisibility() == View.VISIBLE ? true : false;
            bundle.putBoolean("event_code_click_lock_screen_play", mMaskStatus);
            notifyReceiverEvent(-145, bundle);
        } else if (viewId == R.id.mReturnPlay) {
            maskLayout.setVisibility(View.GONE);
            screeningLayout.setVisibility(View.VISIBLE);
            lockScreenPlaybackLayout.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            boolean mMaskStatus = maskLayout.getVisibility() == View.VISIBLE ? true : false;
            bundle.putBoolean("event_code_click_lock_screen_play", mMaskStatus);
            notifyReceiverEvent(-145, bundle);
        } else if (viewId == R.id.mLineOneBtn) {
            UmengEventReporter.reportEvent(getContext(), "C0711006");
            // The line choice is stored as 0 or 1, and then the buttons are repainted and -155 is
            // sent with an empty bundle, the same path as switchLinePlayType.
            PreferenceHelper.getInstance(getContext()).putInt("video_play_line_type", 0);
            updateLineButtons();
            notifyReceiverEvent(-155, new Bundle());
        } else if (viewId == R.id.mLineTwoBtn) {
            UmengEventReporter.reportEvent(getContext(), "C0711007");
            PreferenceHelper.getInstance(getContext()).putInt("video_play_line_type", 1);
            updateLineButtons();
            notifyReceiverEvent(-155, new Bundle());
        } else if (viewId == R.id.mLockImage) {
            UmengEventReporter.reportEvent(getContext(), "C0709008");
            locked = !locked;
            lockImage.setImageResource(locked ? R.drawable.ic_locked_v2_19 : R.drawable.ic_unlocking_v2_19);
            RoundViewDelegate lockImageDelegate = lockImageBackground.getDelegate();
            if (locked) {
                // Locked uses four 20-pixel corners; unlocked flattens the bottom corners to 1.
                lockImageDelegate.setTopLeftRadius(20);
                lockImageDelegate.setTopRightRadius(20);
                lockImageDelegate.setBottomLeftRadius(20);
                lockImageDelegate.setBottomRightRadius(20);
            } else {
                lockImageDelegate.setTopLeftRadius(20);
                lockImageDelegate.setTopRightRadius(20);
                lockImageDelegate.setBottomLeftRadius(1);
                lockImageDelegate.setBottomRightRadius(1);
            }
            lockBg.setVisibility(locked ? View.VISIBLE : View.GONE);
            // Locking hides the cover and schedules the lock icon to hide after 5 s. Unlocking
            // shows the cover at once and hides it after 4 s through MSG_HIDE_OVERLAY, with no
            // fade.
            if (locked) {
                uiHandler.removeMessages(MSG_HIDE_LOCK);
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, 5000);
                toggleControllerCover(false);
            } else {
                controllerCover.setVisibility(View.VISIBLE);
                toggleControllerCover(true);
                uiHandler.removeMessages(MSG_HIDE_OVERLAY);
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 4000);
            }
            // -127 is sent on lock and -128 on unlock, each with an empty bundle.
            notifyReceiverEvent(locked ? -127 : -128, new Bundle());
        } else if (viewId == R.id.mReportVideo) {    //问题反馈
            UmengEventReporter.reportEvent(getContext(), "C0711005");
            Intent intent = new Intent(getContext(), RetroactionActivity.class);
            getContext().startActivity(intent);
        } else if (viewId == R.id.mFastForwardImage || viewId == R.id.mFastForwardImage2) {  //快进
            UmengEventReporter.reportEvent(getContext(), landscape ? "C070905" : "C0708005");
            // Each press restarts the 5 s panel timer, so repeated presses keep the panel up.
            restartHideTimer();
            fiveSecondText.setVisibility(View.VISIBLE);
            fiveSecondText.setText("+5s");
            // The jump is skipped past the end: at 118000 of 120000 the target 123000 exceeds the
            // total, so currentProgress stays 118000 and -166 still fires. With totalDuration
            // still 0, forward never moves.
            int nextProgress = currentProgress + 5000;
            if (nextProgress <= totalDuration) {
                currentProgress = nextProgress;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("progress", currentProgress);
            notifyReceiverEvent(-166, bundle);
            updateProgressUi(currentProgress, totalDuration);
            fadeFiveSecondText();
        } else if (viewId == R.id.mRewindImage || viewId == R.id.mRewindImage2) {//快退
            UmengEventReporter.reportEvent(getContext(), landscape ? "C0709006" : "C0708006");
            restartHideTimer();
            fiveSecondText.setVisibility(View.VISIBLE);
            fiveSecondText.setText("-5s");
            // Rewinding clamps at 0, for example 3000 becomes 0. The UI updates before -156 is
            // sent, while forward sends -166 first.
            int nextProgress = currentProgress - 5000;
            if (nextProgress < 0) {
                currentProgress = 0;
            } else {
                currentProgress = nextProgress;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("progress", currentProgress);
            updateProgressUi(currentProgress, totalDuration);
            notifyReceiverEvent(-156, bundle);
            fadeFiveSecondText();
        } else if (viewId == R.id.mPictureCourseBtLayout) {
            UmengEventReporter.reportEvent(getContext(), landscape ? "C0709003" : "C0708003");
            // The picture-course entry only sends -125 with an empty bundle.
            notifyReceiverEvent(-125, new Bundle());
        }
    }


    @Override
    public int getCoverLevel() {
        // The cover reports itself at levelLow(1) to the receiver group.
        return levelLow(1);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // This event carries the DataSource under serializable_data. Buffer and duration text
            // reset, so the UI starts at 0 and durationText is computed again. Republishing the
            // source makes groupValueListener set the title too. A null bundle would throw here.
            case -99001:
                bufferPercent = 0;
                durationText = null;
                updateProgressUi(0, 0);
                setBottomSeekVisible(true);
                DataSource data = (DataSource) bundle.getSerializable("serializable_data");  //获取数据源
                getGroupValue().putObject("data_source", data);
                updateTitleFromSource(data);
                break;
            case -99014:
                // -99014 and -99015 turn timer updates back on after scheduleSeek paused them;
                // -99015 also sends -132.
                timerUpdateEnabled = true;
                break;
            case -99031:
                // State 4 selects the play icon and state 3 deselects it. Other states leave the
                // icon as it is.
                int state = bundle.getInt("int_data");
                if (state == 4) {
                    playStateIcon.setSelected(true);
                } else if (state == 3) {
                    playStateIcon.setSelected(false);
                }
                break;
            case -99015:
                Bundle bu = new Bundle();
                notifyReceiverEvent(-132, bu);
                timerUpdateEnabled = true;
                break;

            case -99016:
                // -99016 only closes the notes board.
                notesBoardLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
        // Single taps are ignored while the completion view is showing.
        if (!singleTapEnabled) {
            return;
        }
        handleTapGesture(false);
    }

    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
        // Double taps are not gated by singleTapEnabled.
        handleTapGesture(true);
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float deltaX, float deltaY) {

    }

    @Override
    public void onEndGesture() {

    }

    @Override
    public void onTimerUpdate(int position, int duration, int buffer) {
        // Durations of 10 or less are dropped before any field changes, so a zero-length source
        // never replaces the stored duration.
        if (duration <= 10) {
            return;
        }
        if (!timerUpdateEnabled) {
            return;
        }
        if (durationText == null) {
            durationText = TimeFormatUtil.getFormat(duration);
        }
        bufferPercent = buffer;
        // Storing the player position here makes the ±5 s buttons start from where playback
        // actually is.
        currentProgress = position;
        totalDuration = duration;
        updateProgressUi(position, duration);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While dragging, the center readout shows, -169 is sent, and the pending panel hide
            // is cancelled so the panel stays up.
            centerScheduleLayout.setVisibility(View.VISIBLE);
            notifyReceiverEvent(-169, null);
            removeHideMessage();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            centerScheduleLayout.setVisibility(View.GONE);
            // The seek is deferred by 300 ms. Then toggleControllerByTouch flips the panel based
            // on its current visibility.
            scheduleSeek(seekBar.getProgress());
            toggleControllerByTouch();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the UI here. Programmatic setProgress calls from
            // updateProgressUi are filtered out, so they do not loop back.
            if (fromUser) {
                updateProgressUi(progress, seekBar.getMax());
            }
        }
    };

    protected void toggleControllerCover(boolean visible) {
        // The display flag carries the opposite of visible: hiding the cover sends display true
        // with -105.
        Bundle bundle = new Bundle();
        bundle.putBoolean("display", !visible);
        notifyReceiverEvent(-105, bundle);
        controllerCover.setVisibility(visible ? View.VISIBLE : View.GONE);
        screenVideoIcon.setVisibility(View.GONE);
        if (!visible) {
            // Resetting both flags means a tap check that is already posted will take the
            // single-tap branch when it runs.
            singleTapFlag = 0;
            doubleTapFlag = 0;
        }
    }

    protected void updateTopBottomVisibility(boolean visible) {
        topContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            pictureCourseLayout.setVisibility(pictureCourseEnabled ? View.VISIBLE : View.GONE);
        } else {
            pictureCourseLayout.setVisibility(View.GONE);
            moreOperationBoard.setVisibility(View.GONE);
            notesBoardLayout.setVisibility(View.GONE);
        }
        // -120 or -121 is sent before the lock check, so it goes out even while locked.
        notifyReceiverEvent(visible ? -120 : -121, null);
        if (locked) {
            return;
        }
        // Lock and screening icons show only when the bar is visible, the cover is in landscape,
        // and the cover is unlocked.
        lockImage.setVisibility(visible && landscape ? View.VISIBLE : View.GONE);
        screeningLayout.setVisibility(visible && landscape ? View.VISIBLE : View.GONE);
    }

    //显示控制视图
    private void toggleControllerVisibility(boolean visible) {
        // While locked, each call flips the lock icon and its background. Showing them schedules a
        // hide after 5 s; hiding them cancels the panel timer.
        if (locked) {
            if (lockImage.getVisibility() == View.VISIBLE) {
                lockImage.setVisibility(View.GONE);
                lockBg.setVisibility(View.GONE);
                uiHandler.removeMessages(MSG_HIDE_PANEL);
            } else {
                lockImage.setVisibility(View.VISIBLE);
                lockBg.setVisibility(View.VISIBLE);
                uiHandler.removeMessages(MSG_HIDE_LOCK);//移除消息
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, 5000);
            }
        } else {
            // Showing restarts the 5 s panel timer and hiding cancels it. The panel then fades
            // while the lock icon animates alongside.
            if (visible) {
                restartHideTimer();
            } else {
                removeHideMessage();
            }
            setControllerTopEnabled(visible);
            animatePanel(visible);
            animateLockImage(visible);
        }
    }


    //切换播放线路
    public void switchLinePlayType() {
        // Flips between the two lines. Any stored value other than 0 becomes 0.
        if (PreferenceHelper.getInstance(getContext()).getInt("video_play_line_type", 0) == 0) {
            PreferenceHelper.getInstance(getContext()).putInt("video_play_line_type", 1);
        } else {
            PreferenceHelper.getInstance(getContext()).putInt("video_play_line_type", 0);
        }
        updateLineButtons();
        notifyReceiverEvent(-155, new Bundle());
    }

    private void animatePanel(boolean visible) {
        controllerCover.clearAnimation();

        // A 300 ms alpha fade, from 0 to 1 when showing and from 1 to 0 when hiding.
        float from = visible ? 0f : 1f;
        float to = visible ? 1f : 0f;

        alphaAnimator = ObjectAnimator.ofFloat(controllerCover, "alpha", from, to).setDuration(300);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Showing makes the cover VISIBLE at the start so the fade-in can be seen. Hiding
                // sets it GONE only at the end, so -105 is also sent at those two moments.
                if (visible) toggleControllerCover(visible);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!visible) toggleControllerCover(visible);
            }
        });
        alphaAnimator.start();
        // The thin bottom bar is visible exactly when the panel is hidden. It switches at once,
        // not after the fade.
        setBottomSeekVisible(!visible);
    }


    //单击与双击的标记
    private int singleTapFlag = 0;
    /**
     * Each flag holds 0 or 1 and is read only by handleTapGesture and its delayed check.
     */
    private int doubleTapFlag = 0;

    /**
     * 用于延迟区分单击和双击
     */
    private Handler delayHandler = new Handler();



    /**
     * Tells a single tap from a double tap. A single tap sets singleTapFlag and posts a check that
     * runs after 200 ms. If a double tap arrives in that window, it only sets doubleTapFlag and
     * posts nothing. The pending check then sees doubleTapFlag == 1 and takes the double-tap
     * branch. Both flags go back to 0 after the check runs, or when toggleControllerCover(false)
     * hides the cover.
     */
    private synchronized void handleTapGesture(boolean isDoubleTap) {
        if (!isDoubleTap) {
            singleTapFlag = 1;
        }
        if (isDoubleTap) {
            doubleTapFlag = 1;
        }

        //满足时才开始处理
        if (singleTapFlag <= 1 && doubleTapFlag == 0) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //双击
                    if (doubleTapFlag == 1) {
                        // The double-tap branch shows the panel or keeps it up for 5 s, closes
                        // every board, and toggles playback unless locked.
                        if (isControllerVisible()) {
                            restartHideTimer();
                        } else {
                            toggleControllerVisibility(true);
                            restartHideTimer();

                        }
                        multipleViewLayout.setVisibility(View.GONE);
                        moreOperationBoard.setVisibility(View.GONE);
                        notesBoardLayout.setVisibility(View.GONE);
                        togglePlayIfUnlocked();
                    } else {
                        //has other view show
                        if (multipleViewLayout.getVisibility() == View.VISIBLE || moreOperationBoard.getVisibility() == View.VISIBLE || notesBoardLayout.getVisibility() == View.VISIBLE) {
                            multipleViewLayout.setVisibility(View.GONE);
                            moreOperationBoard.setVisibility(View.GONE);
                            notesBoardLayout.setVisibility(View.GONE);
                        } else {
                            toggleControllerByTouch();
                        }
                    }
                    delayHandler.removeCallbacksAndMessages(null);
                    singleTapFlag = 0;
                    doubleTapFlag = 0;
                }
            }, 200);
        }

    }

    private void toggleControllerByTouch() {
        // Shows the panel when hidden and hides it when visible; locking changes both paths as
        // described in toggleControllerVisibility.
        if (isControllerVisible()) {
            toggleControllerVisibility(false);
        } else {
            toggleControllerVisibility(true);
        }
    }

    private void restartHideTimer() {
        // Any earlier hide is dropped first, so the panel hides 5 s after the latest call.
        removeHideMessage();
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, 5000);
    }

    //未锁屏时切换播放状态
    private void togglePlayIfUnlocked() {
        // Blocks only the double-tap toggle; the play button calls togglePlayState directly.
        if (locked) {
            return;
        }
        togglePlayState();

    }

    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only after a drag has stored a target, and it sends the position in
            // milliseconds under int_data.
            if (pendingSeek < 0) {
                return;
            }
            Bundle bundle = com.kk.taurus.playerbase.event.BundlePool.obtain();
            bundle.putInt("int_data", pendingSeek);
            requestSeek(bundle);
        }
    };

    private void scheduleSeek(int progress) {
        // Timer updates stop until a player event turns them on again. Several drags ending within
        // 300 ms collapse into one seek to the last target.
        timerUpdateEnabled = false;
        pendingSeek = progress;
        uiHandler.removeCallbacks(seekRunnable);
        uiHandler.postDelayed(seekRunnable, 300);
    }


    private void updateProgressUi(int progress, int duration) {
        // All four views get the same progress and duration, so the seek bars and labels always
        // agree.
        updateCenterProgress(progress, duration);
        updateSeekBar(progress, duration);
        updateCurrentTime(progress);
        updateTotalTime(duration);
    }

    private void updateCenterProgress(int progress, int duration) {
        // The seek bar range is the duration in milliseconds. The center readout is only written
        // while it is visible during a drag.
        controllerSeekBar.setMax(duration);
        controllerSeekBar.setProgress(progress);
        if (centerScheduleLayout.getVisibility() == View.VISIBLE) {
            centerSeekBar.setMax(duration);
            centerSeekBar.setProgress(progress);
            centerCurrentTime.setText(TimeFormatUtil.formatTime(progress));
            centerTotalTime.setText("/" + TimeFormatUtil.formatTime(duration));
        }
        // Buffer percent becomes a position: 40 percent of 120000 gives 48000.
        setSecondaryProgress((int) ((bufferPercent * 1.0F / 100) * duration));
    }

    private void updateSeekBar(int progress, int duration) {
        bottomSeekBar.setMax(duration);
        bottomSeekBar.setProgress(progress);
        // Same buffer conversion as the controller seek bar, applied to the thin bottom bar.
        float bfp = bufferPercent * 1.0F / 100;
        bottomSeekBar.setSecondaryProgress((int) (bfp * duration));
    }

    private void updateCurrentTime(int position) {
        // Formatted together with durationText, which stays null until the first valid timer
        // update.
        currentTimeText.setText(TimeFormatUtil.format(durationText, position));
    }

    private void updateTotalTime(int duration) {
        totalTimeText.setText(TimeFormatUtil.format(durationText, duration));
    }

    private void updateOrientation(boolean landscape) {
        // INVISIBLE rather than GONE keeps the title and back icon's space in portrait.
        titleText.setVisibility(landscape ? View.VISIBLE : View.INVISIBLE);
        backIcon.setVisibility(landscape ? View.VISIBLE : View.INVISIBLE);
        switchScreenIcon.setImageResource(landscape ? R.drawable.ic_fullscreen_v2_5 : R.drawable.ic_fullscreen_v2_19);
    }

    private void trackPlaybackSpeed(String speed) {
        switch (speed) {
            case "0.75":
                UmengEventReporter.reportEvent(getContext(), landscape ? "C0710001" : "C0712001");
                break;
            case "1.0":
                UmengEventReporter.reportEvent(getContext(), landscape ? "C0710002" : "C0712002");
                break;
            case "1.25":
                UmengEventReporter.reportEvent(getContext(), landscape ? "C0710003" : "C0712003");
                break;
            case "1.5":
                UmengEventReporter.reportEvent(getContext(), landscape ? "C0710004" : "C0712004");
                break;
            case "2.0":
                UmengEventReporter.reportEvent(getContext(), landscape ? "C0710005" : "C0712005");
                break;
        }
    }

    private void updateLineButtons() {
        int lineType = PreferenceHelper.getInstance(getContext()).getInt("video_play_line_type", 0);
        RoundViewDelegate lineOneDelegate = lineOneText.getDelegate();
        RoundViewDelegate lineTwoDelegate = lineTwoText.getDelegate();
        if (lineType == 0) {
            lineOneText.setTextColor(ContextCompat.getColor(getContext(), R.color.CFFD305));
            lineTwoText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            lineOneDelegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.CFFD305));
            lineTwoDelegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            lineTwoText.setTextColor(ContextCompat.getColor(getContext(), R.color.CFFD305));
            lineOneText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            lineTwoDelegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.CFFD305));
            lineOneDelegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    private void initSettings() {
        syncSettingSwitches();
    }

    private void syncSettingSwitches() {
        // Only "1" checks a switch; a missing or other value leaves it unchecked.
        autoPlaySwitch.setChecked("1".equals(getSetting("setting_auto_playt")));
        multipleSwitch.setChecked("1".equals(getSetting("setting_record_multiple")));
        updateLineButtons();
    }


    private String getSetting(String key) {
        return PreferenceHelper.getInstance(getContext()).getString(key);
    }

    private void setSingleTapEnabled(boolean enabled) {
        singleTapEnabled = enabled;
    }

    private void setScreenSwitchEnabled(boolean enabled) {
        // Shows or hides only the switch-screen icon; other views are left as they are.
        switchScreenIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void setTitle(String title) {
        titleText.setText(title);
    }

    private void setControllerTopEnabled(boolean enabled) {
    }

    private void setSecondaryProgress(int secondaryProgress) {
        controllerSeekBar.setSecondaryProgress(secondaryProgress);
    }

    private void setBottomSeekVisible(boolean visible) {
        bottomSeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //控制暂停/播放
    private void togglePlayState() {
        boolean playing = playStateIcon.isSelected();
        Bundle bundle = null;
        // The play icon is selected while paused (-99031 keeps it in step with the player): a tap
        // resumes a paused video and pauses a playing one, and the icon is flipped right after.
        if (playing) {
            requestResume(bundle);
        } else {
            // The double-tap hint is shown once, on the first pause by this button. The flag is
            // saved so it is not shown again.
            if (pauseFirstTimeFlag == 0) {
                ToastUtils2.showCenteredLong(getContext(), "双击屏幕即可暂停视频");
                pauseFirstTimeFlag = 1;
                PreferenceHelper.getInstance(getContext()).putInt("whether_to_pause_for_the_first_time", 1);
            }
            requestPause(bundle);
        }
        playStateIcon.setSelected(!playing);
    }

    //锁屏按钮渐变动画
    private void animateLockImage(boolean visible) {
        // The previous lock fade is cancelled and stripped of listeners first, so its end callback
        // cannot override the new visibility.
        if (controllerAnimator != null) {
            controllerAnimator.cancel();
            controllerAnimator.removeAllListeners();
            controllerAnimator.removeAllUpdateListeners();
        }
        lockImage.clearAnimation();
        // Fades over 300 ms after a 50 ms start delay.
        controllerAnimator = ObjectAnimator.ofFloat(lockImage, "alpha", visible ? 0f : 1f, visible ? 1f : 0f).setDuration(300);
        controllerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Visibility is applied at both start and end. When hiding, GONE is set at the
                // start, so the fade-out is not seen; in portrait the icon is always GONE.
                lockImage.setVisibility(visible && landscape ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lockImage.setVisibility(visible && landscape ? View.VISIBLE : View.GONE);
            }
        });
        controllerAnimator.setStartDelay(50);
        controllerAnimator.start();

    }

    private void fadeFiveSecondText() {
        // A 2 s fade from full opacity. Each press restarts it at alpha 1, and the text stays
        // VISIBLE at alpha 0 afterwards.
        fiveSecondText.clearAnimation();
        fiveSecondAnimator = ObjectAnimator.ofFloat(
                fiveSecondText,
                "alpha",
                1f,
                0f
        ).setDuration(2000);
        fiveSecondAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        fiveSecondAnimator.start();
    }

    private void cancelFadeAnimator() {
        // Called from onReceiverUnBind to stop the panel fade and drop its listeners.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.removeAllListeners();
            alphaAnimator.removeAllUpdateListeners();
        }
    }

    private void cancelControllerAnimator() {
        // Called from onReceiverUnBind to stop the lock-icon fade and drop its listeners.
        if (controllerAnimator != null) {
            controllerAnimator.cancel();
            controllerAnimator.removeAllListeners();
            controllerAnimator.removeAllUpdateListeners();
        }
    }

    public void setNotesTipState(int notesTipState) {
        // Passing 1 marks the notes tip as pending; setLandscape(true) consumes it.
        this.notesTipState = notesTipState;
    }

    public boolean isLocked() {
        return locked;
    }

    public void triggerLockClick() {
        // Only unlocks. performClick runs the full mLockImage branch of onClick, including
        // analytics and -128.
        if (locked) {
            lockImage.performClick();
        }
    }

    public void triggerScreenSwitch() {
        // Goes through the same onClick path as a real tap, which sends -104.
        switchScreenIcon.performClick();
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverUnBind() {
        // Unbinding stops both animators, removes the group listener, and drops the pending panel
        // hide and seek.
        super.onReceiverUnBind();
        cancelControllerAnimator();
        cancelFadeAnimator();
        getGroupValue().unregisterOnGroupValueUpdateListener(groupValueListener);
        removeHideMessage();
        uiHandler.removeCallbacks(seekRunnable);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle extra) {

    }

    public void setVideoDetail(VideoDetailBean videoDetail) {
        // Read only when the catalogue fragment is created. A fragment that is already showing
        // does not receive later changes.
        this.videoDetail = videoDetail;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        // Needed by the notes and anthology buttons; while it is null, both return early.
        this.fragmentManager = fragmentManager;
    }

    public void setNoteVideoId(String noteVideoId) {
        // Compared with the notes fragment's id when it is reopened, and passed to the catalogue
        // as the selected video.
        this.noteVideoId = noteVideoId;
    }
}
