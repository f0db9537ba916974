package com.ralvevel.hk.playerbase;

import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.LessonclassBean;
import com.ralvevel.hk.bean.StudySoftWareOverBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.controller.classify.ClassifyCommonListConcatenationActivity;
import com.ralvevel.hk.controller.classify.ClassifyTestSupport;
import com.ralvevel.hk.controller.download.DownloadBatchActivity;
import com.ralvevel.hk.controller.html.GraphicActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.controller.pay.PayPgcActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.SoftwareStudyOverActivity;
import com.ralvevel.hk.controller.video.album.AddAlbumListActivity;
import com.ralvevel.hk.lelink.LelinkHelper;
import com.ralvevel.hk.net.model.CatalogueRepository;
import com.ralvevel.hk.server.FloatingWindowService;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The lesson player from a list's DetailPlayActivity hop, against the stand-in server with a user
 * who is not VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobsTest {

    /**
     * Created fresh in setUp for each test and stopped in tearDown, so no test sees another's
     * state.
     */
    private StubServer server;
    /**
     * Controller of the latest page built by open, or by hand in the retry test; each open
     * replaces it, so configurationChange and pause, stop and destroy always act on the page
     * opened last.
     */
    private ActivityController<BaseVideoActivity> player;
    /**
     * The signed-in user's JSON as the server returned it; tests read its id and username to match
     * what the server recorded or what a page shows.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        user = TestLogin.signIn(server, server.state().addUser("", "13900000005", ""));
        // The phone is on mobile data; the user has allowed playback on it (NetFlowDialog's switch).
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("video_play_allow_net_flow", true);
        // Registers each listed lesson's clip URL with the shadow player as a 60 000 ms clip
        // prepared with no delay. The URL must match, host included, the one the play answer
        // gives. Tests that play any other clip register it themselves.
        for (String id : new String[]{"9001", "9002", "9003", "9151"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/course-" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A lesson of class 11 by teacher 501 added to the stand-in's state (extra: more JSON fields). */
    public static void addCourse(StubServer server, String id, String title, String type, String extra) {
        // Gson's parseString is lenient, so the single quotes and bare keys parse. extra is pasted
        // just before the closing brace, so it must be empty or begin with a comma, as every
        // caller's does, for example ",vip_redirect:false". Every course added here has is_vip 0
        // and 10 plays, and only video_type comes from the caller.
        server.state().list("courses").add(com.google.gson.JsonParser.parseString("{video_id:'" + id + "',video_titel:'" + title
                + "',img_cover_url:'/img/course-" + id + ".png',video_duration:'10:00',viedeo_difficulty:'中级',class_id:'11',"
                + "teacher_id:'501',video_type:'" + type + "',is_vip:0,study_number:10" + extra + "}"));
    }

    /** A list row opens DetailPlayActivity with the lesson; it hands it to the player page. */
    private BaseVideoActivity open(String videoId) throws Exception {
        // Only the id is set on the bean; everything else the player shows comes from the requests
        // the pages make themselves.
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id(videoId);
        Intent hop = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class);
        hop.putExtra("bean", bean);
        return open(hop);
    }

    private BaseVideoActivity open(Intent hop) throws Exception {
        // setup() runs the detail page through create, start and resume. The page it then starts
        // must be BaseVideoActivity, or the assertion below stops the test.
        DetailPlayActivity detail = Robolectric.buildActivity(DetailPlayActivity.class, hop).setup().get();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BaseVideoActivity.class.getName(), next.getComponent().getClassName());
        // Kept in the field so later steps such as turning the screen or destroying the page act
        // on this player.
        player = Robolectric.buildActivity(BaseVideoActivity.class, next).setup();
        final BaseVideoActivity page = player.get();
        final TextView title = page.findViewById(R.id.mScreenVideoTitle);
        // A non-empty title is the sign that the lesson's detail answer has reached the page, and
        // the helper returns only after that.
        until(() -> title.getText().length() > 0);
        return page;
    }

    /**
     * Taps the cover, then waits for state 3 or for a visible recharge lock. A locked lesson
     * therefore still ends the wait, and each caller tells the two outcomes apart.
     */
    private static void play(final BaseVideoActivity page) throws Exception {
        page.findViewById(R.id.mVideoCoverImage).performClick();
        final HKVideoView video = page.findViewById(R.id.mHKVideoView);
        until(() -> video.getState() == 3 || page.findViewById(R.id.mAlreatRechargeLin).getVisibility() == View.VISIBLE);
    }

    /** Opens the VIP lesson and taps play once the day's free one is taken: the lock shows over the player's frame, with a size. */
    private BaseVideoActivity locked(String videoId) throws Exception {
        BaseVideoActivity page = open(videoId);
        play(page);
        final View lock = page.findViewById(R.id.mAlreatRechargeLin);
        // isShown needs every parent visible as well, and a non-zero width and height show that
        // the lock was laid out over the frame and not just marked visible.
        until(() -> lock.isShown() && lock.getWidth() > 0 && lock.getHeight() > 0);
        return page;
    }

    /** Taps the page's share button, then the share sheet's first channel (QQ; the share stand-in reports it done). */
    private static void share(BaseVideoActivity page, int button) {
        // Both storage permissions are granted to the application before the button is tapped, so
        // the share flow finds them already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(button).performClick();
        // The share sheet is the latest dialog. Its channel list has no children until it is
        // measured and laid out, so it gets an unspecified measure and a 1000 by 300 layout before
        // its first row is tapped.
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 300);
        channels.getChildAt(0).performClick();
    }

    @Test
    public void freeLessonOpensAndPlays() throws Exception {
        BaseVideoActivity page = open("9001");
        assertEquals("图层与蒙版", ((TextView) page.findViewById(R.id.mScreenVideoTitle)).getText().toString());
        play(page);
        final HKVideoView video = page.findViewById(R.id.mHKVideoView);
        assertEquals(3, video.getState());
        // The playing lesson is seen: the cover no longer stands over the video.
        until(() -> video.isShown() && video.getWidth() > 0 && video.getHeight() > 0);
        // The cover must not be shown: either it is hidden itself or a parent of it is.
        assertTrue(!page.findViewById(R.id.mVideoCoverImage).isShown());
    }

    @Test
    public void aLessonTheServerNoLongerHasShowsTheRetryPanel() throws Exception {
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id("9999"); // a lesson the stand-in does not have: its detail request fails
        Intent hop = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class);
        hop.putExtra("bean", bean);
        // Built by hand rather than through open, which waits for a filled-in title. The started
        // intent is passed on without checking which page it names.
        DetailPlayActivity detail = Robolectric.buildActivity(DetailPlayActivity.class, hop).setup().get();
        player = Robolectric.buildActivity(BaseVideoActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // The error view is looked up inside mLoadingViewIN, not from the page root, so it is that
        // loading panel's retry that must show with a size.
        final View retry = player.get().findViewById(R.id.mLoadingViewIN).findViewById(R.id.error);
        until(() -> retry.isShown() && retry.getWidth() > 0 && retry.getHeight() > 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void lessonOffersTheSecondLineAndATapOnItPlaysOnFromThere() throws Exception {
        String second = server.getHost() + "/media/course-9001-line2.mp4"; // the play answer's tx_video_url
        // Registered here because setUp covers only the first-line clips; the second line's clip
        // needs its own 60 000 ms entry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BaseVideoActivity page = open("9001");
        play(page);
        final View lineTwo = page.findViewById(R.id.mLineTwo);
        // Both line buttons must show once playback starts, but only line two, the one tapped
        // next, must also have a size.
        assertTrue(page.findViewById(R.id.mLineOne).isShown() && lineTwo.isShown() && lineTwo.getWidth() > 0 && lineTwo.getHeight() > 0);
        // Twenty seconds of play moves the position to about 20 000 ms. Staying within 2000 ms of
        // it after the switch shows that the new line resumed there and did not restart from 0.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        final HKVideoView video = page.findViewById(R.id.mHKVideoView);
        final int there = video.getCurrentPosition();
        finger(page, lineTwo, 0.5f, 0.5f); // a finger's tap on 线路二, at its place in the window
        // The wait needs all three at once: the data source is the second line's URL, the view is
        // in state 3, and the position is within 2000 ms of where the tap found it.
        until(() -> second.equals(video.dataSource.getData()) && video.getState() == 3
                && Math.abs(video.getCurrentPosition() - there) < 2000);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void fingerOnTheSpeedButtonOpensTheSpeedListAndOnMoreTheMoreBoard() throws Exception {
        BaseVideoActivity page = fromClassList();
        play(page);
        View speeds = page.findViewById(R.id.mMultipleViewLin), board = page.findViewById(R.id.mMoreOperationBoard);
        // The tap lands at the middle of mMultipleRel in window coordinates, so whichever view is
        // on top at that point receives it.
        finger(page, page.findViewById(R.id.mMultipleRel), 0.5f, 0.5f);
        assertTrue(speeds.isShown() && speeds.getHeight() > 0);
        finger(page, page.findViewById(R.id.mHKVideoView), 0.25f, 0.4f); // a tap on the picture closes the list
        // One second of looper time lets any delayed hiding run before the list's visibility is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!speeds.isShown());
        finger(page, page.findViewById(R.id.mMoreOperation), 0.5f, 0.5f);
        assertTrue(board.isShown() && board.getWidth() > 0 && board.getHeight() > 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void fingerOnThePlayButtonPausesThePlayingLessonAndASecondResumesIt() throws Exception {
        BaseVideoActivity page = open("9001");
        play(page);
        final HKVideoView video = page.findViewById(R.id.mHKVideoView);
        final View button = page.findViewById(R.id.cover_player_controller_image_view_play_state);
        // Before the first tap the button is not selected. After each tap the wait pairs the
        // view's state with the button's selected flag: state 4 with selected, state 3 with not.
        assertTrue(button.isShown() && button.getWidth() > 0 && !button.isSelected());
        finger(page, button, 0.5f, 0.5f);
        until(() -> video.getState() == 4 && button.isSelected()); // paused, the button now offers play
        finger(page, button, 0.5f, 0.5f);
        until(() -> video.getState() == 3 && !button.isSelected());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void fingersDoubleTapOnTheFramePausesThePlayingLessonAndASecondResumesIt() throws Exception {
        BaseVideoActivity page = fromClassList();
        play(page);
        Await.settle(); // the page's loads (its catalogue) have answered, as a user sees before tapping
        final HKVideoView video = page.findViewById(R.id.mHKVideoView);
        assertTrue(video.isShown() && video.getWidth() > 0 && video.getHeight() > 0);
        doubleTap(page, video, 0.25f, 0.3f); // on the picture, between the top bar and the rewind button
        // Asserted with no wait, because doubleTap has already idled past the controller's check
        // and the state must have changed by the time it returns.
        assertEquals(4, video.getState());
        doubleTap(page, video, 0.25f, 0.3f);
        assertEquals(3, video.getState());
    }

    /** 图层与蒙版 (9001, a lesson with 图文), opened from its row in 平面设计's class list. */
    private BaseVideoActivity fromClassList() throws Exception {
        // The class list for classify type 1 under the name 平面设计.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyCommonListConcatenationActivity.class)
                .putExtra("classify_type", "1").putExtra("classify_name", "平面设计");
        ClassifyCommonListConcatenationActivity list = Robolectric.buildActivity(ClassifyCommonListConcatenationActivity.class, intent).setup().get();
        RecyclerView courses = ((MyPullRecyclerView) list.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> ClassifyTestSupport.count(courses) == 2);
        ClassifyTestSupport.row(courses, 1).performClick();
        // The list's row starts DetailPlayActivity, and open(Intent) follows it on to the player.
        return open(shadowOf(list).getNextStartedActivity());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text widths
    public void fullScreenFillsTheWindowAndItsMoreBoardsSpeedMemoryTakesAFinger() throws Exception {
        BaseVideoActivity page = fromClassList();
        play(page);
        assertTrue(page.findViewById(R.id.pictureCourseBt).isShown()); // the page's 图文教程
        fullScreen(page);
        View window = page.getWindow().getDecorView(), video = page.findViewById(R.id.mHKVideoView);
        int[] at = new int[2];
        video.getLocationInWindow(at);
        // The video's top-left corner in window coordinates must be (0, 0) and its size must equal
        // the decor view's. The window must also be wider than it is tall, which shows that the
        // turn took effect and the video fills the whole window.
        assertTrue(window.getWidth() > window.getHeight() && video.isShown() && at[0] == 0 && at[1] == 0
                && video.getWidth() == window.getWidth() && video.getHeight() == window.getHeight());
        finger(page, page.findViewById(R.id.mMoreOperation), 0.5f, 0.5f);
        android.widget.Switch memory = page.findViewById(R.id.mSwitchMultiple); // 倍速记忆
        // A tap through the window rather than setChecked, so the test fails if another view in
        // the board takes the touch.
        finger(page, memory, 0.5f, 0.5f);
        assertTrue(memory.isChecked());
        // getNextStartedActivity returns null only if neither tap started any activity.
        assertEquals(null, shadowOf(page).getNextStartedActivity()); // no GraphicActivity
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void fullScreenDragAcrossTheFrameSeeksByItsShareOfTheDuration() throws Exception {
        BaseVideoActivity page = fromClassList();
        play(page);
        fullScreen(page);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the lesson plays on a while
        final HKVideoView video = page.findViewById(R.id.mHKVideoView);
        final TextView value = page.findViewById(R.id.tv_gesture_value);
        // A worked example: after 5 s of play, from is about 5000 ms and the clip lasts 60 000 ms,
        // so target is about 5000 + 0.4 × 60 000 = 29 000 ms.
        int from = video.getCurrentPosition(), target = from + (int) (0.4f * video.getDuration());
        // 0.3 -> 0.7 of the frame's width: 0.4 of the duration on; the value (target/length as times) shows in the middle while dragging.
        drag(page, video, 0.3f, 0.7f, 0.6f, () -> assertTrue("no value in the middle", value != null && value.isShown() && value.getWidth() > 0 && value.getHeight() > 0
                && value.getText().toString().matches("\\d\\d:\\d\\d/01:00")));
        // drag runs the check lambda while the finger is still down, before the lift. The value
        // must read mm:ss/01:00, where 01:00 is the 60 000 ms clip. The seek must then land within
        // 1500 ms of target.
        assertTrue(from + " -> " + video.getCurrentPosition() + ", target " + target, Math.abs(video.getCurrentPosition() - target) < 1500);
    }

    /** A finger on the controller's full-screen button; the page asks for landscape and the phone turns. */
    private void fullScreen(BaseVideoActivity page) {
        // Taps the middle of the controller's full-screen button.
        finger(page, page.findViewById(R.id.cover_player_controller_image_view_switch_screen), 0.5f, 0.5f);
        // The page only asks for landscape; Robolectric does not turn the device on its own.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // The qualifier change sets the new configuration, and configurationChange on the stored
        // controller delivers it. This helper therefore works only on the page opened last.
        RuntimeEnvironment.setQualifiers("+land"); // the phone turns as the page asked
        player.configurationChange();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap at a place of the view (fractions of its width and height), dispatched to the window. */
    private static void finger(BaseVideoActivity page, View view, float fx, float fy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Fractions become window coordinates. For a view at (0, 200) that is 100 wide and 50
        // high, fx 0.5 and fy 0.5 give (50, 225).
        float x = at[0] + view.getWidth() * fx, y = at[1] + view.getHeight() * fy;
        // Both events share the down time t. The up's event time is t + 50, although no clock time
        // passes between the two dispatches.
        long t = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A View posts its click when it gets the up event, so without this idle the click handler
        // would not have run when the helper returns.
        ShadowLooper.idleMainLooper();
    }

    /** A finger's double tap: two taps, the second down 100 ms after the first up, then past the controller's 200 ms check. */
    private static void doubleTap(BaseVideoActivity page, View view, float fx, float fy) {
        finger(page, view, fx, fy);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // finger's up is 50 ms after its down
        finger(page, view, fx, fy);
        // Another 300 ms takes the clock past the controller's 200 ms check, so whatever it runs
        // after that check has happened before the caller asserts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** A finger's horizontal drag across the view at height fy (fractions): down, ten moves 20 ms apart, the check, then the lift. */
    private static void drag(BaseVideoActivity page, View view, float fromX, float toX, float fy, Runnable check) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() * fy;
        View window = page.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // i runs from 0 to 10: eleven events, one down and ten moves, each a tenth of the way.
        // From 0.3 to 0.7 the steps are 0.04 of the view's width apart.
        for (int i = 0; i <= 10; i++) {
            float x = at[0] + view.getWidth() * (fromX + (toX - fromX) * i / 10);
            // Event times come from the clock, which each 20 ms idle moves on, so the moves span
            // 200 ms of gesture time.
            window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        check.run();
        // The lift lands at toX, where the last move already was, so the release does not add any
        // extra movement.
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + view.getWidth() * toX, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void classLessonEndsOnTheNextLessonsCountdownAndTheLastOnTheEndScreen() throws Exception {
        addCourse(server, "9301", "调色进阶", "1", ""); // after 9001 in class 11's catalogue, its last lesson
        // setUp registers only four clip ids, so the added lesson's clip is registered here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/course-9301.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        com.ralvevel.hk.download.DownloadTestSupport.network(true, false); // on Wi-Fi the next lesson plays by itself
        final BaseVideoActivity page = open("9001");
        play(page);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // the lesson plays to its end
        final TextView next = page.findViewById(R.id.mNextVideoTitle);
        // With the countdown the next lesson's title shows under mNextVideoTitle, before the
        // switch itself happens.
        until(() -> next.isShown() && next.getWidth() > 0 && "调色进阶".contentEquals(next.getText()));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the countdown runs out: the next lesson comes and plays
        // The switch is complete when the page title is the new lesson's and the view is in state
        // 3.
        until(() -> "调色进阶".contentEquals(((TextView) page.findViewById(R.id.mScreenVideoTitle)).getText())
                && ((HKVideoView) page.findViewById(R.id.mHKVideoView)).getState() == 3);
        // Another 60 s plays 9301, the class's last lesson, to its end.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, server.state().list("play_progress").size()); // a first watch: no progress kept for the lesson
        replayFromTheEndScreen(page); // the last lesson ends on the end screen
    }

    /** Taps the 重播 the end screen shows (shown, with a size): the lesson plays again from its start. */
    private static void replayFromTheEndScreen(BaseVideoActivity page) throws Exception {
        final View replay = page.findViewById(R.id.mOverReplay);
        until(() -> replay.isShown() && replay.getWidth() > 0);
        final HKVideoView video = page.findViewById(R.id.mHKVideoView);
        replay.performClick();
        // A position under 5000 ms means playback started again from the beginning, not from the
        // end or from a kept place.
        until(() -> video.getState() == 3 && video.getCurrentPosition() < 5000 && video.isShown() && video.getWidth() > 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void lessonsInfoLineKeepsDifficultyPlaysAndDurationApart() throws Exception {
        BaseVideoActivity page = open("9001");
        int[] ids = {R.id.mDetailVideoDifficulty, R.id.mDetailVideoStudyNum, R.id.mDetailVideoDate};
        // Waits until the last of the three, the date view, is shown with a width, so all three
        // have been laid out.
        until(() -> page.findViewById(ids[2]).isShown() && page.findViewById(ids[2]).getWidth() > 0);
        // Checks the two neighbouring pairs: difficulty with plays, and plays with date. Each
        // view's right edge must lie strictly left of the next view's left edge. For a view at x
        // 40 that is 100 wide, the next must start at 141 or later.
        for (int i = 0; i < 2; i++) {
            int[] left = new int[2], right = new int[2];
            page.findViewById(ids[i]).getLocationOnScreen(left);
            page.findViewById(ids[i + 1]).getLocationOnScreen(right);
            assertTrue(left[0] + page.findViewById(ids[i]).getWidth() < right[0]);
        }
    }

    @Test
    public void guestTappingPlayIsSentToLoginWithThePlaySource() throws Exception {
        // Clears the signed-in user, so the page treats the viewer as a guest.
        com.ralvevel.hk.MyApplication.getInstance().clearUser();
        BaseVideoActivity page = open("9001");
        page.findViewById(R.id.mVideoCoverImage).performClick();
        // The login helper keeps its extras in a static field, read here to see which play source
        // the page passed along.
        assertEquals("video_detail_play", com.ralvevel.hk.controller.login.OneLoginManager.intentExtras.getString("form_source"));
        // Checks only that the application recorded some started activity, not which one.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pictureTextButtonOpensTheLessonsPictureTextPage() throws Exception {
        BaseVideoActivity page = open("9001");
        page.findViewById(R.id.pictureCourseBt).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GraphicActivity.class.getName(), next.getComponent().getClassName());
        GraphicActivity graphic = Robolectric.buildActivity(GraphicActivity.class, next).setup().get();
        assertEquals(server.getHost() + "/img/pictext-9001.png", shadowOf((android.webkit.WebView) ReflectionHelpers.getField(graphic, "webView")).getLastLoadedUrl());
    }

    @Test
    public void clipThatFailsShowsTheErrorCoverAndRetries() throws Exception {
        addCourse(server, "9301", "调色进阶", "1", "");
        // Preparing this clip throws an IOException in the shadow player, and the page must turn
        // that into its error cover.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.getHost() + "/media/course-9301.mp4"), new java.io.IOException("gone"));
        BaseVideoActivity page = open("9301");
        page.findViewById(R.id.mVideoCoverImage).performClick();
        View error = page.findViewById(R.id.tv_error_info);
        until(() -> error.isShown());
        assertEquals("视频加载失败", ((TextView) error).getText().toString());
        page.findViewById(R.id.tv_retry).performClick();
        // Checked with no idling, so the tap on retry must hide the error cover at once.
        assertTrue(!error.isShown());
    }

    @Test
    public void vipLessonsTakeTheDailyFreeOneThenOfferShareUnlock() throws Exception {
        // 9002 is a VIP lesson. The user has played none today, so this first one plays.
        BaseVideoActivity first = open("9002");
        play(first);
        assertEquals(3, ((HKVideoView) first.findViewById(R.id.mHKVideoView)).getState());
        // The free one plays under the no-VIP tip; its button opens the VIP purchase.
        assertEquals(View.VISIBLE, first.findViewById(R.id.mAlreatNoVipLin).getVisibility());
        assertEquals("您暂无全站通VIP", ((TextView) first.findViewById(R.id.mVIPTypeText)).getText().toString());
        // The tip's button must start the VIP purchase page.
        first.findViewById(R.id.mAlreatToVipBtn).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // 9003 is the day's second VIP lesson, and locked waits until its lock shows with a size.
        BaseVideoActivity second = locked("9003");
        final View lock = second.findViewById(R.id.mAlreatRechargeLin);
        assertEquals("您今天的免费学习次数已经用完啦~", ((TextView) second.findViewById(R.id.payinfoText)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.mGoShare).getVisibility());

        // Sharing the lesson (first channel of the share sheet) unlocks it for today; it plays.
        share(second, R.id.mGoShare);
        until(() -> ((HKVideoView) second.findViewById(R.id.mHKVideoView)).getState() == 3);
        assertTrue(!lock.isShown());
        // The unlock is kept on the server under share_unlocks, and the first entry must carry
        // this lesson's id.
        assertEquals("9003", server.state().list("share_unlocks").get(0).getAsJsonObject().get("video_id").getAsString());
        assertEquals("分享成功，本课今日已解锁", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // the share's answer
    }

    @Test
    public void infoTabShareOfALockedLessonLiftsTheLockAndPlays() throws Exception {
        play(open("9002")); // the day's free VIP lesson
        final BaseVideoActivity page = locked("9003");
        // Same lock as in the test above, but shared from the info tab's button rather than from
        // the lock's own.
        share(page, R.id.mDetailVideoShare);
        until(() -> ((HKVideoView) page.findViewById(R.id.mHKVideoView)).getState() == 3);
        assertTrue(!page.findViewById(R.id.mAlreatRechargeLin).isShown());
    }

    @Test
    public void freeLessonsShareLeavesTheDaysShareUnlock() throws Exception {
        play(open("9002")); // the day's free VIP lesson
        // Sharing a free lesson such as 9001 gets the plain success toast. It must not use up the
        // day's share unlock, which 9003 still offers below.
        share(open("9001"), R.id.mDetailVideoShare);
        until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        final BaseVideoActivity page = locked("9003");
        assertTrue(page.findViewById(R.id.mGoShare).isShown());
        share(page, R.id.mGoShare);
        until(() -> ((HKVideoView) page.findViewById(R.id.mHKVideoView)).getState() == 3);
    }

    @Test
    public void noShareUnlockLeftOffersNoShare() throws Exception {
        JsonObject used = new JsonObject();
        used.addProperty("uid", user.get("id").getAsString());
        used.addProperty("video_id", "9001");
        // LocalDate.toString gives today's date in yyyy-MM-dd form.
        used.addProperty("day", java.time.LocalDate.now().toString());
        // deepCopy gives the two lists separate objects, so a change the server makes to one entry
        // does not show in the other.
        server.state().list("free_plays").add(used.deepCopy());
        server.state().list("share_unlocks").add(used);
        // With both today's free play and today's share unlock already used, 9003 must show the
        // used-up share text and no share button.
        BaseVideoActivity page = open("9003");
        play(page);
        assertEquals("您的分享解锁观看视频次数已经用完啦~", ((TextView) page.findViewById(R.id.payinfoText)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.mGoShare).getVisibility());
    }

    @Test
    public void paidCourseNotBoughtShowsItsPriceAndGoesToItsPurchase() throws Exception {
        addCourse(server, "9101", "品牌设计实战", "4", ",course_data:{course_id:'601',price:'299',now_price:'199'}");
        BaseVideoActivity page = open("9101");
        assertEquals(View.VISIBLE, page.findViewById(R.id.mTopTeacherLin).getVisibility());
        assertEquals("199", ((TextView) page.findViewById(R.id.mPriceText)).getText().toString());
        page.findViewById(R.id.mVideoCoverImage).performClick();
        // playBean, read by reflection, becomes non-null once the play request has answered. Only
        // then does a state other than 3 show that playback was refused, rather than that it had
        // not started yet.
        until(() -> ReflectionHelpers.getField(page, "playBean") != null);
        assertTrue(((HKVideoView) page.findViewById(R.id.mHKVideoView)).getState() != 3);
        // The teacher bar leads to the course purchase; the started page must get course_id 601,
        // taken from course_data.
        page.findViewById(R.id.mTopTeacherLin).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PayPgcActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("601", next.getStringExtra("course_id"));
    }

    @Test
    public void paidCourseIsCollectedFromItsPage() throws Exception {
        addCourse(server, "9204", "品牌设计实战", "4", ",course_data:{course_id:'602',price:'299',now_price:'199'}");
        BaseVideoActivity page = open("9204");
        page.findViewById(R.id.mDetailVideoCollection).performClick();
        // The wait ends once find returns a video_collects entry whose video_id is 9204.
        until(() -> server.state().find("video_collects", "video_id", "9204") != null);
    }

    @Test
    public void seriesOpensItsLessonsAndItsBatchPageListsThem() throws Exception {
        // A series row (ClassifyCourseSerialActivity) opens the player with the series' id: its first lesson.
        final BaseVideoActivity page = open("9101");
        assertEquals("版式的四个原则", ((TextView) page.findViewById(R.id.mScreenVideoTitle)).getText().toString());
        final androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.mDetailVideoViewPager);
        // Tab 1 of the pager holds the summary, which is looked up from the page root after the
        // switch.
        pager.setCurrentItem(1);
        until(() -> page.findViewById(R.id.summary) != null && "从版式到海报".contentEquals(((TextView) page.findViewById(R.id.summary)).getText()));
        // The download button opens the batch page, built here from the intent the player started;
        // it must offer both of the series' lessons.
        page.findViewById(R.id.mDetailVideoDownload).performClick();
        DownloadBatchActivity batch = Robolectric.buildActivity(DownloadBatchActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        final RecyclerView offered = batch.findViewById(R.id.mDownloadBatchRecyclerView);
        until(() -> offered.getAdapter() != null && offered.getAdapter().getItemCount() == 2);
        // Back on tab 0, the catalogue list is measured and laid out on every pass, so its rows
        // exist before they are counted and tapped.
        pager.setCurrentItem(0);
        final RecyclerView rows = page.findViewById(R.id.recyclerView);
        until(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
        });
        // Row index 1 is the series' second lesson, and tapping it loads that lesson in the same
        // player.
        rows.getChildAt(1).performClick();
        until(() -> "海报的视觉层级".contentEquals(((TextView) page.findViewById(R.id.mScreenVideoTitle)).getText()));
    }

    @Test
    public void seriesPackageLessonIsMarkedInItsClassListAndItsPageCopiesThePackagesLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyCommonListConcatenationActivity.class)
                .putExtra("classify_type", "21").putExtra("classify_name", "建模");
        ClassifyCommonListConcatenationActivity tabList = Robolectric.buildActivity(ClassifyCommonListConcatenationActivity.class, intent).setup().get();
        RecyclerView courses = ((MyPullRecyclerView) tabList.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // Classify type 21 must list exactly one row, the series package lesson.
        until(() -> ClassifyTestSupport.count(courses) == 1);
        View row = ClassifyTestSupport.row(courses, 0);
        assertTrue(row.findViewById(R.id.mSeries).getVisibility() == View.VISIBLE && hasText(row.findViewById(R.id.mSeries), "系列课"));
        row.performClick();
        // the lesson of a series package the user has not bought offers it; a tap copies its link
        View offer = open(shadowOf(tabList).getNextStartedActivity()).findViewById(R.id.mValuePackageCourseRoot);
        assertTrue(offer.getVisibility() == View.VISIBLE && hasText(offer, "超值课程包"));
        offer.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.getHost() + "/series/v702", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void commentCountAndTagsAreTheLessons() throws Exception {
        BaseVideoActivity page = open("9001");
        // Tab 2's title ends with the lesson's comment count and a closing bracket; for 9001 it
        // must end in 1).
        assertEquals("1)", ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.mDetailVideoViewPager)).getAdapter().getPageTitle(2));
        addCourse(server, "9203", "标志设计", "0", "");
        // course_tags maps a lesson id to its tag ids. 9203 gets one, so exactly one chip must
        // appear.
        server.state().object("course_tags").add("9203", com.google.gson.JsonParser.parseString("['1021']"));
        final BaseVideoActivity single = open("9203");
        until(() -> single.findViewById(R.id.mTagFlowLayout) != null && ((android.view.ViewGroup) single.findViewById(R.id.mTagFlowLayout)).getChildCount() == 1);
        View tag = ((android.view.ViewGroup) single.findViewById(R.id.mTagFlowLayout)).getChildAt(0);
        assertTrue(hasText(tag, "海报"));
        tag.performClick();
        // The chip passes its tag id to the page it starts under class_tag_id.
        assertEquals("1021", shadowOf(single).getNextStartedActivity().getStringExtra("class_tag_id"));
    }

    @Test
    public void lessonsSoftwareShowsInItsDetail() throws Exception {
        final BaseVideoActivity page = open("9001");
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.mDetailVideoViewPager)).setCurrentItem(1);
        // hasText needs a TextView whose whole text equals the string, so the name and version
        // rows must match exactly and not just contain it.
        until(() -> page.findViewById(R.id.softwareLayout) != null && page.findViewById(R.id.softwareLayout).isShown()
                && hasText(page.findViewById(R.id.softwareRecyclerView), "Photoshop")
                && hasText(page.findViewById(R.id.softwareRecyclerView), "版本：CC 2019"));
    }

    @Test
    public void careerPathLessonPlaysInItsChapter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity.class).putExtra("career_id", "901");
        android.app.Activity path = Robolectric.buildActivity(com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity.class, intent).setup().get();
        // the start button shows from the first frame; it starts the first lesson once the path's detail is in
        Intent[] lesson = new Intent[1];
        // The first clicks may come before the path's detail has loaded, when nothing starts. Each
        // pass clicks again and stores the first started intent in a one-slot array, which the
        // lambda is allowed to write.
        until(() -> path.findViewById(R.id.mStartStudyBtn).performClick() && (lesson[0] = shadowOf(path).getNextStartedActivity()) != null);
        BaseVideoActivity page = open(lesson[0]);
        assertEquals("第1章 软件基础", ((TextView) page.findViewById(R.id.mChapterTextView)).getText().toString());
        play(page);
        assertEquals(3, ((HKVideoView) page.findViewById(R.id.mHKVideoView)).getState());
        // The catalogue's second chapter holds section 海报排版 with its two exercises; a tapped exercise plays.
        final RecyclerView rows = page.findViewById(R.id.recyclerView);
        // The row counts trace the catalogue opening up: 3 rows at first, 5 once row 2 (the second
        // chapter) opens its section, and 7 once row 3's exercise link opens its two exercises.
        until(() -> ClassifyTestSupport.count(rows) == 3);
        ClassifyTestSupport.row(rows, 2).performClick();
        until(() -> ClassifyTestSupport.count(rows) == 5);
        TextView exercises = ClassifyTestSupport.row(rows, 3).findViewById(R.id.mSlaveText);
        assertEquals("2练习", exercises.getText().toString());
        exercises.performClick();
        until(() -> ClassifyTestSupport.count(rows) == 7);
        // Row 4, the first of the exercises, is a lesson that then loads in the same page and
        // plays.
        assertEquals("版式的四个原则", ClassifyTestSupport.text(rows, 4, R.id.mTitle));
        ClassifyTestSupport.row(rows, 4).performClick();
        final TextView title = page.findViewById(R.id.mScreenVideoTitle);
        until(() -> "版式的四个原则".contentEquals(title.getText()));
        play(page);
        assertEquals(3, ((HKVideoView) page.findViewById(R.id.mHKVideoView)).getState());
    }

    /** Opens lesson 9001, plays it and turns the page to landscape, where the notes board is offered. */
    private BaseVideoActivity playInLandscape() throws Exception {
        final BaseVideoActivity page = open("9001");
        play(page);
        // A copy of the current configuration with only the orientation changed is delivered to
        // the page opened last. The resource qualifiers stay portrait, unlike in fullScreen.
        android.content.res.Configuration land = new android.content.res.Configuration(page.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        player.configurationChange(land);
        return page;
    }

    @Test
    public void notesBoardListsTheLessonsNotesAndLikesOne() throws Exception {
        final BaseVideoActivity page = playInLandscape();
        page.findViewById(R.id.mFeaturedNotes).performClick();
        final View board = page.findViewById(R.id.mFrameLayout);
        until(() -> hasText(board, "蒙版黑透白不透"));
        board.findViewById(R.id.mLikeRoot).performClick();
        // The like reaches the server as a likers field on note 701; after that the board must
        // show a text that is exactly 1.
        until(() -> server.state().find("notes", "id", "701").has("likers"));
        until(() -> hasText(board, "1"));
    }

    @Test
    public void notesBoardComesBackAfterTheCatalogue() throws Exception {
        final BaseVideoActivity page = playInLandscape();
        final View board = page.findViewById(R.id.mFrameLayout);
        page.findViewById(R.id.mFeaturedNotes).performClick();
        until(() -> hasText(board, "蒙版黑透白不透"));
        page.findViewById(R.id.mAnthology).performClick();
        until(() -> !hasText(board, "蒙版黑透白不透"));
        // notes again: the board shows the lesson's notes, not the catalogue
        page.findViewById(R.id.mFeaturedNotes).performClick();
        until(() -> board.isShown() && hasText(board, "蒙版黑透白不透"));
    }

    @Test
    public void studyProgressIsReportedOnLeaving() throws Exception {
        BaseVideoActivity page = open("9001");
        play(page);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // Takes the latest page through pause, stop and destroy. The report sent on the way out
        // may land in either list, so the wait accepts an entry for 9001 in play_progress or in
        // watch_times.
        player.pause().stop().destroy();
        until(() -> {
            for (JsonElement e : server.state().list("play_progress")) {
                if (e.getAsJsonObject().get("video_id").getAsString().equals("9001")) return true;
            }
            for (JsonElement e : server.state().list("watch_times")) {
                if (e.getAsJsonObject().get("video_id").getAsString().equals("9001")) return true;
            }
            return false;
        });
    }

    @Test
    public void lessonLeftHalfwayGoesOnWhereItWasLeft() throws Exception {
        BaseVideoActivity page = open("9001");
        play(page);
        // Twenty seconds of play, then the page is torn down so that its position is sent to the
        // server.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        player.pause().stop().destroy();
        until(() -> server.state().list("play_progress").size() > 0);
        page = open("9001");
        play(page);
        final HKVideoView video = page.findViewById(R.id.mHKVideoView);
        // The second opening must resume at 20 000 ms or later, the point reached before leaving,
        // not at 0.
        until(() -> video.getCurrentPosition() >= 20000);
        // The play-memory tip shows that the page resumed from the kept place.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mPlayMemoryLin).getVisibility());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // the lesson plays to its end
        replayFromTheEndScreen(page); // 重播 plays it from its start, not from the kept place
    }

    @Test
    public void commentWrittenFromThePlayerShowsInItsCommentTab() throws Exception {
        final BaseVideoActivity page = open("9001");
        play(page);
        comment(page, "跟着做了一遍，收获很大");
        JsonArray comments = server.state().list("video_comments");
        assertEquals(4, comments.get(comments.size() - 1).getAsJsonObject().get("score").getAsInt()); // the star touched
    }

    /** The comment bar opens EvaluationActivity; the comment sent from it shows on the player page. */
    private static void comment(final BaseVideoActivity page, String text) throws Exception {
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.mDetailVideoViewPager)).setCurrentItem(1);
        // Idles after the tab switch, so the page on tab 1 settles before its bottom bar is
        // tapped.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.mEvalationBottom).performClick();
        final Intent[] started = new Intent[1];
        // Polls until the player page has started something, keeping the intent in a one-slot
        // array the lambda can write.
        until(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);
        Intent write = started[0];
        assertEquals(com.ralvevel.hk.controller.video.EvaluationActivity.class.getName(), write.getComponent().getClassName());
        com.ralvevel.hk.controller.video.EvaluationActivity form = Robolectric.buildActivity(
                com.ralvevel.hk.controller.video.EvaluationActivity.class, write).setup().get();
        View stars = form.findViewById(R.id.mEvaluateStar);
        // Stars sit 20 dp apart, a 16 dp star plus a 4 dp gap. So 3.5 steps, 70 dp past the
        // padding, fall inside the fourth star, which spans 60 to 76 dp. At density 2 that is the
        // padding plus 140 px.
        float x = stars.getPaddingLeft() + 3.5f * 20 * stars.getResources().getDisplayMetrics().density; // the 4th 16dp star (4dp apart)
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same x and at half the view's height, sent to the star view directly
        // rather than through the window.
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, stars.getHeight() / 2f, 0));
        ((android.widget.RadioGroup) form.findViewById(R.id.mEvaluateDifficultyRadioGroup)).getChildAt(0).performClick();
        ((android.widget.EditText) form.findViewById(R.id.mEvaluateEditText)).setText(text);
        // The toolbar's right label sends the comment. The test then waits first for the form to
        // finish and then for the text to appear on the player page.
        form.findViewById(R.id.mToolbarRightLabel).performClick();
        until(form::isFinishing);
        until(() -> hasText(page.getWindow().getDecorView(), text));
    }

    /**
     * Depth-first search for a TextView whose whole text equals text, returning at the first
     * match. Each ViewGroup on the way is first measured and laid out at exactly 1080 by 1920, so
     * lists create their rows. This also resizes every group it visits, which later size or
     * position checks will see.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            group.layout(0, 0, 1080, 1920);
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void collectAndAddToAlbum() throws Exception {
        // the short video home behind it listens for a tapped tag, which a collect is not
        android.app.Activity shortVideos = Robolectric.buildActivity(com.ralvevel.hk.controller.audio.ShortVideoHomePageActivity.class).setup().get();
        BaseVideoActivity page = open("9001");
        page.findViewById(R.id.mDetailVideoCollection).performClick();
        // Size 1 means this collect is the only one recorded.
        until(() -> server.state().list("video_collects").size() == 1);
        ShadowLooper.idleMainLooper();
        // The short-video page's pager is still on item 0, so the collect did not move it.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) shortVideos.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(user.get("id").getAsString(),
                server.state().list("video_collects").get(0).getAsJsonObject().get("uid").getAsString());

        page.findViewById(R.id.mDetailAddAlbum).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AddAlbumListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("video_id"));
    }

    @Test
    public void shareButtonSharesTheLesson() throws Exception {
        BaseVideoActivity page = open("9001");
        // SHARED is a static list that other tests also fill, so it is emptied first and index 0
        // below is this share.
        com.umeng.socialize.ShareAction.SHARED.clear();
        share(page, R.id.mDetailVideoShare);
        ShadowLooper.idleMainLooper();
        // The recorded share's media is a web link, and its title and URL must be the lesson's.
        com.umeng.socialize.media.UMWeb link = (com.umeng.socialize.media.UMWeb) com.umeng.socialize.ShareAction.SHARED.get(0).media;
        assertEquals("图层与蒙版", link.title);
        assertEquals(server.getHost() + "/video/9001", link.url);
    }

    @Test
    public void downloadOfALessonCarriesTheUsersDownloadRight() throws Exception {
        // A lesson of a course (video_type 1) downloads through the batch page, which gates on can_download.
        BaseVideoActivity page = open("9001");
        page.findViewById(R.id.mDetailVideoDownload).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DownloadBatchActivity.class.getName(), next.getComponent().getClassName());
        // The right is read from the detail bean handed to the batch page, and this user's value
        // is 0.
        assertEquals(0, ((VideoDetailBean) next.getSerializableExtra("video_detail_data")).getCan_download());
    }

    @Test
    public void singleVideoIsNotDownloadedWithoutTheRightAndLeadsToVip() throws Exception {
        addCourse(server, "9201", "标志设计", "0", "");
        BaseVideoActivity page = open("9201");
        page.findViewById(R.id.mDetailVideoDownload).performClick();
        assertEquals("仅付费VIP可下载视频", ShadowToast.getTextOfLatestToast());
        assertEquals(PayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleVideoWithoutAVipRedirectIsNotDownloadedAndStaysOnItsPage() throws Exception {
        addCourse(server, "9206", "版式设计", "0", ",vip_redirect:false");
        BaseVideoActivity page = open("9206");
        page.findViewById(R.id.mDetailVideoDownload).performClick();
        assertEquals("仅付费VIP可下载视频", ShadowToast.getTextOfLatestToast());
        // With vip_redirect false the toast is the same, but no purchase page is started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void singleVideoWithVipPlansOffersThemAndOrdersThePickedOne() throws Exception {
        addCourse(server, "9202", "字体设计", "0", ",limited_playback_vip_types:[2,999]");
        BaseVideoActivity page = open("9202");
        page.findViewById(R.id.mDetailVideoDownload).performClick();
        // The plan popup is the application's latest popup window; its pay button places the order
        // for the selected plan.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mPayBtn).performClick();
        until(() -> server.state().find("orders", "vip_type", "2") != null);
        JsonObject order = server.state().find("orders", "vip_type", "2");
        assertEquals("alipay", order.get("channel").getAsString());
        // paid 0: the order exists but has not been paid.
        assertEquals(0, order.get("paid").getAsInt());
    }

    @Test
    public void finishedSoftwareLessonShowsItsCertificateThenLessonsToGoOn() throws Exception {
        // What the GSY lesson player (SampleVideo) does when a software course ends.
        StudySoftWareOverBean[] got = new StudySoftWareOverBean[1];
        // Calls the repository directly with a predicate that always returns false. The callback
        // stores the answer in a one-slot array, and an error leaves the slot null, so the wait
        // below is never met.
        new CatalogueRepository(e -> false).getStudySoftwareOver("9001", new api.DataCallback<StudySoftWareOverBean>() {
            public void onSuccess(StudySoftWareOverBean b) { got[0] = b; }
            public void onError(int code, String msg) { }
        });
        until(() -> got[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoftwareStudyOverActivity.class).putExtra("studysoftwareoverbean", got[0]);
        SoftwareStudyOverActivity over = Robolectric.buildActivity(SoftwareStudyOverActivity.class, intent).setup().get();
        // The certificate must show the signed-in user's username.
        assertEquals(user.get("username").getAsString(), ((TextView) over.findViewById(R.id.nameText)).getText().toString());
        over.findViewById(R.id.btSure).performClick();
        RecyclerView rows = over.findViewById(R.id.rvStudySoftware);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The first lesson in the list to go on with must start DetailPlayActivity.
        rows.getChildAt(0).performClick();
        assertEquals(DetailPlayActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void courseLessonOffersItsCatalogueInLandscape() throws Exception {
        BaseVideoActivity page = open("9001");
        play(page);
        android.content.res.Configuration land = new android.content.res.Configuration(page.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        player.configurationChange(land);
        // After the orientation change the landscape controller must offer its catalogue button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mAnthology).getVisibility());
    }

    @Test
    public void fullScreenCatalogueSwitchesTheVideo() throws Exception {
        addCourse(server, "9301", "调色进阶", "1", "");
        final BaseVideoActivity page = open("9001");
        play(page);
        page.findViewById(R.id.mAnthology).performClick();
        ShadowLooper.idleMainLooper();
        final View frame = page.findViewById(R.id.mFrameLayout);
        // The board's list may not exist right after the tap. Each pass looks it up, lays it out
        // and waits for at least one item.
        until(() -> {
            RecyclerView r = frame.findViewById(R.id.recyclerview);
            if (r == null) return false;
            r.measure(0, 0);
            r.layout(0, 0, 1080, 1920);
            return r.getAdapter() != null && r.getAdapter().getItemCount() > 0;
        });
        // The landscape controller's catalogue board lists the class's lessons; a tap switches the lesson.
        View row = ((RecyclerView) frame.findViewById(R.id.recyclerview)).getChildAt(2);
        // Row index 2 must carry the added lesson, titled 1-2 调色进阶.
        assertEquals("1-2 调色进阶", ((TextView) row.findViewById(R.id.mTitle)).getText().toString());
        row.performClick();
        final TextView title = page.findViewById(R.id.mScreenVideoTitle);
        until(() -> "调色进阶".contentEquals(title.getText()));
    }

    @Test
    public void lessonClassFilterReturnsTheTappedClass() {
        // The lesson lists' "筛选" picker (controller.base.ScreeningActivity).
        java.util.ArrayList<LessonclassBean> classes = new java.util.ArrayList<>();
        for (String name : new String[]{"平面设计", "三维建模"}) {
            LessonclassBean c = new LessonclassBean();
            c.setName(name);
            classes.add(c);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ralvevel.hk.controller.base.ScreeningActivity.class);
        com.ralvevel.hk.controller.base.ScreeningActivity filter = Robolectric.buildActivity(
                com.ralvevel.hk.controller.base.ScreeningActivity.class, intent.putExtra("lesson_class", classes)).setup().get();
        RecyclerView rows = filter.findViewById(R.id.recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Taps row 1, 三维建模, which also finishes the picker.
        rows.getChildAt(1).performClick();
        assertTrue(filter.isFinishing());
        java.util.List<?> picked = (java.util.List<?>) shadowOf(filter).getResultIntent().getSerializableExtra("lesson_class");
        // The whole list comes back with only the tapped entry checked: index 1 checked, index 0
        // not.
        assertTrue(((LessonclassBean) picked.get(1)).ischeck() && !((LessonclassBean) picked.get(0)).ischeck());
    }

    @Test
    public void catalogueLessonSwitchesTheVideo() throws Exception {
        // The catalogue tab lists the lessons of the class; tapping another one loads that lesson.
        addCourse(server, "9301", "调色进阶", "1", "");
        final BaseVideoActivity page = open("9001");
        final RecyclerView rows = page.findViewById(R.id.recyclerView);
        until(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            // With 9301 added, the catalogue must hold exactly three items before row 2's title is
            // tapped.
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3;
        });
        ((TextView) rows.getChildAt(2).findViewById(R.id.mTitle)).performClick();
        final TextView title = page.findViewById(R.id.mScreenVideoTitle);
        until(() -> "调色进阶".contentEquals(title.getText()));
    }

    @Test
    public void certificateNotYetEarnedLeadsToTheCatalogueTab() throws Exception {
        // The obtain_info given here makes the certificate bar show on tab 2; a tap on it must
        // take the pager back to tab 0.
        addCourse(server, "9302", "商业修图", "1", ",obtain_info:{app_cert_show:1,is_completed:0,app_obtain:['结课证书']}");
        final BaseVideoActivity page = open("9302");
        final androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.mDetailVideoViewPager);
        pager.setCurrentItem(2);
        until(() -> page.findViewById(R.id.mVertificateTopLayout) != null
                && page.findViewById(R.id.mVertificateTopLayout).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.mVertificateTopLayout).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void castButtonOpensThePickerWhichFindsNoDevice() throws Exception {
        BaseVideoActivity page = open("9001");
        play(page);
        page.findViewById(R.id.mScreeningIconLayout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // ScreeningActivity here is the one in this test's own package, since it is not imported.
        // The filter test above names controller.base.ScreeningActivity in full.
        assertEquals(ScreeningActivity.class.getName(), next.getComponent().getClassName());
        ScreeningActivity picker = Robolectric.buildActivity(ScreeningActivity.class, next).setup().get();
        picker.findViewById(R.id.mToolbarRightImage).performClick();
        // Ten seconds of looper time let the device search run out before the empty result is
        // checked.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(LelinkHelper.getInstance().getServiceInfos().isEmpty());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.mNoDeviceTip).getVisibility());
        assertEquals("未发现可投屏设备", ((TextView) picker.findViewById(R.id.mDeviceTextView)).getText().toString());
    }

    @Test
    public void smallWindowPlaysOnInTheServiceAndReopensThePage() throws Exception {
        // Overlay drawing is reported as allowed, so the page can hand playback to the floating
        // window.
        ShadowSettings.setCanDrawOverlays(true);
        BaseVideoActivity page = open("9001");
        play(page);
        page.findViewById(R.id.mFloatingWindowLayout).performClick();
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started first. The loop drains the started-service queue
        // until it reaches the floating window's intent or runs out.
        while (service != null && !FloatingWindowService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(service);
        // The player page must finish once the window service takes over.
        assertTrue(page.isFinishing());

        FloatingWindowService window = Robolectric.buildService(FloatingWindowService.class, service).create().startCommand(0, 1).get();
        // videoPlayer is private and read by reflection; the wait ends once it is in a playback
        // state.
        until(() -> ((com.kk.taurus.playerbase.assist.RelationAssist) ReflectionHelpers.getField(window, "videoPlayer")).isInPlaybackState());
        // Five more seconds of play give a position above 0 to carry back.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Every view the service added to the window manager is searched, and mEnter is tapped
        // wherever it is found.
        for (View shown : ((ShadowWindowManagerImpl) Shadow.extract(window.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (shown.findViewById(R.id.mEnter) != null) shown.findViewById(R.id.mEnter).performClick();
        }
        Intent back = shadowOf(window).getNextStartedActivity();
        assertEquals(BaseVideoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("9001", ((BaseVideoBean) back.getSerializableExtra("bean")).getVideo_id());
        // currentProgress carries the position the window had reached, and the reopened page must
        // resume at or past it.
        final int left = back.getIntExtra("currentProgress", 0);
        BaseVideoActivity again = Robolectric.buildActivity(BaseVideoActivity.class, back).setup().get();
        until(() -> ((TextView) again.findViewById(R.id.mScreenVideoTitle)).getText().length() > 0);
        play(again);
        final HKVideoView video = again.findViewById(R.id.mHKVideoView);
        until(() -> video.getCurrentPosition() >= left);
        assertTrue(left > 0);
    }

    @Test
    public void seriesLessonTakesACommentFromItsCommentBar() throws Exception {
        // The series' lessons are kept apart from the class lists' courses; the comment routes find them too.
        BaseVideoActivity page = open("9101");
        play(page);
        comment(page, "版式讲得透");
    }

    @Test
    public void floatingWindowRestartedAfterTheProcessWasKilledKeepsRunning() throws Exception {
        // The system restarts the sticky service after killing the process, handing it no intent.
        FloatingWindowService window = Robolectric.buildService(FloatingWindowService.class).create().get();
        // A null intent with start id 2, as after a restart. The call must not throw and must
        // return START_STICKY.
        assertEquals(android.app.Service.START_STICKY, window.onStartCommand(null, 0, 2));
    }
}
