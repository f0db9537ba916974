/*
 * Opens several study-related screens against a StudyTestServer seeded with finished lesson 9002
 * and a follow of teacher 501 by user 10001. The opens helper builds an activity with an optional
 * string extra and waits for one expected text. The follow-list tests unfollow a teacher, either
 * from the list or from a separately started TeacherHomePageActivity, and then check that the
 * still-running list loses exactly that row. The manage-mode test picks a row by hand and checks
 * that the select-all control then clears the picks.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.ralvevel.hk.controller.AlreadyStudyActivity;
import com.ralvevel.hk.controller.album.AlbumActivity;
import com.ralvevel.hk.controller.user.CollectActivity;
import com.ralvevel.hk.controller.user.MyFollowListActivity;
import com.ralvevel.hk.controller.user.MyNotificationActivity;
import com.ralvevel.hk.controller.user.study.CertificateActivity;
import com.ralvevel.hk.controller.user.study.StudyCompleteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Followed teachers, the certificates list, one certificate, the achievement page of a push.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest {

    private StudyTestServer stub;

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
        // is_end 1 marks 9002 as finished, which the completion and certificate screens below
        // list.
        stub.studied("9002", 1);
        JsonObject r = new JsonObject();
        r.addProperty("uid", "10001");
        r.addProperty("teacher_id", "501");
        // The follow row is written straight into server state; the unfollow test later checks
        // that this list becomes empty.
        stub.server.state().list("teacher_follows").add(r);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Same matching as MyAlbumsScreenTest.shows, but it returns the first matching view in
     * depth-first order, or null. The loop condition tests instanceof on each pass, so a view that
     * is not a group ends the loop at once.
     */
    static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A null key adds no extra. The assertion message names the screen class and the text, and the
     * decor view is returned for later clicks.
     */
    private View opens(Class<? extends Activity> screen, String key, String value, String expect) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) {
            intent.putExtra(key, value);
        }
        View root = Robolectric.buildActivity(screen, intent).setup().visible().get().getWindow().getDecorView();
        Await.await(() -> MyAlbumsScreenTest.shows(root, expect));
        assertTrue(screen.getSimpleName() + " shows " + expect, MyAlbumsScreenTest.shows(root, expect));
        return root;
    }

    @Test
    public void followedTeacherIsListedAndUnfollowed() throws Exception {
        View root = opens(MyFollowListActivity.class, null, null, "林老师");
        // findViewById returns the first follow_bt in the tree; with a single follow, that is this
        // teacher's button.
        root.findViewById(R.id.follow_bt).performClick();
        Await.await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // The emptied server list shows that the unfollow request reached the server, not just the
        // screen.
        assertEquals(0, stub.server.state().list("teacher_follows").size());
    }

    @Test
    public void teacherUnfollowedOnHisPageLeavesTheFollowList() throws Exception {
        MyFollowListActivity list = Robolectric.buildActivity(MyFollowListActivity.class).setup().visible().get();
        View root = list.getWindow().getDecorView();
        Await.await(() -> text(root, "林老师") != null);
        // Climbs from the name text to the nearest ancestor with a click listener, which is the
        // row itself.
        View row = text(root, "林老师");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Uses the intent the row click fired, so the teacher page receives the extras chosen by
        // the list.
        Intent next = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        // The list activity stays alive while the teacher page runs beside it, and its rows are
        // then read without reopening it.
        android.app.Activity teacher = Robolectric.buildActivity(com.ralvevel.hk.controller.user.TeacherHomePageActivity.class, next).setup().get();
        // The attention control gets its listener only once the page has loaded, so clicking
        // earlier could do nothing.
        Await.await(() -> teacher.findViewById(R.id.mTeacherAttentionLin).hasOnClickListeners());
        teacher.findViewById(R.id.mTeacherAttentionLin).performClick();
        androidx.recyclerview.widget.RecyclerView rows = ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) list.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        Await.await(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
        // Running the main looper lets a layout pass happen, so the checks below look at laid-out,
        // visible rows and not a list that was never drawn.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(rows.isShown() && rows.getWidth() > 0);
        org.junit.Assert.assertNull(text(root, "林老师")); // his row is gone from the screen
    }

    /**
     * Adds 10 follows, for 11 in all, so the list needs a second page. Teacher 501, followed first
     * in setUp, ends up last. After paging, unfollowing him must remove exactly one row.
     */
    @Test
    public void teacherUnfollowedAfterTheSecondPageLeavesTheFollowListOnce() throws Exception {
        for (int i = 0; i < 10; i++) {
            // deepCopy keeps teacher 502's own record unchanged when teacher_id is overwritten.
            JsonObject t = stub.server.state().find("teachers", "teacher_id", "502").deepCopy();
            // Ids 600 to 609.
            t.addProperty("teacher_id", "60" + i);
            stub.server.state().list("teachers").add(t);
            JsonObject r = new JsonObject();
            r.addProperty("uid", "10001");
            r.addProperty("teacher_id", "60" + i);
            stub.server.state().list("teacher_follows").add(r);
        }
        MyFollowListActivity list = Robolectric.buildActivity(MyFollowListActivity.class).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView rows = ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) list.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        View root = list.getWindow().getDecorView();
        // The first page is complete once at least 10 rows are present.
        Await.await(() -> rows.getAdapter().getItemCount() >= 10);
        int first = rows.getAdapter().getItemCount();
        list.onPull(1); // the list's load-more at its end
        Await.await(() -> rows.getAdapter().getItemCount() > first);
        int all = rows.getAdapter().getItemCount();
        rows.scrollToPosition(all - 1); // his row, the first followed, is the last
        Await.until(() -> text(root, "林老师") != null);
        // This page is opened with teacher_id 501 set by hand, not from a row click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ralvevel.hk.controller.user.TeacherHomePageActivity.class).putExtra("teacher_id", "501");
        android.app.Activity teacher = Robolectric.buildActivity(com.ralvevel.hk.controller.user.TeacherHomePageActivity.class, intent).setup().get();
        Await.await(() -> teacher.findViewById(R.id.mTeacherAttentionLin).hasOnClickListeners());
        teacher.findViewById(R.id.mTeacherAttentionLin).performClick();
        // Exactly one row fewer than after paging, so neither page's rows were duplicated or
        // dropped.
        Await.await(() -> rows.getAdapter().getItemCount() == all - 1);
        assertEquals(all - 1, rows.getAdapter().getItemCount());
        // Scrolls to the new end, where his row used to be bound.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(rows.isShown() && rows.getWidth() > 0);
        org.junit.Assert.assertNull(text(root, "林老师")); // his row is gone from the screen
    }

    @Test
    public void finishedLessonIsACertificate() throws Exception {
        // The completion screen lists finished lesson 9002 by its title.
        opens(StudyCompleteActivity.class, null, null, "海报排版");
        // The certificate for diploma_id 9002 shows a text containing the signed-in user's id,
        // 10001.
        opens(CertificateActivity.class, "diploma_id", "9002", "学员10001");
    }

    @Test
    public void studiedCollectedAndAllAlbumsScreens() throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("uid", "10001");
        r.addProperty("video_id", "9001");
        // A collect record for lesson 9001 gives CollectActivity one row; AlreadyStudyActivity
        // lists 9002 from setUp.
        stub.server.state().list("video_collects").add(r);
        opens(AlreadyStudyActivity.class, null, null, "海报排版");
        opens(CollectActivity.class, null, null, "图层与蒙版");
        // This is controller.album.AlbumActivity, the all-albums screen, not the user album screen
        // of MyAlbumsScreenTest.
        opens(AlbumActivity.class, null, null, "配色专辑");
    }

    /**
     * In manage mode the single studied lesson is checked by hand, which makes the select-all
     * label show its cancel text. Clicking the label must then uncheck the box and bring back the
     * select-all text.
     */
    @Test
    public void cancelAfterPickingEveryStudiedLessonByHandClearsThePicks() throws Exception {
        View root = opens(AlreadyStudyActivity.class, null, null, "海报排版");
        text(root, "管理").performClick();
        // Lets manage mode rebind the rows so the check boxes exist before the search below.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = text(root, "海报排版");
        while (row.findViewById(R.id.mChechBox) == null) row = (View) row.getParent();
        android.widget.CheckBox box = row.findViewById(R.id.mChechBox);
        box.performClick();
        TextView selectAll = root.findViewById(R.id.tv_select_all);
        Await.until(() -> "取消".contentEquals(selectAll.getText()));
        selectAll.performClick();
        Await.await(() -> !box.isChecked());
        assertTrue(box.isShown() && !box.isChecked());
        assertEquals("全选", selectAll.getText().toString());
    }

    @Test
    public void achievementPageFromAPush() throws Exception {
        // The achieve_id extra opens the achievement page of MyNotificationActivity.
        opens(MyNotificationActivity.class, "achieve_id", "1", "学有所成");
    }
}
