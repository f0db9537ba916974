/*
 * Drives the album picker against a stub server. setUp starts the server, signs in a new user and
 * seeds one empty album owned by that user into the server's album list; tearDown stops the
 * server. Each test opens the picker for lesson 9001. The tests check three outcomes: picking the
 * album appends the lesson and returns the album name as the result; an album created from the
 * picker is listed first once the creation result comes back; a lesson already in the album is
 * refused with a toast and a cancelled result.
 */
package com.ralvevel.hk.controller.video.album;

import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding the lesson being watched to one of the user's albums, from the player's album button. */
@RunWith(RobolectricTestRunner.class)
public class AddToAlbumTest {

    private StubServer server;
    /**
     * The same JsonObject is added to the server state, so tests read its videos array directly to
     * see what the server recorded.
     */
    private JsonObject album;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // The signed-in user's id becomes the album's uid, which makes the seeded album one of the
        // user's own.
        JsonObject user = TestLogin.signIn(server, server.state().addUser("", "13900000006", ""));
        album = new JsonObject();
        album.addProperty("album_id", "7100");
        album.addProperty("uid", user.get("id").getAsString());
        album.addProperty("name", "配色练习");
        album.add("videos", new JsonArray());
        server.state().list("albums").add(album);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the album picker for lesson 9001 and taps the user's album once it is listed. */
    private AddAlbumListActivity pickAlbum() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAlbumListActivity.class);
        intent.putExtra("video_id", "9001");
        final AddAlbumListActivity screen = Robolectric.buildActivity(AddAlbumListActivity.class, intent).setup().visible().get();
        final RecyclerView list = ((MyPullRecyclerView) screen.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // On each poll the list is measured and laid out by hand within 1080x1920 bounds, so a
        // loaded first row can get a view holder; until the albums arrive, position 0 returns
        // null.
        until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker finishes both when the lesson is added and when it is refused, so the helper
        // returns for either outcome and the caller asserts which one happened.
        until(screen::isFinishing);
        return screen;
    }

    @Test
    public void lessonGoesIntoThePickedAlbum() throws Exception {
        AddAlbumListActivity screen = pickAlbum();
        assertEquals("9001", album.getAsJsonArray("videos").get(0).getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked album's name comes back in the result intent under the data extra.
        assertEquals("配色练习", shadowOf(screen).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void albumCreatedFromThePickerIsListedFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAlbumListActivity.class).putExtra("video_id", "9001");
        AddAlbumListActivity picker = Robolectric.buildActivity(AddAlbumListActivity.class, intent).setup().visible().get();
        picker.findViewById(R.id.addAlbumBt).performClick();
        // The captured creation intent is used twice: to build the creation screen, and later as
        // the request intent handed to receiveResult.
        Intent create = shadowOf(picker).getNextStartedActivity();
        CreateAddAlbumActivity screen = Robolectric.buildActivity(CreateAddAlbumActivity.class, create).setup().get();
        ((EditText) screen.findViewById(R.id.mEditBtn)).setText("排版合集");
        screen.findViewById(R.id.creatBt).performClick();
        until(screen::isFinishing);
        // The created album is expected as the last element of the server's list, appended after
        // the seeded one.
        assertEquals("排版合集", server.state().list("albums").get(server.state().list("albums").size() - 1).getAsJsonObject().get("name").getAsString());
        // The creation screen's result is delivered to the picker by hand, so the picker reacts to
        // the new album as it would on return.
        shadowOf(picker).receiveResult(create, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        RecyclerView list = ((MyPullRecyclerView) picker.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            // Requiring at least two items waits for the refreshed list holding both albums, not
            // the first load that had only the seeded one.
            return list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() >= 2;
        });
        assertEquals("排版合集", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleName)).getText().toString());
    }

    @Test
    public void lessonAlreadyInTheAlbumIsNotAddedTwice() throws Exception {
        // Putting 9001 in the album before picking makes the add a duplicate; afterwards the array
        // must still hold one entry.
        album.getAsJsonArray("videos").add("9001");
        AddAlbumListActivity screen = pickAlbum();
        assertEquals(1, album.getAsJsonArray("videos").size());
        assertEquals("当前视频以存在于该专辑", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
