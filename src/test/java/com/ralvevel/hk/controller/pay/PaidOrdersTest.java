/*
 * Robolectric tests buy courses, lives and training camps from the screens that sell them, then
 * check the orders against a StubServer signed in as seed user 10001. They also cover camp day
 * pages, check-ins, likes, comments and the order lists. open builds an activity through to
 * resumed. next waits for the next started intent, takes it off the queue and checks its target
 * class, so screens are chained by passing one's intent to open.
 * weChatSaysPaidAndTheResultPageSaysNot is the common end of each purchase: WeChat reports
 * success, while the result page and the server both keep the order unpaid. row, like and shownRow
 * search laid-out views, and swipeUp scrolls by touch events.
 */
package com.ralvevel.hk.controller.pay;

import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.classify.ExchangeOfWorkDetailsActivity;
import com.ralvevel.hk.controller.trainingcamp.TrainingCampClockInDetail;
import com.ralvevel.hk.controller.trainingcamp.TrainingcampActivity;
import com.ralvevel.hk.controller.user.TrainingCampDetailActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.live.LiveSignUpActivity;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.fragment.trainingcamp.TrainingCampFragment;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paid courses, paid lives and camps bought from the screens that sell them (seed user 10001), each order left unpaid; camp days and works. */
@RunWith(RobolectricTestRunner.class)
public class PaidOrdersTest {

    private StubServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Starts with a logged-in seed user 10001, whose JSON is kept for the test.
        user = TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests are sent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Polls until the screen has started something, then takes that intent off the queue. Calling
     * it again returns the following start. A wrong target fails at once, naming both classes.
     */
    private static Intent next(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** WeChat answers "paid" once the screen holds its order (the test's own call); the server's order query says not paid. */
    private void weChatSaysPaidAndTheResultPageSaysNot(Activity payScreen) throws Exception {
        // getDeclaredField sees only fields declared on the screen's own class, so each pay screen
        // passed here must declare outTradeNo itself.
        java.lang.reflect.Field order = payScreen.getClass().getDeclaredField("outTradeNo");
        order.setAccessible(true);
        until(() -> {
            try {
                return order.get(payScreen) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked IllegalAccessException, so it is wrapped in
                // an unchecked one.
                throw new IllegalStateException(e);
            }
        });
        PayResp answer = new PayResp();
        // 0 is the WeChat SDK's success code, so the client sees a payment it believes went
        // through.
        answer.errCode = 0;
        open(WXPayEntryActivity.class, new Intent()).onResp(answer);
        // The default is true, so a missing pay_result extra also fails the check.
        assertFalse(next(payScreen, PayDetailsActivity.class).getBooleanExtra("pay_result", true));
        JsonObject kept = server.state().find("orders", "out_trade_no", (String) order.get(payScreen));
        assertEquals(0, kept.get("paid").getAsInt());
    }

    @Test
    public void paidCourseIsOrderedFromTheLessonsPriceBarAndLeftUnpaid() throws Exception {
        // The last argument is extra JSON for the course that sets course 611 at price 299 and
        // now_price 199.
        com.ralvevel.hk.playerbase.VideoPlayerJobsTest.addCourse(server, "9201", "品牌设计实战", "4", ",course_data:{course_id:'611',price:'299',now_price:'199'}");
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id("9201");
        // DetailPlayActivity only forwards to BaseVideoActivity, so its next intent is what opens
        // the player.
        DetailPlayActivity hop = open(DetailPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class).putExtra("bean", bean));
        // The player's controller is kept so it can be taken down later through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<BaseVideoActivity> player = Robolectric.buildActivity(BaseVideoActivity.class, next(hop, BaseVideoActivity.class)).setup();
        View priceBar = player.get().findViewById(R.id.mTopTeacherLin);
        TextView lesson = player.get().findViewById(R.id.mScreenVideoTitle); // the lesson's detail has come
        // The price bar is tapped only after the lesson's details have loaded and the bar is
        // shown.
        until(() -> "品牌设计实战".equals(lesson.getText().toString()) && priceBar.isShown());
        priceBar.performClick();
        PayPgcActivity pay = open(PayPgcActivity.class, next(player.get(), PayPgcActivity.class));
        player.pause().stop().destroy();
        TextView title = pay.findViewById(R.id.title);
        until(() -> "品牌设计实战".equals(title.getText().toString()));
        // The saving is price minus now_price: 299 − 199 = 100, shown with two decimals.
        assertEquals("100.00", ((TextView) pay.findViewById(R.id.reduceText)).getText().toString());
        // Runs pending layout passes so getLeft and getRight below hold real positions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pay.findViewById(R.id.reduceText).getLeft() > pay.findViewById(R.id.saleprice).getRight()); // the saving stands apart from the price

        pay.findViewById(R.id.WX_layout).performClick();
        pay.findViewById(R.id.mPayTextView).performClick();
        weChatSaysPaidAndTheResultPageSaysNot(pay);
        // The first order in the server's list is the course order, made for course 611.
        assertEquals("611", server.state().list("orders").get(0).getAsJsonObject().get("course_id").getAsString());
    }

    @Test
    public void paidLiveIsOrderedFromItsSignUpAndLeftUnpaid() throws Exception {
        ReplayActivity live = open(ReplayActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class).putExtra("live_id", "702"));
        TextView enrolled = live.findViewById(R.id.mEnrollNum);
        // The enrol count fills once the live's details arrive, so sign-up is tapped only after
        // loading.
        until(() -> enrolled.getText().length() > 0);
        live.findViewById(R.id.signUpBt).performClick();
        LiveSignUpActivity signUp = open(LiveSignUpActivity.class, next(live, LiveSignUpActivity.class));
        TextView price = signUp.findViewById(R.id.nowPriceText);
        until(() -> price.getText().toString().contains("99"));
        assertEquals("微信支付", ((TextView) ((ViewGroup) signUp.findViewById(R.id.WX_layout)).getChildAt(0)).getText().toString());
        assertEquals("立即支付", ((TextView) signUp.findViewById(R.id.signUpBt)).getText().toString());

        signUp.findViewById(R.id.WX_layout).performClick();
        signUp.findViewById(R.id.signUpBt).performClick();
        weChatSaysPaidAndTheResultPageSaysNot(signUp);
        // Alipay's SDK finds no app here and answers a failure; the order stays unpaid too
        signUp.findViewById(R.id.ZFB_layout).performClick();
        signUp.findViewById(R.id.signUpBt).performClick();
        // One order per attempt, WeChat then Alipay, gives two in all.
        until(() -> server.state().list("orders").size() == 2);
        for (JsonElement order : server.state().list("orders")) {
            assertEquals("702", order.getAsJsonObject().get("live_course_id").getAsString());
        }
        // No enrolment is written for a live whose orders stay unpaid.
        assertEquals(0, server.state().list("live_enrolls").size());
    }

