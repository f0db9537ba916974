/*
 * Signs user 10001 in against the stub server, builds MainActivity, and drives its start-up checks
 * through the real view tree, using reflection for private fields that no view exposes. Each test
 * edits the user's server record first (a new_device_task, or a live's start time), because
 * MainActivity fetches that data while it starts. The first test covers the web popup, the live
 * reminder, the banner, the red dot and the back key. The other two cover the banner's popup
 * sending the user to the home tab, and a second tap on the home tab refreshing it.
 */
package com.ralvevel.hk.controller;

import static com.ralvevel.hk.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.pupwindow.WebPopup;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.AnimationImageView;
import com.ralvevel.hk.widget.anim.HomeLiveTopPopupView;
import com.ralvevel.hk.widget.tab.TabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * MainActivity's own checks for a logged-in user: init config kept, the server's web popup, then (once it closes)
 * the live reminder, the new-device task banner, the Mine tab's red dot for unread messages, double-back exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * The server is started afresh for each test in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        // Only the server is stopped here; the token and user id that the tests set are left on
        // the application.
        server.stop();
    }

    @Test
    public void popupsBannerRedDotAndDoubleBackExit() throws Exception {
        // The record is changed in place, so the login and the later answers already carry the
        // task.
        JsonObject user = server.state().find("users", "id", "10001");
        JsonObject task = new JsonObject();
        task.addProperty("is_show", 1);
        // end_time is in seconds: now plus 3600 puts the task's end an hour ahead, and is_show is
        // 1.
        task.addProperty("end_time", System.currentTimeMillis() / 1000 + 3600);
        user.add("new_device_task", task);
        // The first live is set to start 30 minutes from now (1800_000 ms), in the "yyyy-MM-dd
        // HH:mm" form, so it is still ahead when the activity starts.
        server.state().list("lives").get(0).getAsJsonObject().addProperty("start_time",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + 1800_000L));
        MyApplication.getInstance().setToken(server.state().login(user).get("access_token").getAsString());
        MyApplication.getInstance().setUserId("10001");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // webPopup has no getter, so it is read by reflection once the banner has shown.
        Field popupField = MainActivity.class.getDeclaredField("webPopup");
        popupField.setAccessible(true);
        View banner = main.findViewById(R.id.mNewComerRootLayout);
        await(() -> banner.getVisibility() == View.VISIBLE);
        WebPopup popup = (WebPopup) popupField.get(main);
        assertTrue(popup.getPopupWindow().isShowing());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A non-empty global_config shows that the init config answer was saved.
        assertFalse(PreferenceHelper.getInstance(main).getString("global_config").isEmpty());
        Field mineTab = MainActivity.class.getDeclaredField("mineTabView");
        mineTab.setAccessible(true);
        View mineIcon = ((TabView) mineTab.get(main)).getmTabImg();
        // The red drawable only appears after the unread answer arrives, so the test waits on the
        // resource the tab icon's background was made from.
        await(() -> shadowOf(mineIcon.getBackground()).getCreatedFromResId() == R.drawable.selector_tab_mine_btn_red);
        assertEquals(R.drawable.selector_tab_mine_btn_red, shadowOf(mineIcon.getBackground()).getCreatedFromResId());

        HomeLiveTopPopupView live = main.findViewById(R.id.mHomeLiveTopPopupView);
        // The live reminder stays hidden while the web popup is up, and dismissing the popup is
        // what lets the reminder show.
        assertFalse(live.isShowing());
        popup.dismiss();
        await(live::isShowing);
        assertTrue(live.isShowing());
        // One more idle of the main looper lays out the reminder, so its views have a non-zero
        // height and width.
        shadowOf(Looper.getMainLooper()).idle();
        View reminder = live.findViewById(R.id.mTopLiveLayout);
        assertTrue(reminder.isShown() && reminder.getHeight() > 0);
        AnimationImageView avatar = live.findViewById(R.id.mAnimationImageView);
        assertTrue(avatar.isShown() && avatar.getWidth() > 0);
        // The avatar image's left margin is 12% of the avatar's width plus 4dp. For example, a
        // 100px avatar at density 2 gives 12 + 8 = 20.
        int inset = ((ViewGroup.MarginLayoutParams) avatar.getImageView().getLayoutParams()).leftMargin;
        assertEquals((int) (avatar.getWidth() * 0.12f + 4 * main.getResources().getDisplayMetrics().density), inset);

        // The first back press only shows a toast, and only the second one moves the task to the
        // back.
        main.onBackPressedSupport();
        assertEquals("再按一次返回键回到桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressedSupport();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void newDeviceTaskPopupSendsTheStudyTaskToTheHomeTab() throws Exception {
        JsonObject user = server.state().find("users", "id", "10001");
        JsonObject task = new JsonObject();
        task.addProperty("is_show", 1);
        task.addProperty("status", 2);
        task.addProperty("end_time", System.currentTimeMillis() / 1000 + 3600);
        user.add("new_device_task", task);
        MyApplication.getInstance().setToken(server.state().login(user).get("access_token").getAsString());
        MyApplication.getInstance().setUserId("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.mNewComerRootLayout);
        await(() -> banner.getVisibility() == View.VISIBLE);
        // The tab bar is the last child of the first view under mBaseContent. Switching to tab 1
        // first makes the later return to tab 0 visible in the test.
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.mBaseContent)).getChildAt(0);
        com.ralvevel.hk.widget.tab.TabLayout tabs = (com.ralvevel.hk.widget.tab.TabLayout) page.getChildAt(page.getChildCount() - 1);
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the banner opens a PopupWindow, and its mGoBtn must close the popup and select
        // the first tab.
        banner.performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.mGoBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void tappingTheHomeTabAgainRefreshesTheHomePage() throws Exception {
        JsonObject user = server.state().find("users", "id", "10001");
        MyApplication.getInstance().setToken(server.state().login(user).get("access_token").getAsString());
        MyApplication.getInstance().setUserId("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // HomeFragment is picked out of the manager's fragments. pullRecyclerView is private in
        // BaseListFragment, so its SmartRefreshLayout is reached by reflection.
        com.ralvevel.hk.fragment.HomeFragment home = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ralvevel.hk.fragment.HomeFragment) home = (com.ralvevel.hk.fragment.HomeFragment) f;
        }
        Field pull = com.ralvevel.hk.core.BaseListFragment.class.getDeclaredField("pullRecyclerView");
        pull.setAccessible(true);
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = (com.scwang.smartrefresh.layout.SmartRefreshLayout)
                ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) pull.get(home)).getRefreshLayout();
        // Waiting for RefreshState.None lets the first load finish, so the Refreshing state seen
        // afterwards comes from the tab tap alone.
        await(() -> refresh.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        // Clicking tab 0 while it is already the current tab must start a refresh at once, with no
        // looper run in between.
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.mBaseContent)).getChildAt(0);
        ((com.ralvevel.hk.widget.tab.TabLayout) page.getChildAt(page.getChildCount() - 1)).getChildAt(0).performClick();
        assertEquals(com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing, refresh.getState());
    }
}
