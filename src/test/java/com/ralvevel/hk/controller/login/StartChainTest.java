package com.ralvevel.hk.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.user.VisitorActivity;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.mydialog.PrivacyProtocolDialog;
import com.ralvevel.hk.widget.mydialog.SecondPrivacyProtocolDialog;
import com.ralvevel.hk.widget.tab.TabLayout;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: privacy consent on the splash screen, then the 2 s hop.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // not a first launch, so no guide pages; privacy consent not given yet
        MyApplication.showAppGuide = false;
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putNumber("protocl", 0);
        // the splash keeps the ad state in static fields; each test starts as a fresh process would
        for (String name : new String[]{"hasAdData", "adImageLoaded", "adBean"}) {
            java.lang.reflect.Field f = WelcomeActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Dialog click(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void acceptingPrivacyReachesMain() {
        // no splash ad switched on (SplashAdTest covers the ad), so the 2 s hop goes to the main screen
        server.state().list("ads").forEach(ad -> ad.getAsJsonObject().addProperty("status", 0));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyProtocolDialog);
        click(R.id.positive);
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the bottom bar is the last child of the main layout (the tab pages use the same id)
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.mBaseContent)).getChildAt(0);
        TabLayout tabs = (TabLayout) page.getChildAt(page.getChildCount() - 1);
        assertEquals(5, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void firstRefusalShowsSecondPrivacyDialog() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(click(R.id.negtive) instanceof SecondPrivacyProtocolDialog);
    }

    @Test
    public void secondRefusalOpensVisitorWhichListsPageOne() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(R.id.negtive);
        click(R.id.negtive);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(VisitorActivity.class.getName(), next.getComponent().getClassName());
        // the visitor screen opens and lists the newest courses from page 1
        VisitorActivity visitor = Robolectric.buildActivity(VisitorActivity.class, next).setup().get();
        androidx.recyclerview.widget.RecyclerView list = ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) visitor.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        com.ralvevel.hk.Await.await(() -> list.getAdapter().getItemCount() == server.state().list("courses").size());
        assertEquals(server.state().list("courses").size(), list.getAdapter().getItemCount());
        // the rows are drawn and the loading view no longer lies over them
        android.view.View row = list.getLayoutManager().findViewByPosition(0);
        assertTrue(row != null && row.isShown() && row.getHeight() > 0);
        assertFalse(visitor.findViewById(R.id.layContent).isShown());
    }
}