    @Test
    public void campSoldOnAHomeBannerIsOrderedAndLeftUnpaid() throws Exception {
        // a finger on the screen, as in HomeTabTest's banner taps: no view takes focus, so the list stays at the top
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int index = 0;
        // Index of the first banner whose JSON names TrainingCampDetailActivity; with no such
        // banner, get throws IndexOutOfBoundsException.
        while (!server.state().list("banners").get(index).toString().contains("TrainingCampDetailActivity")) {
            index++;
        }
        ViewPager[] banner = new ViewPager[1];
        // The banner pager lives in a fragment whose view is created later, so this polls until
        // the fragment, its view, the pager's adapter and a page view all exist.
        until(() -> {
            Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content_header);
            banner[0] = pager == null || pager.getView() == null ? null : pager.getView().findViewById(R.id.viewPager);
            return banner[0] != null && banner[0].getAdapter() != null && banner[0].getChildCount() > 0;
        });
        // Page numbers are one ahead of banner indexes; for example, banner index 2 is page 3,
        // because page 0 repeats the last banner.
        banner[0].setCurrentItem(index + 1); // the pager loops: its first page is a copy of the last banner
        shadowOf(android.os.Looper.getMainLooper()).idle();
        banner[0].getChildAt(0).performClick();
        Intent detailIntent = next(main, TrainingCampDetailActivity.class);
        assertEquals("c200", detailIntent.getStringExtra("train_id"));

        TrainingCampDetailActivity detail = open(TrainingCampDetailActivity.class, detailIntent);
        TextView name = detail.findViewById(R.id.mTitle);
        until(() -> "14天UI设计训练营".equals(name.getText().toString()));
        detail.findViewById(R.id.signUpBt).performClick();
        ProductConfirmOrderPayActivity confirm = open(ProductConfirmOrderPayActivity.class, next(detail, ProductConfirmOrderPayActivity.class));
        TextView price = confirm.findViewById(R.id.nowPriceText);
        // The confirm screen shows the camp's price as "¥ 199" once loaded.
        until(() -> "¥ 199".equals(price.getText().toString()));

