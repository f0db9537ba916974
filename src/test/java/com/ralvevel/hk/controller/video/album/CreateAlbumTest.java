/*
 * Tests the album creation screen against a stub server with a newly signed-in user. The
 * named-album test types a name and taps the toolbar's right label. It then polls until the screen
 * finishes and checks that the server holds exactly one album owned by the user. Next it opens the
 * main activity, waits until the home album row lists every album, and checks that the new one is
 * laid out after scrolling to the end. The empty-name test taps without typing and expects a
 * toast, an open screen and no album.
 */
package com.ralvevel.hk.controller.video.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Creating an album: the name goes to the server, the album is the user's, the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class CreateAlbumTest {

    private StubServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        user = TestLogin.signIn(server, server.state().addUser("", "13900000004", ""));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps only albums whose uid equals the signed-in user's id; entries without a uid are
     * skipped, so albums belonging to anyone else are not counted.
     */
    private JsonArray userAlbums() {
        JsonArray mine = new JsonArray();
        for (com.google.gson.JsonElement a : server.state().list("albums")) {
            if (a.getAsJsonObject().has("uid") && user.get("id").getAsString().equals(a.getAsJsonObject().get("uid").getAsString())) mine.add(a);
        }
        return mine;
    }

    @Test
    public void namedAlbumIsCreated() throws Exception {
        CreateAlbumActivity screen = Robolectric.buildActivity(CreateAlbumActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.mEditText)).setText("配色练习");
        screen.findViewById(R.id.mToolbarRightLabel).performClick();
        // Polls up to 100 times at 50 ms, about five seconds. It drains the main looper each round
        // so the create request's callback can run and close the screen.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.isFinishing());
        JsonArray albums = userAlbums();
        assertEquals(1, albums.size());
        assertEquals("配色练习", albums.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(user.get("id").getAsString(), albums.get(0).getAsJsonObject().get("uid").getAsString());

        // the home then loads for everyone, its album row listing the made album
        com.ralvevel.hk.controller.MainActivity main = Robolectric.buildActivity(com.ralvevel.hk.controller.MainActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView[] row = new androidx.recyclerview.widget.RecyclerView[1];
        Await.until(() -> {
            androidx.fragment.app.Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
            row[0] = home == null || home.getView() == null ? null : home.getView().findViewById(R.id.home_series_of_lessons);
            // The fragment tagged 0 and its view may not exist yet, so row[0] stays null until
            // they do. The row counts as loaded when its item count equals the size of the
            // server's whole album list.
            return row[0] != null && row[0].getAdapter().getItemCount() == server.state().list("albums").size();
        });
        row[0].scrollToPosition(row[0].getAdapter().getItemCount() - 1); // the user swipes to the row's end
        Await.until(() -> {
            // A view found for the album name only counts once it has nonzero width and height,
            // meaning it was laid out after the scroll.
            android.view.View made = com.ralvevel.hk.fragment.community.CommunityScreensTest.find(row[0], "配色练习");
            return made != null && made.getWidth() > 0 && made.getHeight() > 0;
        });
    }

    @Test
    public void emptyNameCreatesNothing() throws Exception {
        CreateAlbumActivity screen = Robolectric.buildActivity(CreateAlbumActivity.class).setup().get();
        screen.findViewById(R.id.mToolbarRightLabel).performClick();
        // A fixed 200 ms wait followed by one looper drain gives any request time to run before
        // asserting that nothing was stored.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("请输入专辑的名称~", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        assertEquals(0, userAlbums().size());
    }
}
