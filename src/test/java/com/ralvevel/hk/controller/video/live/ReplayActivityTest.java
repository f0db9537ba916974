/*
 * Exercises the live course screens against a stub server, with a user signed in through
 * ServerCalls. It covers the type-tabbed live list, the detail page and its tabs, and enrolment
 * for free and paid lives. It also covers entering the live room before and during a live, the
 * countdown, replay of an ended live, and a rating with a picture attached. Most tests open the
 * detail through open, which waits for the enrol-number label as the sign that the detail has
 * answered. Several tests first rewrite live 701's start_time, because the page's buttons and
 * countdown depend on how far away the start is.
 */
package com.ralvevel.hk.controller.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.classify.ClassifyLiveActivity;
import com.ralvevel.hk.controller.user.live.LiveEvaluationActivity;
import com.ralvevel.hk.playerbase.HKVideoView;
import com.ralvevel.hk.polyvapp.PolyvCloudClassHomeActivity;
import com.ralvevel.hk.player.audio.read.ServerCalls;
import com.ralvevel.hk.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Lives by type (live, replay) open the detail; its tabs (intro with follow, ratings); a free live enrols from its sign-up button; a paid one goes to sign-up, unpaid;
 * the room is asked for within the hour; an ended live plays its replay; a rating with a picture returns to the ratings tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        ServerCalls.login(server, "13900000071");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /**
     * Builds the detail page for liveId and blocks until the enrol-number label has any text, so
     * callers start from a loaded page.
     */
    private static ReplayActivity open(String liveId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class).putExtra("live_id", liveId);
        ReplayActivity activity = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.mEnrollNum);
        Await.until(() -> title.getText().length() > 0);
        return activity;
    }

    /** The row titles (and their state labels) the live pages show; clicks the row titled {@code click}. */
    private static String rows(ViewPager pager, String click) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.mRecyclerView);
            for (int j = 0; list != null && j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                TextView title = row.findViewById(R.id.mTitleLable);
                if (title != null) {
                    sb.append(title.getText()).append(':')
                            .append(((TextView) row.findViewById(R.id.mUserState)).getText()).append('|');
                    if (title.getText().toString().equals(click)) {
                        row.performClick();
                    }
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void liveListsByTypeOpenTheDetail() throws Exception {
        ClassifyLiveActivity activity = Robolectric.buildActivity(ClassifyLiveActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // rows is called twice per poll; both lives must be listed, each with its expected state
        // label, before anything is clicked.
        Await.until(() -> rows(pager, null).contains("配色直播课:立即报名") && rows(pager, null).contains("建模训练营直播:观看回放"));
        // This call clicks the first live's row and also checks that this live is not listed with
        // the replay label; the click's started intent is read next.
        assertFalse(rows(pager, "配色直播课").contains("配色直播课:观看回放"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("701", next.getStringExtra("live_id"));
    }

    @Test
    public void detailThatFailsToLoadShowsTheRetryView() throws Exception {
        // Stopping the server before the page is built makes the detail request fail; the test
        // passes once the loading view's error child is shown with a height.
        server.stop(); // the live detail request fails
        ReplayActivity activity = Robolectric.buildActivity(ReplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class).putExtra("live_id", "701")).setup().get();
        View error = activity.findViewById(R.id.mLoadingViewIN).findViewById(R.id.error);
        Await.until(() -> error.isShown() && error.getHeight() > 0); // not left spinning
    }

    @Test
    public void freeLiveEnrols() throws Exception {
        ReplayActivity activity = open("701");
        activity.findViewById(R.id.signUpBt).performClick();
        // Enrolment is asynchronous, so the server's enrol list is polled until it holds one
        // entry.
        Await.until(() -> server.state().list("live_enrolls").size() == 1);
        assertEquals("701", server.state().list("live_enrolls").get(0).getAsJsonObject().get("live_course_id").getAsString());
    }

    @Test
    public void detailTabsFollowTheTeacherAndListRatings() throws Exception {
        // Posts a rating straight to the server with the signed-in token, so the detail's ratings
        // tab should count one and show its content.
        ServerCalls.post(server, "/v5/live/comment-add", "live_id=701&score=5&content=very+clear+class",
                MyApplication.getInstance().getToken());
        ReplayActivity activity = open("701");
        activity.findViewById(R.id.follow_bt).performClick();
        Await.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        ViewPager tabs = activity.findViewById(R.id.viewPager);
        // Page 2 is the ratings tab, and its title carries the rating count.
        assertEquals("评论（1）", tabs.getAdapter().getPageTitle(2).toString());
        tabs.setCurrentItem(2);
        Await.until(() -> {
            TextView content = activity.findViewById(R.id.mCommentContent);
            return content != null && "very clear class".equals(content.getText().toString()) && content.isShown();
        });
    }

    @Test
    public void liveRoomIsAskedForFromItsEntryWithinTheHour() throws Exception {
        // Moves the start 1,800,000 ms (30 minutes) ahead and formats it to the minute, which
        // drops the seconds. The live then starts 29 to 30 minutes from now, within the hour.
        server.state().find("lives", "live_course_id", "701").addProperty("start_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(System.currentTimeMillis() + 1800_000L));
        for (String word : new String[]{"报名后观看直播", "进入直播间"}) { // enrols from it, then a signed-up user reopens the live
            ReplayActivity activity = open("701");
            TextView enter = activity.findViewById(R.id.mEnterIntoLiveRoomBtn);
            // Before the start the countdown is visible and the replay control hidden, checked
            // while the entry button's label may still be loading.
            assertTrue(activity.findViewById(R.id.mLiveCountDown).isShown());
            assertFalse(activity.findViewById(R.id.tv_replay).isShown()); // 重播 only after a play completes
            Await.until(() -> enter.isShown() && enter.getWidth() > 0 && word.equals(enter.getText().toString()));
            enter.performClick();
            Intent[] room = new Intent[1];
            // The started intent may arrive later, so it is polled; the one-element array carries
            // it out of the lambda.
            Await.until(() -> (room[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(PolyvCloudClassHomeActivity.class.getName(), room[0].getComponent().getClassName());
            assertEquals("701", room[0].getStringExtra("liveCourseId"));
        }
    }

    @Test
    public void countdownStopsWhenTheLivePageCloses() throws Exception {
        server.state().find("lives", "live_course_id", "701").addProperty("start_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(System.currentTimeMillis() + 1800_000L));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class).putExtra("live_id", "701");
        // The controller is kept so the page can later be paused, stopped and destroyed in order.
        ActivityController<ReplayActivity> page = Robolectric.buildActivity(ReplayActivity.class, intent).setup();
        TextView countdown = page.get().findViewById(R.id.mCountDownTextView);
        // The countdown must be visible and read 00: at its start, consistent with a start under
        // an hour away.
        Await.until(() -> countdown.isShown() && countdown.getWidth() > 0 && countdown.getText().toString().startsWith("00:"));
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle(); // a tick posted before the cancel
        String left = countdown.getText().toString();
        // After 2.5 seconds and another drain, a still-running tick would have changed the text,
        // so equal text shows the countdown stopped with the page.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left, countdown.getText().toString());
    }

    @Test
    public void freeLiveOnAirEntersItsRoomOnceAfterEnrolling() throws Exception {
        server.state().find("lives", "live_course_id", "701").addProperty("start_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(System.currentTimeMillis() - 600_000L));
        com.ralvevel.hk.download.DownloadTestSupport.network(true, false); // on Wi-Fi: no data-usage question
        ReplayActivity activity = open("701"); // on air, free, not yet enrolled: the page enrols and enters
        Await.until(() -> server.state().list("live_enrolls").size() == 1);
        // Settling twice gives any follow-up work after the enrolment a chance to start a second
        // room, which the count below would catch.
        Await.settle();
        Await.settle();
        int rooms = 0;
        // Drains every started intent and counts only live-room launches, so other screens started
        // along the way do not affect the expected count of one.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            rooms += PolyvCloudClassHomeActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        com.ralvevel.hk.download.DownloadTestSupport.network(false, true); // back to Robolectric's mobile network
        assertEquals(1, rooms);
    }

    @Test
    public void endedLivePlaysItsReplay() throws Exception {
        // Registers the replay URL on the stub host with a 60,000 ms duration and no preparation
        // delay, so the shadow media player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/replay-7031.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ReplayActivity activity = open("703");
        TextView enter = activity.findViewById(R.id.mEnterIntoLiveRoomBtn);
        assertEquals("开始免费试学~", enter.getText().toString());
        enter.performClick();
        HKVideoView video = activity.findViewById(R.id.mHKVideoView);
        // Waits for the video view to report state 3, then checks that no error text is shown.
        Await.until(() -> video.getState() == 3);
        assertFalse(activity.findViewById(R.id.tv_error_info).isShown());
    }

    @Test
    public void ratingWithAPictureReturnsToItsTab() throws Exception {
        ReplayActivity activity = open("701");
        activity.findViewById(R.id.signUpBt).performClick();
        // the rating opens once the page has the enrolment's answer (before it, a toast asks to enrol)
        org.robolectric.shadows.ShadowActivity.IntentForResult[] opened = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // Each poll taps the rating entry again. performClick must return true, meaning a listener
        // ran, and a start-for-result must be recorded before the wait ends. Until the enrolment
        // answer arrives, the tap gives only a toast.
        Await.until(() -> activity.findViewById(R.id.mEvalationLayout).performClick() && (opened[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(1, server.state().list("live_enrolls").size());
        Intent rate = opened[0].intent;
        LiveEvaluationActivity rating = Robolectric.buildActivity(LiveEvaluationActivity.class, rate).setup().get();
        // Storage permission is granted before the first image slot is tapped, so the tap leads to
        // the picker intent read next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RecyclerView) rating.findViewById(R.id.image_recycler_view)).getChildAt(0).findViewById(R.id.mImageView).performClick();
        Intent pick = shadowOf(rating).getNextStartedActivityForResult().intent;
        // Answers the picker with a file URI to the generated PNG, as a gallery would.
        shadowOf(rating).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(noise(rating))));
        // The image list growing from the one tapped slot to 2 items shows the picture was
        // accepted.
        Await.until(() -> ((RecyclerView) rating.findViewById(R.id.image_recycler_view)).getAdapter().getItemCount() == 2);
        rating.onRatingChanged(5f);
        ((EditText) rating.findViewById(R.id.mEvaluateEditText)).setText("clear and useful");
        rating.findViewById(R.id.mToolbarRightLabel).performClick();
        Await.until(rating::isFinishing);
        // Hands the rating screen's result back to the detail page, which should then list the new
        // rating under tab 2.
        shadowOf(activity).receiveResult(rate, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());

        ViewPager tabs = activity.findViewById(R.id.viewPager);
        assertEquals("评论（1）", tabs.getAdapter().getPageTitle(2).toString());
        tabs.setCurrentItem(2);
        Await.until(() -> {
            View picture = activity.findViewById(R.id.mCommentImageView);
            return picture != null && picture.isShown();
        });
        // The server records the uploaded picture's path in the rating's images field.
        assertEquals("img/upload-1.png", server.state().list("live_comments").get(0).getAsJsonObject().get("images").getAsString());
    }

    /** A picture the gallery could hand back: noise, so it keeps its size. */
    private static File noise(Activity activity) throws Exception {
        // Fills a 96x96 bitmap (9216 pixels, x = i % 96, y = i / 96) with random colours made
        // opaque by OR-ing in the alpha byte, then writes it as PNG. Random pixels barely
        // compress, so the file has real size, and seed 1 makes it the same on every run.
        File png = new File(activity.getCacheDir(), "rating.png");
        Bitmap noise = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int i = 0; i < 96 * 96; i++) {
            noise.setPixel(i % 96, i / 96, random.nextInt() | 0xff000000);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void paidLiveGoesToSignUpAndStaysUnpaid() throws Exception {
        ReplayActivity activity = open("702");
        activity.findViewById(R.id.signUpBt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveSignUpActivity.class.getName(), next.getComponent().getClassName());

        LiveSignUpActivity signUp = Robolectric.buildActivity(LiveSignUpActivity.class, next).setup().get();
        TextView price = signUp.findViewById(R.id.nowPriceText);
        // Waits for the price to load before tapping sign-up; nothing pays, so the server must
        // record no enrolment.
        Await.until(() -> price.getText().toString().contains("99"));
        signUp.findViewById(R.id.signUpBt).performClick();
        Await.until(() -> true);
        assertTrue(server.state().list("live_enrolls").size() == 0);
    }
}
