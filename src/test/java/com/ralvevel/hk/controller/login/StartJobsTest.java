/*
 * Robolectric tests drive the launch, login, bind-phone and interest screens against a StubServer,
 * then check both the screens and the server's JSON state. Each test gets a fresh server from
 * TestLogin.start and a logged-out MyApplication, and tearDown stops the server. The login helper
 * opens a session on the server and copies its token and user id into MyApplication, so the
 * screens' requests act as that user. Server answers arrive off the test's own flow, so tests poll
 * with await. Where an assert follows an await, it checks the same condition again, so a wait that
 * returns without it still fails.
 */
package com.ralvevel.hk.controller.login;

import static com.ralvevel.hk.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.diversification.ThousandsOfPeopleInterestEditActivity;
import com.ralvevel.hk.controller.diversification.ThousandsOfPeopleInterestIActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.flowLayout.TagFlowLayout;
import com.ralvevel.hk.widget.flowLayout.drag.FlowLayout;
import com.ralvevel.hk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start and login jobs against the stand-in: token refresh, guide then interest picker, WeChat cancel, bind phone, interest edit. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Stub server for the current test, replaced in every setUp; its state() is the live JSON
     * store that tests both change and inspect.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // MyApplication is reached through getInstance and outlives a single test, so any user
        // left by an earlier test is cleared before this one starts.
        MyApplication.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so a failing test does not leave its
        // server running.
        server.stop();
    }

    /**
     * Opens a server session for the given user and stores its access token and the user's id in
     * the app. The session is returned so callers can read refresh_token. A user without "id", or
     * a session without "access_token", ends in a NullPointerException, because Gson's get returns
     * null for a missing key.
     */
    private JsonObject login(JsonObject user) {
        JsonObject session = server.state().login(user);
        MyApplication.getInstance().setToken(session.get("access_token").getAsString());
        MyApplication.getInstance().setUserId(user.get("id").getAsString());
        return session;
    }

    @Test
    public void splashRefreshesATokenCloseToExpiry() throws Exception {
        JsonObject session = login(server.state().find("users", "id", "10001"));
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("refresh_token", session.get("refresh_token").getAsString());
        // Expiry in epoch seconds, two days (2 × 86400 = 172800 s) from now, cast to int. The test
        // treats this as close enough to expiry to trigger a refresh.
        prefs.putNumber("access_token_expire_at", (int) (System.currentTimeMillis() / 1000 + 2 * 86400));
        prefs.putNumber("protocl", 1);
        // Captured before the splash starts so the wait below can tell when the app holds a
        // different token.
        String old = MyApplication.getInstance().getToken();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> !old.equals(MyApplication.getInstance().getToken()));

        assertNotEquals(old, MyApplication.getInstance().getToken());
        assertNotNull(server.state().userByToken(MyApplication.getInstance().getToken()));
        // The server no longer maps the old token to any user, so the refresh replaced the session
        // rather than adding a second one.
        assertEquals(null, server.state().userByToken(old));
        assertNotEquals(session.get("refresh_token").getAsString(), prefs.getString("refresh_token", ""));
    }

    @Test
    public void splashGoesOnWhenTheRefreshIsRefused() throws Exception {
        JsonObject user = server.state().find("users", "id", "10001");
        JsonObject session = login(user);
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("refresh_token", session.get("refresh_token").getAsString());
        prefs.putNumber("access_token_expire_at", (int) (System.currentTimeMillis() / 1000 + 2 * 86400));
        prefs.putNumber("protocl", 1);
        // Ending the session on the server makes the refresh token unusable before the splash
        // tries it.
        server.state().logout(user); // the account was signed out on another phone
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Each poll advances the main looper by 100 ms so delayed navigation posted by the splash
        // gets to run. It then takes the next started intent into next[0], which the lambda can
        // fill because it is an array slot.
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return (next[0] = shadowOf(welcome).getNextStartedActivity()) != null;
        }));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void firstLaunchGuideOpensTheInterestPickerWhichSavesThenMain() throws Exception {
        AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
        guide.findViewById(R.id.mQuickGo).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ThousandsOfPeopleInterestIActivity.class.getName(), next.getComponent().getClassName());

        ThousandsOfPeopleInterestIActivity pick = Robolectric.buildActivity(ThousandsOfPeopleInterestIActivity.class, next).setup().get();
        androidx.recyclerview.widget.RecyclerView list = pick.findViewById(R.id.mItemList);
        // The list fills from a server request; two items are expected, and the tag flow is the
        // item at position 1.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The RecyclerView is measured and laid out by hand, or it would hold no view holders to
        // look up. Its width is exactly 1080, and a height spec of 0 means UNSPECIFIED.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        TagFlowLayout tags = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mFlowLayout);
        tags.getChildAt(0).performClick();
        // The summary line updates on the tag click alone, before anything is saved.
        assertEquals("2个软件入门教程、4个视频教程", ((android.widget.TextView) pick.findViewById(R.id.softwareNum)).getText().toString()); // 2 software tags, 4 courses
        pick.findViewById(R.id.mSureBtn).performClick();
        // peek does not consume the intent, so getNextStartedActivity on the next line still
        // returns it.
        await(() -> shadowOf(pick).peekNextStartedActivity() != null);
        Intent home = shadowOf(pick).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // the home's interest tabs show the pick (建模) instead of the default ones
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout[] tabs = new com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout[1];
        // Polls until the tab layout exists and holds exactly one tab, the picked interest.
        await(() -> (tabs[0] = main.findViewById(R.id.tab_layout)) != null && tabs[0].getTabCount() == 1);
        assertEquals(1, tabs[0].getTabCount());
        assertEquals("建模", ((android.widget.TextView) tabs[0].findViewById(R.id.tv_tab_title)).getText().toString());
        android.widget.TextView tip = main.findViewById(R.id.mInterestLableSettingTip3); // the tip counts the tabs sent
        assertEquals("为您推荐1个标签，点击立即调整", tip.getText().toString());
    }

    @Test
    public void savingThePickFromTheGuideOpensTheHomeOnlyOnce() throws Exception {
        AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
        guide.findViewById(R.id.mQuickGo).performClick();
        ThousandsOfPeopleInterestIActivity pick = Robolectric.buildActivity(ThousandsOfPeopleInterestIActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = pick.findViewById(R.id.mItemList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        ((TagFlowLayout) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mFlowLayout)).getChildAt(0).performClick();
        pick.findViewById(R.id.mSureBtn).performClick();
        await(() -> shadowOf(pick).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        // A second read of the started-activity queue must be empty; a duplicate start would show
        // up here.
        assertEquals(null, shadowOf(pick).getNextStartedActivity()); // closing the picker opens no second home
    }

    @Test
    public void aLaunchLinkOpensTheScreenItsRedirectNames() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("appmain://www.app.example?class_name=com.ralvevel.hk.controller.user.vip.VipCenterActivity"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A first MainActivity is built with no link. The one below then is not the first launch
        // and acts on its intent instead of the clipboard.
        Robolectric.buildActivity(MainActivity.class).setup(); // the first launch reads the clipboard instead of a link
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent[] next = new Intent[1];
        // Started intents are consumed one by one until one targets VipCenterActivity, so other
        // screens MainActivity starts first do not fail the test.
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith("VipCenterActivity"));
        assertEquals(com.ralvevel.hk.controller.user.vip.VipCenterActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aShareCodeCutShortOnTheClipboardLeavesTheHomeShown() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "app88::Zm9vP"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the first launch reads the clipboard
        // Runs the main-thread work queued by the launch, including the clipboard read, before
        // checking that nothing closed the home.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        View home = main.findViewById(R.id.mBaseContent);
        assertTrue(home.isShown() && home.getHeight() > 0);
    }

    @Test
    public void aFinishedNewDeviceTaskClaimsItsVipHoursFromTheBanner() throws Exception {
        JsonObject user = server.state().find("users", "id", "10001");
        JsonObject task = new JsonObject();
        // Task fields: is_show 1, status 3, 24 hours of VIP and an end time one hour from now in
        // epoch seconds.
        task.addProperty("is_show", 1);
        task.addProperty("status", 3);
        task.addProperty("hour", 24);
        task.addProperty("end_time", System.currentTimeMillis() / 1000 + 3600);
        // Added to the user's JSON before login, so the server reports the task for this session.
        user.add("new_device_task", task);
        login(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.mNewComerRootLayout);
        await(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        // The banner tap opens a PopupWindow, which is found through the application's shadow
        // rather than a view id.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.mGoBtn).performClick();
        android.widget.TextView title = popup.getContentView().findViewById(R.id.mTopLable1);
        await(() -> title.getText().toString().equals("恭喜获得24小时VIP"));
        assertEquals("恭喜获得24小时VIP", title.getText().toString());
        // The test reads the task object it added, so this check depends on the server writing
        // status 1 into that same object when the claim is made.
        assertEquals(1, task.get("status").getAsInt());
    }

    @Test
    public void aboutPageShowsTheManifestsVersion() throws Exception {
        com.ralvevel.hk.controller.user.setting.AboutHukeActivity about = Robolectric.buildActivity(com.ralvevel.hk.controller.user.setting.AboutHukeActivity.class).setup().get();
        assertEquals("版本号：2.51.9", ((android.widget.TextView) about.findViewById(R.id.versionNameTx)).getText().toString());
    }

    @Test
    public void weChatLoginAnsweredCancelledLeavesTheUserLoggedOut() throws Exception {
        // Registers a package named com.tencent.mm with the shadow package manager, so the login
        // screen finds the WeChat app and goes ahead with WeChat login.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        MoblieLoginActivity login = Robolectric.buildActivity(MoblieLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.mCheckBox)).setChecked(true);
        login.findViewById(R.id.mWeiXinBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A SendAuth response with the user-cancel code is handed straight to
        // WXEntryActivity.onResp, in place of the SDK calling back.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // After a cancel, the entry screen closes, a cancel toast shows, and no user is logged in.
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void bindPhoneWithTheSmsCodePutsItOnTheUser() throws Exception {
        // A new server user with empty second and third fields, logged in so binding a phone is
        // done for that account.
        JsonObject user = server.state().addUser("wx-user", "", "");
        login(user);
        BindingMoblieActivity bind = Robolectric.buildActivity(BindingMoblieActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.mLoginAccountEdt)).setText("13800000077");
        bind.findViewById(R.id.mSendVerificationBtnRegister).performClick();
        // smsCode returns null until the server has sent a code to that number, so this waits for
        // the send request to complete.
        await(() -> server.smsCode("13800000077") != null);
        ((EditText) bind.findViewById(R.id.mLoginVerificationCodeEdt)).setText(server.smsCode("13800000077"));
        bind.findViewById(R.id.mLoginCommitBtn).performClick();
        await(bind::isFinishing);

        // The number is written onto the same user JSON that the test holds.
        assertEquals("13800000077", user.get("phone").getAsString());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void interestEditDragsATagForwardAndSavesTheOrder() throws Exception {
        JsonObject user = server.state().find("users", "id", "10001");
        JsonArray chosen = new JsonArray();
        chosen.add("11");
        chosen.add("21");
        user.add("intentions", chosen);
        login(user);
        ThousandsOfPeopleInterestEditActivity edit = Robolectric.buildActivity(ThousandsOfPeopleInterestEditActivity.class).setup().get();
        FlowLayout tags = edit.findViewById(R.id.mTag);
        // Three children are expected for two chosen intentions. The drag uses children 1 and 2,
        // so index 0 is not one of the two tags.
        await(() -> tags.getChildCount() == 3);
        tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        tags.layout(0, 0, 1080, tags.getMeasuredHeight());

        View first = tags.getChildAt(1);
        View second = tags.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        // Touches are dispatched to the FlowLayout in order: down on the later tag, a long click
        // to start the drag, a move onto the earlier tag, then up. All events share the same time
        // stamp.
        tags.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, second.getLeft() + 5, second.getTop() + 5, 0));
        second.performLongClick();
        tags.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, first.getLeft() + 5, first.getTop() + 5, 0));
        tags.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, first.getLeft() + 5, first.getTop() + 5, 0));
        edit.findViewById(R.id.mOk).performClick();
        // Waits for "21" to come first, which only happens once the save request reaches the
        // server.
        await(() -> "21".equals(user.getAsJsonArray("intentions").get(0).getAsString()));

        assertEquals("[\"21\",\"11\"]", user.getAsJsonArray("intentions").toString());
    }

    @Test
    public void verifyPhoneKeepsTheSessionAndPostsTheLoginEvent() throws Exception {
        LoginEvents subscriber = new LoginEvents();
        // Registered on the default EventBus before the screen is built, so no event sent during
        // the flow is missed.
        org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        // The phone number goes in through extra "p"; the test expects it to belong to seed user
        // 10001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneActivity.class).putExtra("p", "13800000001");
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        verify.findViewById(R.id.mSendVerificationBtnRegister).performClick();
        await(() -> server.smsCode("13800000001") != null);
        ((EditText) verify.findViewById(R.id.mLoginVerificationCodeEdt)).setText(server.smsCode("13800000001"));
        verify.findViewById(R.id.mLoginCommitBtn).performClick();
        await(verify::isFinishing);
        // Unregistered once the flow has finished, so later tests do not post to this subscriber.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);

        assertTrue(verify.isFinishing());
        assertEquals("10001", MyApplication.getInstance().getUserId());
        assertNotNull(server.state().userByToken(MyApplication.getInstance().getToken()));
        // Exactly one event: none means it was not posted, and two means it was posted twice.
        assertEquals(1, subscriber.seen);
    }

    /** A screen subscribed to the login event. */
    public static class LoginEvents {
        /**
         * Number of LoginStateEvent deliveries, increased by onEvents.
         */
        int seen;

        @org.greenrobot.eventbus.Subscribe
        public void onEvents(com.ralvevel.hk.event.LoginStateEvent event) {
            seen++;
        }
    }
}
