/*
 * Opens the album editor on album 7101 of user 10001 and checks what saving does. A blank name
 * stops on a toast with nothing changed, while a new name and intro are written into the server's
 * album record and close the screen.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlbumDetailBean;
import com.ralvevel.hk.controller.album.EditAlbumActivity;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Editing one's own album: an empty name is refused on the screen, a new name is saved. */
@RunWith(RobolectricTestRunner.class)
public class EditAlbumTest {

    private StudyTestServer stub;
    private JsonObject album;

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
        // album is kept so the asserts can read its name and introduce fields after a save; the
        // save test expects them changed, so this must be the record the server edits.
        album = stub.album("7101", "10001", "我的专辑", "9001");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private EditAlbumActivity open() {
        AlbumDetailBean bean = StubServer.GSON.fromJson("{\"album_id\":\"7101\",\"name\":\"我的专辑\"}", AlbumDetailBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAlbumActivity.class).putExtra("data", bean);
        return Robolectric.buildActivity(EditAlbumActivity.class, intent).setup().get();
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsSent() {
        EditAlbumActivity activity = open();
        ((TextView) activity.findViewById(R.id.mAlbumLable)).setText("");
        // The refusal is checked right after the click, without waiting, along with the unchanged
        // record.
        activity.findViewById(R.id.mToolbarRightLabel).performClick();

        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertEquals("我的专辑", album.get("name").getAsString());
        // The screen stays open, so the name can be entered again.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void newNameAndIntroAreSaved() throws Exception {
        EditAlbumActivity activity = open();
        ((TextView) activity.findViewById(R.id.mAlbumLable)).setText("配色合集");
        ((TextView) activity.findViewById(R.id.mAlbumEditText)).setText("常用配色");
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        // The asserts after this wait expect the record to be updated by the time the screen is
        // finishing.
        Await.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("配色合集", album.get("name").getAsString());
        assertEquals("常用配色", album.get("introduce").getAsString());
    }
}
