/*
 * Drives the album screens in Robolectric against StudyTestServer: viewing another user's album
 * and collecting it, loading a second page of its lessons, and renaming, labelling and deleting
 * one's own album. setUp gives each test fresh state with a second user and two albums, 7201 owned
 * by 10002 and 7202 owned by 10001, each holding lesson 9001. Screen checks go through
 * MyAlbumsScreenTest.shows, and server-side effects are read straight from the stub's state lists.
 * Where a page must be laid out before its data arrives, the album detail route is wrapped to wait
 * on a latch the test releases.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlbumDetailBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.controller.album.ChooseLableActivity;
import com.ralvevel.hk.controller.album.EditAlbumActivity;
import com.ralvevel.hk.controller.album.InputAlbumNameActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** An album's page (collect another's) and the editor of one's own (labels, delete). */
@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest {

    private StudyTestServer stub;

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
        stub.server.state().addUser("老师的学员", "13800000002", "");
        stub.album("7201", "10002", "配色精选", "9001");
        stub.album("7202", "10001", "我的专辑", "9001");
    }

    @After
    public void tearDown() {
        // Unpauses the choreographer that the collect test pauses, so paused frames do not outlast
        // the test.
        ShadowChoreographer.setPaused(false);
        stub.stop();
    }

    /**
     * Polls at most 300 times. Each round sleeps 20 ms of real time so the server's answer can
     * arrive, then advances the main looper by 16 ms, about one frame, so a paused choreographer
     * still draws. It returns as soon as done holds, or silently after about 6 s, leaving the
     * caller's assert to report the timeout.
     */
    private static void frames(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The stand-in answers the album's detail only once the returned latch is counted down. */
    private CountDownLatch holdTheAlbumsAnswer() throws Exception {
        // routes is private in StubServer, so reflection reaches the live map the server
        // dispatches from; replacing an entry changes how this server answers from then on.
        Field f = StubServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, StubServer.Handler> routes = (Map<String, StubServer.Handler>) f.get(stub.server);
        StubServer.Handler detail = routes.get("/v5/album/detail");
        CountDownLatch laidOut = new CountDownLatch(1);
        // The wrapper blocks the detail call until countDown and then hands it to the original
        // handler, so the answer is only delayed, not changed.
        routes.put("/v5/album/detail", call -> {
            try {
                laidOut.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return detail.answer(call);
        });
        return laidOut;
    }

    @Test
    public void collectAnothersAlbumFromItsPage() throws Exception {
        // the page's header exists once it is laid out: the answer comes after the first frame, as on a phone
        CountDownLatch laidOut = holdTheAlbumsAnswer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumHomePageActivity.class).putExtra("album_id", "7201");
        // frames only as the clock moves: the page re-lays its header out on every frame
        ShadowChoreographer.setPaused(true);
        View root = Robolectric.buildActivity(AlbumHomePageActivity.class, intent).setup().get().getWindow().getDecorView();
        // Advancing 20 ms lets a first frame lay the page out while the detail request is still
        // held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Only now may the detail answer go out, after the first layout.
        laidOut.countDown();
        // Waits until both the 收藏专辑 label and the lesson row's software text show.
        frames(() -> MyAlbumsScreenTest.shows(root, "收藏专辑") && MyAlbumsScreenTest.shows(root, "软件：Photoshop"));
        assertTrue(MyAlbumsScreenTest.shows(root, "软件：Photoshop")); // the lesson row names its software
        root.findViewById(R.id.mCollectionAlbumBtn).performClick();
        // After the click the label turns to 已收藏, and the server holds one album_collects record.
        frames(() -> MyAlbumsScreenTest.shows(root, "已收藏"));
        assertTrue(MyAlbumsScreenTest.shows(root, "已收藏"));
        assertEquals(1, stub.server.state().list("album_collects").size());
    }

    @Test
    public void loadMoreAppendsTheAlbumsSecondPage() throws Exception {
        // 12 lessons: the stand-in sends 10 a page
        String[] ids = new String[12];
        for (int i = 0; i < ids.length; i++) {
            JsonObject lesson = stub.server.state().lesson("9001").deepCopy();
            lesson.addProperty("video_id", "95" + (10 + i));
            lesson.addProperty("video_titel", "配色第" + (i + 1) + "课");
            stub.server.state().list("courses").add(lesson);
            ids[i] = "95" + (10 + i);
        }
        stub.album("7203", "10002", "配色十二讲", ids);
        // the first answer comes once the page is laid out, as on a phone
        CountDownLatch laidOut = holdTheAlbumsAnswer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumHomePageActivity.class).putExtra("album_id", "7203");
        // The choreographer is not paused here, so frames run as the looper idles.
        AlbumHomePageActivity page = Robolectric.buildActivity(AlbumHomePageActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        laidOut.countDown();
        Await.until(() -> MyAlbumsScreenTest.shows(root, "配色第1课"));
        // onPull(1) is called directly, in place of scrolling the list to its end.
        page.onPull(1); // the list's load-more at its end
        RecyclerView list = ((MyPullRecyclerView) page.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // Waits for the adapter to pass 12 items, then scrolls to the last one so the twelfth
        // lesson's row is bound before the check.
        Await.await(() -> list.getAdapter().getItemCount() > 12);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyAlbumsScreenTest.shows(root, "配色第12课"));
    }

    @Test
    public void renamedAndLabelledThenOwnAlbumIsDeleted() throws Exception {
        // The editor takes its album as the bean in the data extra; only its id and name are
        // filled in.
        AlbumDetailBean bean = StubServer.GSON.fromJson("{\"album_id\":\"7202\",\"name\":\"我的专辑\"}", AlbumDetailBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAlbumActivity.class).putExtra("data", bean);
        EditAlbumActivity edit = Robolectric.buildActivity(EditAlbumActivity.class, intent).setup().visible().get();
        edit.findViewById(R.id.mAlbumNameLin).performClick();
        // Robolectric records a started activity without launching it, so the name screen is built
        // by hand from the recorded intent, and its result is fed back with receiveResult.
        Intent rename = shadowOf(edit).getNextStartedActivity();
        Activity input = Robolectric.buildActivity(InputAlbumNameActivity.class, rename).setup().get();
        ((TextView) input.findViewById(R.id.mEditText)).setText("配色合集");
        input.findViewById(R.id.mToolbarRightLabel).performClick();
        shadowOf(edit).receiveResult(rename, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // Once the result is handled, the new name shows on the editor.
        assertEquals("配色合集", ((TextView) edit.findViewById(R.id.mAlbumLable)).getText().toString());

        edit.findViewById(R.id.mChooseLableLin).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The label screen is made visible so its list can lay out before Photoshop is found and
        // clicked.
        Activity choose = Robolectric.buildActivity(ChooseLableActivity.class, pick).setup().visible().get();
        View chooseRoot = choose.getWindow().getDecorView();
        Await.await(() -> MyAlbumsScreenTest.shows(chooseRoot, "Photoshop"));
        StudyScreensTest.text(chooseRoot, "Photoshop").performClick();
        choose.findViewById(R.id.mToolbarRightLabel).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The label result is fed back the same way as the name's, after RESULT_OK is asserted;
        // idling then lets the editor show the chosen label.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyAlbumsScreenTest.shows(edit.getWindow().getDecorView(), "Photoshop"));

        edit.findViewById(R.id.deleteLayout).performClick();
        // Idling shows the confirm dialog; its positive button sends the delete.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Await.await(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // Once the editor finishes, the album is gone from the server's albums list.
        assertNull(stub.server.state().find("albums", "album_id", "7202"));
    }
}
