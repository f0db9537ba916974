/*
 * Tests the Mine tab by building MainActivity, tapping tab 4 and pumping the main looper long
 * enough for the stub server's replies to arrive. A guest must see the login entry. A logged-in
 * user must see the stored name, the unread counts and the message dot, and every entry must start
 * a screen that does not finish at once. The activity controller is kept in a field so tearDown
 * can pause, stop and destroy it before stopping the server.
 */
package com.ralvevel.hk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.user.notes.MyNotesActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.tab.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Mine tab (MainActivity tab 4): the login entry for a guest, the stored user and the unread
 * counts of /notice/message-center once logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private StubServer server;
    /**
     * Stays null until openMineTab runs, so tearDown skips the lifecycle calls when no activity
     * was built.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        TestLogin.stop(server);
    }

    /** MainActivity's own tab bar (the home tab holds another view with the same id). */
    private static TabLayout tabBar(View view) {
        // Depth-first search that returns the first TabLayout in child order.
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = tabBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View openMineTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = tabBar(main.get().getWindow().getDecorView());
        // Child 4 of the bar is the Mine tab.
        tabs.getChildAt(4).performClick();
        // Runs 100 rounds of a 20 ms sleep plus a looper idle, about 2 s in all, so that replies
        // arriving on background threads can post their results to the main thread.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The Mine fragment is tagged "4" in MainActivity's fragment manager.
        return main.get().getSupportFragmentManager().findFragmentByTag("4").getView();
    }

    @Test
    public void guestSeesTheLoginEntry() throws Exception {
        View mine = openMineTab();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_name).getVisibility());
    }

    @Test
    public void loggedInUserSeesNameAndUnreadCounts() throws Exception {
        // Logs user 10001 in on the stub server and stores its access token. The shown name comes
        // separately, from the user_name preference.
        MyApplication.getInstance().setToken(server.state().login(server.state().find("users", "id", "10001")).get("access_token").getAsString());
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_name", "学员10001");
        View mine = openMineTab();
        assertEquals("学员10001", ((TextView) mine.findViewById(R.id.mine_name)).getText().toString());
        // Expects the counts the stub server's message-center data holds for this user.
        assertEquals("4", ((TextView) mine.findViewById(R.id.mine_comment_count)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.mine_like_count)).getText().toString());
        assertTrue(mine.findViewById(R.id.mine_message_dot).getVisibility() == View.VISIBLE);

        // each Mine entry opens its screen by class name; the screen opens on that intent
        int[] entries = {R.id.mine_header, R.id.mine_message, R.id.mine_comment, R.id.mine_like,
                R.id.mine_message_reply, R.id.mine_sign, R.id.mine_setting};
        for (int id : entries) {
            mine.findViewById(id).performClick();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            // Builds whatever activity the intent names. asSubclass throws when the class is not
            // an Activity, and the class name is used as the assertion message.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            assertFalse(next.getComponent().getClassName(), screen.isFinishing());
        }
    }

    @Test
    public void myNotesEntryOpensTheNotesList() throws Exception {
        MyApplication.getInstance().setToken(server.state().login(server.state().find("users", "id", "10001")).get("access_token").getAsString());
        openMineTab().findViewById(R.id.mine_notes).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MyNotesActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MyNotesActivity.class, next).setup().get().isFinishing());
    }
}
