package com.ralvevel.hk.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ErrorHandler;

/**
 * The Mine tab page in a bare host while MainActivity (its entry, tab 4) does not compile yet:
 * the login entry for a guest; the stored user and the unread counts of /notice/message-center
 * once logged in. src/test/pending/.../MineFragmentTest runs the same through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentHostedTest {

    public static class Host extends AppCompatActivity implements ErrorHandler {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment(), "4").commitNow();
        }

        @Override
        public boolean handleError(AppException exception) {
            return false;
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.getHost());
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().clearUser();
        server.stop();
    }

    private View mine() throws InterruptedException {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return host.getSupportFragmentManager().findFragmentByTag("4").getView();
    }

    @Test
    public void guestSeesTheLoginEntry() throws Exception {
        View mine = mine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_name).getVisibility());
    }

    @Test
    public void loggedInUserSeesNameAndUnreadCounts() throws Exception {
        MyApplication.getInstance().setToken(server.state().login(server.state().find("users", "id", "10001")).get("access_token").getAsString());
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_name", "学员10001");
        View mine = mine();
        assertEquals("学员10001", ((TextView) mine.findViewById(R.id.mine_name)).getText().toString());
        assertEquals("4", ((TextView) mine.findViewById(R.id.mine_comment_count)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.mine_like_count)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_message_dot).getVisibility());

        mine.findViewById(R.id.mine_comment).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ralvevel.hk.controller.user.ReplyCommentsActivity", next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("comment_num", 0));
    }
}