        confirm.findViewById(R.id.WX_layout).performClick();
        confirm.findViewById(R.id.signUpBt).performClick();
        weChatSaysPaidAndTheResultPageSaysNot(confirm);
        assertEquals("c200", server.state().list("orders").get(0).getAsJsonObject().get("train_id").getAsString());
        // Camp c200's members list is still empty after an unpaid order.
        assertEquals(0, server.state().find("training_camps", "id", "c200").getAsJsonArray("members").size());
    }

    /**
     * Waits for a three-page adapter on the camp's day pager, then collects the
     * TrainingCampFragment instances from the fragment manager and requires exactly three.
     */
    private static TrainingCampFragment[] dayPages(TrainingcampActivity camp) throws InterruptedException {
        ViewPager days = camp.findViewById(R.id.viewpager);
        until(() -> days.getAdapter() != null && days.getAdapter().getCount() == 3);
        TrainingCampFragment[] pages = camp.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TrainingCampFragment).toArray(TrainingCampFragment[]::new);
        assertEquals(3, pages.length);
        return pages;
    }

    @Test
    public void campDayPagesShowTheirOwnDayAndWeekday() throws Exception {
        TrainingcampActivity camp = open(TrainingcampActivity.class, new Intent().putExtra("trainingId", "c100"));
        // A TreeSet keeps the labels sorted. Dates in the ISO form that LocalDate.parse accepts
        // sort in calendar order, which matches the expected string below.
        Set<String> shown = new TreeSet<>();
        for (TrainingCampFragment page : dayPages(camp)) {
            page.getView().findViewById(R.id.mWorkTask).performClick();
            TextView day = open(TrainingCampClockInDetail.class, next(camp, TrainingCampClockInDetail.class)).findViewById(R.id.mDateLable);
            until(() -> day.getText().toString().contains("Day-"));
            shown.add(day.getText().toString());
        }
        assertEquals("[" + campDay(0) + " Day-1, " + campDay(1) + " Day-2, " + campDay(2) + " Day-3]", shown.toString());
        TextView firstTab = camp.findViewById(R.id.tabLayout).findViewById(R.id.tv_tab_title);
        java.time.LocalDate first = java.time.LocalDate.parse(campDay(0));
        // getValue runs Monday = 1 to Sunday = 7, so value − 1 indexes the seven weekday
        // characters; for example, a Wednesday (3) gives index 2, "三", and the tab reads 周三, a
        // newline, then MM-dd.
        assertEquals("周" + "一二三四五六日".charAt(first.getDayOfWeek().getValue() - 1) + "\n" + first.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")),
                firstTab.getText().toString());
    }

    /** The date of day {@code i} (from 0) of camp c100, as the stand-in holds it. */
    private String campDay(int i) {
        // Reads the date string of day i from camp c100's days array in the server state.
        return server.state().find("training_camps", "id", "c100").getAsJsonArray("days").get(i).getAsJsonObject().get("date").getAsString();
    }

    @Test
    public void aFinishedCampsCertificateOpensOnItsOwnPage() throws Exception {
        // the user's work of ended camp c050's one day: every day done, 查看证书 shows
        JsonObject work = server.state().find("training_works", "id", "w1").deepCopy();
        work.addProperty("uid", 10001);
        work.addProperty("training_id", "c050");
        work.add("date", server.state().find("training_camps", "id", "c050").getAsJsonArray("days").get(0).getAsJsonObject().get("date"));
        server.state().list("training_works").add(work);
        // 我的 → 我的订单 → 训练营: its row (the camp still within its access) opens the camp's page
        com.ralvevel.hk.controller.user.MyOrderActivity orders = open(com.ralvevel.hk.controller.user.MyOrderActivity.class, new Intent());
        View[] order = new View[1];
        // The order list loads asynchronously, so this polls until the row with that order number
        // is laid out and shown.
        until(() -> (order[0] = row(campOrders(orders), R.id.order_number, "订单编号：T20261101002")) != null);
        order[0].performClick();
        TrainingcampActivity camp = open(TrainingcampActivity.class, next(orders, TrainingcampActivity.class));
        View certificate = camp.findViewById(R.id.certificateBt);
        // The button is clicked only once it is shown with a real size, so the click is not sent
        // to a view that has not been laid out.
        until(() -> certificate.isShown() && certificate.getWidth() > 0 && certificate.getHeight() > 0);
        certificate.performClick();
        Intent page = next(camp, com.ralvevel.hk.controller.trainingcamp.ShareHtmlActivity.class);
        String url = server.getHost() + "/training-certificate/c050/10001";
        assertEquals(url, page.getStringExtra("web_url"));
        // The certificate page is fetched over HTTP from the stub server and must name the student
        // and the camp.
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("学员10001 完成了海报设计打卡营"));
        Activity shown = open(com.ralvevel.hk.controller.trainingcamp.ShareHtmlActivity.class, page);
        // PageSharesTest.shared runs the toolbar click and returns the UMWeb that the click
        // shares.
        com.umeng.socialize.media.UMWeb shared = com.ralvevel.hk.PageSharesTest.shared(() -> shown.findViewById(R.id.mToolbarRightImage).performClick());
        assertEquals("海报设计打卡营结营证书", shared.title);
        assertEquals(url, shared.url);
    }

    /** The shown like button of the first work on a laid-out day page, or null. */
    private static View like(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 4000);
        return likeIn(page);
    }

    /**
     * Depth-first, in child order: returns the first mRootLikeView that isShown (it and every
     * ancestor visible), or null.
     */
    private static View likeIn(View v) {
        if (v.getId() == R.id.mRootLikeView && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = likeIn(((ViewGroup) v).getChildAt(i));
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void aCampmatesWorkIsLikedAndUnlikedOnItsDayPage() throws Exception {
        TrainingcampActivity camp = open(TrainingcampActivity.class, new Intent().putExtra("trainingId", "c100"));
        View page = null;
        for (TrainingCampFragment day : dayPages(camp)) {
            if (((com.ralvevel.hk.bean.TrainingTabBean) day.getArguments().getSerializable("full_date")).getFull_date().equals(campDay(0))) {
                page = day.getView(); // the day of the campmate's work
            }
        }
        // The loop reassigns page, so it cannot be used in a lambda; this copy is final in effect.
        View dayPage = page;
        until(() -> like(dayPage) != null);
        JsonObject work = server.state().find("training_works", "id", "w1");
        like(dayPage).performClick();
        until(() -> work.get("thumbs_up").getAsInt() == 4);
        // The count shown must follow the server: the row is found again after layout and must
        // read "4".
        until(() -> "4".equals(((TextView) like(dayPage).findViewById(R.id.mLikeNum)).getText().toString()));
        like(dayPage).performClick();
        until(() -> work.get("thumbs_up").getAsInt() == 3);
        assertEquals(0, server.state().list("training_work_likes").size());
    }

    /** The shown row of {@code list} (laid out in full) whose {@code id} view reads {@code text}, or null. */
    private static View row(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && view.isShown() && view.getWidth() > 0 && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theLatestCheckInsShowTheNewestWorkFirst() throws Exception {
        Object[] sent = new Object[1];
        // Calls the API directly; Await.into stores the callback's result in sent[0], so the wait
        // below ends when the reply arrives.
        new com.ralvevel.hk.model.impl.UserApiImpl(e -> false).getBusinessByFilter("c100", "9001", "/img/upload-1.png", com.ralvevel.hk.Await.into(sent));
        until(() -> sent[0] != null); // the user hands in the first day's work, after the campmate's w1
        TrainingcampActivity camp = open(TrainingcampActivity.class, new Intent().putExtra("trainingId", "c100"));
        View page = java.util.Arrays.stream(dayPages(camp)).filter(day -> ((com.ralvevel.hk.bean.TrainingTabBean) day.getArguments()
                .getSerializable("full_date")).getFull_date().equals(campDay(0))).findFirst().get().getView();
        RecyclerView works = ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) page.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        View[] rows = new View[2];
        until(() -> (rows[0] = row(works, R.id.mUserNickName, "学员10001")) != null && (rows[1] = row(works, R.id.mUserNickName, "学员10002")) != null);
        // A smaller top means higher on the list, so the user's newer work comes first.
        assertTrue(rows[0].getTop() < rows[1].getTop());
    }

    /** The day page the camp page shows on the screen. */
    private static View shownDay(TrainingcampActivity camp) throws InterruptedException {
        View[] shown = new View[1];
        TrainingCampFragment[] pages = dayPages(camp);
        until(() -> (shown[0] = java.util.Arrays.stream(pages).map(Fragment::getView).filter(day -> day.getGlobalVisibleRect(new android.graphics.Rect()))
                .findFirst().orElse(null)) != null);
        return shown[0];
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // ucrop crops real pixels
    public void aWorkHandedInOnTheClockInPageIsSeenOnItsDayPageOfASmallPhone() throws Exception {
        // the camp page opens on its latest open day, whose card opens the day's clock-in page
        TrainingcampActivity camp = open(TrainingcampActivity.class, new Intent().putExtra("trainingId", "c100"));
        shownDay(camp).findViewById(R.id.mWorkTask).performClick();
        TrainingCampClockInDetail clockIn = open(TrainingCampClockInDetail.class, next(camp, TrainingCampClockInDetail.class));
        until(() -> ((TextView) clockIn.findViewById(R.id.mDateLable)).getText().toString().contains("Day-"));
        // 视频辅导 plays the day's lesson (on mobile data the user allowed); leaving it after 15 s keeps its progress
        com.ralvevel.hk.utils.PreferenceHelper.getInstance(clockIn).putBoolean("video_play_allow_net_flow", true);
        // Each day's lesson URL is registered with ShadowMediaPlayer as 60000 ms long, so the
        // player can prepare whichever lesson opens.
        for (JsonElement day : server.state().find("training_camps", "id", "c100").getAsJsonArray("days")) {
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(server.getHost() + "/media/course-"
                    + day.getAsJsonObject().get("video_id").getAsString() + ".mp4"), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        clockIn.findViewById(R.id.mWorkTaskVideoLayout).performClick();
        DetailPlayActivity hop = open(DetailPlayActivity.class, next(clockIn, DetailPlayActivity.class));
        org.robolectric.android.controller.ActivityController<BaseVideoActivity> player = Robolectric.buildActivity(BaseVideoActivity.class, next(hop, BaseVideoActivity.class)).setup();
        player.get().findViewById(R.id.mVideoCoverImage).performClick();
        // Polls until the player view's state reaches 3 after the cover tap.
        until(() -> ((com.ralvevel.hk.playerbase.HKVideoView) player.get().findViewById(R.id.mHKVideoView)).getState() == 3);
        // Moves the main looper's clock 15 s forward with the lesson playing, before the player is
        // taken down.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        player.pause().stop().destroy();
        until(() -> server.state().list("play_progress").size() == 1);

        // 上传作品: the picked picture is cropped and uploaded, and the work handed in
        PayScreensTest.handInPicture(clockIn);
        // The campmate's w1 plus the newly handed-in work make two.
        until(() -> server.state().list("training_works").size() == 2);

        // the camp page opened again: the day's card has 看视频 ticked, and 最新打卡 lists the work, scrolled to as a user does
        View page = shownDay(open(TrainingcampActivity.class, new Intent().putExtra("trainingId", "c100")));
        until(() -> com.ralvevel.hk.fragment.community.CommunityScreensTest.find(page, "✓ 看视频") != null);
        RecyclerView works = ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) page.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        View[] row = new View[1];
        until(() -> (row[0] = shownRow(works, "学员10001")) != null);
        android.graphics.Rect seen = new android.graphics.Rect();
        View picture = row[0].findViewById(R.id.mCommentImageView);
        // Up to ten slow swipes, stopping as soon as the picture has any area on screen.
        for (int swipe = 0; swipe < 10 && !picture.getGlobalVisibleRect(seen); swipe++) {
            swipeUp(page);
        }
        assertTrue(picture.getGlobalVisibleRect(seen) && seen.height() > 0);
        assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
        assertTrue(row[0].getWidth() > 0 && row[0].getHeight() > 0);
    }

    /** The row of {@code list} whose author reads {@code name}, as laid out on the screen, or null. */
    private static View shownRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView author = list.getChildAt(i).findViewById(R.id.mUserNickName);
            if (author.isShown() && name.contentEquals(author.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger drawn slowly up the middle of the view and held before it is lifted (no fling). */
    private static void swipeUp(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, view.getHeight() - 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, x, view.getHeight() - 10 - i * (view.getHeight() - 20) / 10f, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, x, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        // Runs the scroll work the touches queued, so positions are settled before the caller
        // checks the picture again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 我的 → 我的订单's list on its 训练营 tab, the tab it opens on. */
    private static RecyclerView campOrders(com.ralvevel.hk.controller.user.MyOrderActivity orders) {
        return ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ralvevel.hk.fragment.pay.MyTrainingOrderFragment).findFirst().get()
                .getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
    }

    @Test
    public void theCourseOrdersTabShowsTheErrorViewWhenTheServerIsDown() throws Exception {
        server.stop(); // the order list request fails
        com.ralvevel.hk.controller.user.MyOrderActivity orders = open(com.ralvevel.hk.controller.user.MyOrderActivity.class, new Intent());
        ((ViewPager) orders.findViewById(R.id.mViewPager)).setCurrentItem(2);
        Fragment[] tab = new Fragment[1];
        // The tab's fragment is created when the pager reaches it, so this polls for a
        // MyOrderFragment that has a view.
        until(() -> (tab[0] = orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ralvevel.hk.fragment.pay.MyOrderFragment && f.getView() != null).findFirst().orElse(null)) != null);
        View error = tab[0].getView().findViewById(R.id.loading_view).findViewById(R.id.error);
        until(() -> error.isShown() && error.getHeight() > 0); // not left spinning: the retry view shows
    }

    @Test
    public void theCampOrdersTabShowsTheErrorViewWhenTheServerIsDown() throws Exception {
        server.stop(); // the camp order list request fails
        com.ralvevel.hk.controller.user.MyOrderActivity orders = open(com.ralvevel.hk.controller.user.MyOrderActivity.class, new Intent());
        View error = orders.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.ralvevel.hk.fragment.pay.MyTrainingOrderFragment)
                .findFirst().get().getView().findViewById(R.id.loading_view).findViewById(R.id.error); // the tab it opens on
        until(() -> error.isShown() && error.getHeight() > 0); // not left spinning: the retry view shows
    }

    @Test
    public void aCampOrderEndedByDateOpensTheEndedNotice() throws Exception {
        com.ralvevel.hk.controller.user.MyOrderActivity orders = open(com.ralvevel.hk.controller.user.MyOrderActivity.class, new Intent());
        RecyclerView list = campOrders(orders);
        View[] order = new View[1];
        until(() -> (order[0] = row(list, R.id.order_number, "订单编号：T20260801003")) != null); // camp c030, its access over since 2026-11-03
        TextView state = order[0].findViewById(R.id.goStudyBt);
        assertEquals("已结束", state.getText().toString());
        assertTrue(state.isShown() && state.getWidth() > 0);
        order[0].performClick();
        assertEquals("训练营已结束", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(null, shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void aWorkIsLikedCommentedAndTheCommentDeleted() throws Exception {
        ExchangeOfWorkDetailsActivity detail = com.ralvevel.hk.Await.openLaidOut(ExchangeOfWorkDetailsActivity.class, new Intent().putExtra("work_id", "602"));
        JsonObject work = server.state().find("works", "task_id", "602");
        View likeButton = detail.findViewById(R.id.mLikesBtn);
        // The like button gets its listener only once the work has loaded, so it is not clicked
        // before that.
        until(likeButton::hasOnClickListeners);
        likeButton.performClick();
        until(() -> work.get("thumbs").getAsInt() == 2);

        ((TextView) detail.findViewById(R.id.mEditText)).setText("线条很干净");
        detail.findViewById(R.id.mSendComment).performClick();
        until(() -> work.getAsJsonArray("comments").size() == 1);
        RecyclerView comments = ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) detail.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        View[] more = new View[1];
        // The comment appears after a reload, so each poll lays the list out again before looking
        // for the row with the new text and its menu button.
        until(() -> {
            comments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            comments.layout(0, 0, 1080, 4000);
            for (int i = 0; i < comments.getChildCount(); i++) {
                View row = comments.getChildAt(i);
                TextView content = row.findViewById(R.id.mCommentContent);
                if (content != null && "线条很干净".contentEquals(content.getText())) {
                    more[0] = row.findViewById(R.id.mMoreOperation);
                }
            }
            return more[0] != null;
        });
        more[0].performClick();
        // The deletion only reaches the server after the popup's confirm button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sureBt).performClick();
        until(() -> work.getAsJsonArray("comments").size() == 0);
    }
}
