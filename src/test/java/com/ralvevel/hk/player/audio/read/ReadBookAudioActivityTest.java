/*
 * Runs ReadBookAudioActivity, and screens that show its read-book bar, under Robolectric against a
 * StubServer. The tests cover playback, switching books, the speed and timer pickers, sharing,
 * collecting, the trial cut-off and the VIP dialog. Playback goes through the ReadBookAudioPlayer
 * singleton, which outlives each activity, so open() waits for the requested book and tearDown
 * releases the player. setUp grants phone-state permission, reports a connected Wi-Fi network and
 * registers each book clip URL with ShadowMediaPlayer. Each test logs in with ServerCalls.login
 * before opening a book and course.
 */
package com.ralvevel.hk.player.audio.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.classify.ClassifyLiveActivity;
import com.ralvevel.hk.controller.video.live.LiveSignUpActivity;
import com.ralvevel.hk.server.PhoneService;
import com.ralvevel.hk.stubserver.StubServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The audio-book player screen against the stand-in server: play, next, speed, timer, share, collect, the trial
 * rule; audio focus loss pausing it; the read-book bar other screens show while it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadBookAudioActivityTest {

    private StubServer server;
    /**
     * Controller of the screen built by open(); each call replaces it, so only the last one opened
     * is destroyed in tearDown.
     */
    private ActivityController<ReadBookAudioActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (String clip : new String[]{"book-3011-180s", "book-3012-240s", "book-3021-150s", "book-3031-200s"}) {
            // Every clip gets a 240,000 ms duration with no preparation delay, whatever length its
            // name carries, so the player can prepare each server URL.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/" + clip + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(240_000, 0));
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The screen is destroyed before the shared player is released, so the next test starts
        // with a player that holds no book.
        ReadBookAudioPlayer.getInstance().release();
        TestLogin.stop(server);
    }

    /**
     * Builds the player screen with book_id and course_id extras, keeps its controller, and
     * returns it only once the player has loaded that book.
     */
    private ReadBookAudioActivity open(String bookId, String courseId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadBookAudioActivity.class)
                .putExtra("book_id", bookId).putExtra("course_id", courseId);
        controller = Robolectric.buildActivity(ReadBookAudioActivity.class, intent).setup();
        ReadBookAudioActivity activity = controller.get();
        // the player is shared: wait for this book's detail, not an earlier test's
        Await.until(() -> bookId.equals(ReadBookAudioPlayer.getInstance().getBookId())
                && ReadBookAudioPlayer.getInstance().getDetail() != null);
        return activity;
    }

    @Test
    public void catalogPlayPauseAndNextBook() throws Exception {
        ServerCalls.login(server, "13800000001");
        ReadBookAudioActivity activity = open("301", "3011");
        TextView name = activity.findViewById(R.id.mName);
        assertTrue(name.getText().toString().contains("设计的法则"));
        // The catalog loads separately from the detail, so the test waits until it holds both
        // chapters.
        Await.until(() -> ReadBookAudioPlayer.getInstance().getCatalog() != null
                && ReadBookAudioPlayer.getInstance().getCatalog().getCatalogList().size() == 2);

        // The play button toggles: the first click must bring the player to state 3 and select the
        // button, the second to state 4 and deselect it.
        activity.findViewById(R.id.mPlayBtn).performClick();
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 3);
        assertTrue(activity.findViewById(R.id.mPlayBtn).isSelected());

        activity.findViewById(R.id.mPlayBtn).performClick();
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 4);
        assertFalse(activity.findViewById(R.id.mPlayBtn).isSelected());

        // Next moves the shared player to book 302, and the title shows the new book only after
        // its detail loads.
        activity.findViewById(R.id.mNextBt).performClick();
        Await.until(() -> "302".equals(ReadBookAudioPlayer.getInstance().getBookId()));
        Await.until(() -> name.getText().toString().contains("色彩的语言"));
    }

    @Test
    public void otherScreensShowTheReadBookBarUntilOneStopsTheBook() throws Exception {
        ServerCalls.login(server, "13800000001");
        ReadBookAudioActivity activity = open("301", "3011");
        activity.findViewById(R.id.mPlayBtn).performClick();
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 3);

        // A screen built while the book plays shows the read-book bar, and the bar's button pauses
        // the same shared player.
        ClassifyLiveActivity lives = Robolectric.buildActivity(ClassifyLiveActivity.class).setup().get();
        assertEquals(View.VISIBLE, lives.findViewById(R.id.mReadBookLayout).getVisibility());
        lives.findViewById(R.id.mBaseReadBookPlay).performClick();
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 4);

        // LiveSignUpActivity keeps the bar hidden, and the player's isManualSwitch flag stays
        // false.
        Intent signUp = new Intent(activity, LiveSignUpActivity.class).putExtra("live_id", "702");
        LiveSignUpActivity page = Robolectric.buildActivity(LiveSignUpActivity.class, signUp).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.mReadBookLayout).getVisibility());
        assertFalse(ReadBookAudioPlayer.getInstance().isManualSwitch);
    }

    @Test
    public void losingAudioFocusOrARingingPhonePausesTheBook() throws Exception {
        ServerCalls.login(server, "13800000001");
        ReadBookAudioActivity activity = open("301", "3011");
        activity.findViewById(R.id.mPlayBtn).performClick();
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 3);

        // playback started PhoneService, which holds the audio focus
        Intent phone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services are drained in order until the PhoneService intent appears; services
        // started along the way are skipped, and null means it was never started.
        while (phone != null && !PhoneService.class.getName().equals(phone.getComponent().getClassName())) {
            phone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(phone);
        // The service is created from the captured intent. Its focus listener is then reached
        // through the AudioManager shadow's last focus request and sent a permanent loss.
        Robolectric.buildService(PhoneService.class, phone).create();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 4);

        activity.findViewById(R.id.mPlayBtn).performClick();
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 3);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Setting a ringing state notifies the registered phone-state listeners, which must pause
        // the book again after it was resumed.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 4);
    }

    @Test
    public void speedAndSleepTimer() throws Exception {
        ServerCalls.login(server, "13800000001");
        ReadBookAudioActivity activity = open("301", "3011");

        activity.findViewById(R.id.mSpeedLable).performClick();
        // The speed list lives in the latest popup window and has no children until it is measured
        // and laid out; its fourth row selects 1.5X.
        androidx.recyclerview.widget.RecyclerView speeds = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recycler);
        speeds.measure(0, 0);
        speeds.layout(0, 0, 1000, 1000);
        speeds.getChildAt(3).performClick();
        assertEquals("1.5X", ((TextView) activity.findViewById(R.id.mSpeedLable)).getText().toString());

        activity.findViewById(R.id.mTimingBtn).performClick();
        androidx.recyclerview.widget.RecyclerView timers = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recycler);
        timers.measure(0, 0);
        timers.layout(0, 0, 1000, 1000);
        // The second timer row starts a timer, and only the player's timer is checked.
        timers.getChildAt(1).performClick();
        assertNotNull(ReadBookAudioPlayer.getInstance().getTimeButton());
    }

    @Test
    public void shareGoesToTheShareStandIn() throws Exception {
        ServerCalls.login(server, "13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ReadBookAudioActivity activity = open("302", "3021");
        activity.findViewById(R.id.mToolbarRightImage).performClick();
        androidx.recyclerview.widget.RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        // SHARED is cleared just before the click, so its first entry comes from this share.
        ShareAction.SHARED.clear();
        channels.getChildAt(0).performClick();
        Await.until(() -> !ShareAction.SHARED.isEmpty());
        // The shared media is a web link titled with the book name and pointing at the book's
        // page.
        UMWeb web = (UMWeb) ShareAction.SHARED.get(0).media;
        assertEquals("色彩的语言", web.title);
        assertTrue(web.url.endsWith("/book/302"));
    }

    @Test
    public void collectTogglesOnTheServer() throws Exception {
        ServerCalls.login(server, "13900000021");
        ReadBookAudioActivity activity = open("302", "3021");
        activity.findViewById(R.id.mCollectionReadBookBtn).performClick();
        // The seed's user 10001 has collected 302 already: the count goes from 1 to 2.
        Await.until(() -> "2".equals(((TextView) activity.findViewById(R.id.mCollectionReadBookBtn)).getText().toString()));
        assertEquals(1, server.state().list("book_collections").size() - 1);
    }

    @Test
    public void trialStopsAtFreeTime() throws Exception {
        ServerCalls.login(server, "13900000022");
        ReadBookAudioActivity activity = open("301", "3012");
        // For this user course 3012 allows 60,000 ms of free play.
        assertEquals(60_000, ReadBookAudioPlayer.getInstance().getDetail().getPlayInfo().getFree_time());
        activity.findViewById(R.id.mPlayBtn).performClick();
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 3);

        // Reports 61,000 ms of a 240,000 ms clip, one second past the free time, which must make
        // the screen pause the player.
        activity.onProgress(61_000, 240_000, 100);
        Await.until(() -> ReadBookAudioPlayer.getInstance().getState() == 4);
        assertFalse(activity.findViewById(R.id.mPlayBtn).isSelected());
    }

    @Test
    public void chargedChapterWithoutTrialShowsTheVipDialog() throws Exception {
        ServerCalls.login(server, "13900000023");
        ReadBookAudioActivity activity = open("303", "3031");
        activity.findViewById(R.id.mPlayBtn).performClick();
        // Book 303 offers no trial to this user, so play raises a dialog and the player must not
        // reach state 3.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ReadBookAudioPlayer.getInstance().getState() != 3);
    }
}
