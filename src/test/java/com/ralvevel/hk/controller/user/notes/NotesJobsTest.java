/*
 * Exercises the note screens and NotesModelImpl against a StubServer signed in as user 10001.
 * Results are read either from server.state() or by fetching page 1 again through myNotes. The
 * tests cover editing text and privacy, the ownership check, listing and search (including
 * paging), saving a screenshot note from the player's popup, and deleting from the list and from
 * the search. The shows and find helpers lay out the decor view and search it for visible text, so
 * text checks also work on screens never made visible.
 */
package com.ralvevel.hk.controller.user.notes;

import static com.ralvevel.hk.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.NotesListBean;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import api.DataCallback;

/** Notes jobs against the stand-in server, logged in as the seed user 10001. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        JsonObject user = TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /**
     * Asks the model for page 1 with an empty keyword, and Await.into fills the box from the
     * callback. Each call fetches again, so asserts made after a save see the server's current
     * data.
     */
    private static NotesListBean myNotes() throws InterruptedException {
        Object[] box = new Object[1];
        new NotesModelImpl(e -> false).getNotesList("", 1, Await.into(box));
        await(() -> box[0] != null);
        return (NotesListBean) box[0];
    }

    @Test
    public void editNoteSavesTheTextAndPrivacyAndTheListShowsThem() throws Exception {
        // the lesson page is open behind the editor; its follow button listens for another topic
        com.ralvevel.hk.bean.BaseVideoBean lesson = new com.ralvevel.hk.bean.BaseVideoBean();
        lesson.setVideo_id("9001");
        Intent hop = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.ralvevel.hk.controller.video.DetailPlayActivity.class).putExtra("bean", lesson);
        // DetailPlayActivity is built only for the intent it starts, and that intent builds the
        // BaseVideoActivity used as the page behind the editor.
        android.app.Activity page = Robolectric.buildActivity(com.ralvevel.hk.playerbase.BaseVideoActivity.class,
                shadowOf(Robolectric.buildActivity(com.ralvevel.hk.controller.video.DetailPlayActivity.class, hop).setup().get()).getNextStartedActivity()).setup().get();
        Await.until(() -> page.findViewById(R.id.follow_bt) != null && "关注".contentEquals(((android.widget.TextView) page.findViewById(R.id.follow_bt)).getText()));
        // Takes the first note of the first group from a fresh fetch.
        NotesListBean.ListBean.NotesBean note = myNotes().getList().get(0).getNotes().get(0);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditNotesActivity.class).putExtra("data", note);
        ActivityController<EditNotesActivity> controller = Robolectric.buildActivity(EditNotesActivity.class, intent).setup();
        EditNotesActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.mEditText)).setText("  蒙版：黑遮白显  ");
        // The typed text has surrounding spaces, and the test later expects it saved trimmed. The
        // mStatus tap switches the note to private (is_private 1).
        activity.findViewById(R.id.mStatus).performClick();
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("蒙版：黑遮白显", myNotes().getList().get(0).getNotes().get(0).getNotes());
        assertEquals(1, myNotes().getList().get(0).getNotes().get(0).getIs_private());
        // Saving must not change the follow button on the lesson page.
        assertEquals("关注", ((android.widget.TextView) page.findViewById(R.id.follow_bt)).getText().toString());
    }

    @Test
    public void aPrivateNoteIsMadePublicInTheEditor() throws Exception {
        NotesListBean.ListBean.NotesBean note = null;
        for (NotesListBean.ListBean group : myNotes().getList()) {
            for (NotesListBean.ListBean.NotesBean n : group.getNotes()) {
                // Keeps the last note with id 702; note stays null if none matches.
                note = "702".equals(n.getId()) ? n : note;
            }
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditNotesActivity.class).putExtra("data", note);
        EditNotesActivity activity = Robolectric.buildActivity(EditNotesActivity.class, intent).setup().get();
        // The editor first shows the private label, and one mStatus tap flips it to the public
        // label; the server then stores is_private 0.
        assertTrue(shows(activity, "私密"));
        activity.findViewById(R.id.mStatus).performClick();
        assertTrue(shows(activity, "公开"));
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        await(activity::isFinishing);
        assertEquals(0, server.state().find("notes", "id", "702").get("is_private").getAsInt());
    }

    @Test
    public void aNoteOfAnotherUserCannotBeEdited() throws Exception {
        // Giving note 701 to user 10002 means the signed-in user no longer owns it. The createNote
        // call is expected to fail with the server's message and leave the stored text unchanged.
        server.state().find("notes", "id", "701").addProperty("uid", "10002");
        Object[] box = new Object[1];
        new NotesModelImpl(e -> false).createNote("701", "t", "1", "", "9001", "x", "0",
                new DataCallback<com.ralvevel.hk.bean.EmptyResult>() {
                    // Both callbacks fill the box, so the wait ends whether the call succeeds or
                    // fails.
                    @Override
                    public void onSuccess(com.ralvevel.hk.bean.EmptyResult data) {
                        box[0] = "ok";
                    }

                    @Override
                    public void onError(int code, String msg) {
                        box[0] = msg;
                    }
                });
        await(() -> box[0] != null);
        assertEquals("笔记不存在", box[0]);
        assertEquals("蒙版黑透白不透", server.state().find("notes", "id", "701").get("notes").getAsString());
    }

    /** Waits, laying the screen out, until a shown text view reads {@code text}. */
    private static boolean shows(android.app.Activity screen, String text) throws InterruptedException {
        android.view.View root = screen.getWindow().getDecorView();
        boolean[] hit = new boolean[1];
        // Each poll measures and lays out at 480x2400 again, because the text may arrive with a
        // later server answer. hit keeps the last result.
        await(() -> {
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 2400);
            return hit[0] = find(root, text);
        });
        return hit[0];
    }

    private static boolean find(android.view.View v, String text) {
        // A depth-first search; isShown needs the whole ancestor chain visible, and contentEquals
        // compares the styled CharSequence with the plain string.
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (find(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myNotesListByCourseAndASearchFindsByContentAndByCourse() throws Exception {
        MyNotesActivity mine = Robolectric.buildActivity(MyNotesActivity.class).setup().get();
        assertTrue(shows(mine, "PS蒙版入门"));
        assertTrue(shows(mine, "先定大形"));

        ((EditText) mine.findViewById(R.id.mSearchEditText)).setText("蒙版");
        // The search button starts SearchNotesActivity with the keyword, and that recorded intent
        // builds the results screen.
        mine.findViewById(R.id.mSureSearchBtn).performClick();
        Intent search = shadowOf(mine).getNextStartedActivity();
        assertEquals("蒙版", search.getStringExtra("keyword"));
        SearchNotesActivity found = Robolectric.buildActivity(SearchNotesActivity.class, search).setup().get();
        assertTrue(shows(found, "蒙版黑透白不透"));
        // A note that does not contain the keyword must not appear, while a course whose title
        // matches does.
        assertTrue(!find(found.getWindow().getDecorView(), "先定大形"));
        assertTrue(shows(found, "图层与蒙版"));
    }

    @Test
    public void pullingUpTheSearchResultsAddsTheNextPageNotTheFirstAgain() throws Exception {
        for (int i = 1; i <= 10; i++) { // ten more courses with a note on 蒙版: eleven in each tab
            JsonObject course = server.state().find("courses", "video_id", "9001").deepCopy();
            // Copies course 9001 and note 701 with new ids (951 to 9510 and 791 to 7910), so each
            // copy matches the keyword.
            course.addProperty("video_id", "95" + i);
            course.addProperty("video_titel", "蒙版练习" + i);
            server.state().list("courses").add(course);
            JsonObject note = server.state().find("notes", "id", "701").deepCopy();
            note.addProperty("id", "79" + i);
            note.addProperty("video_id", "95" + i);
            server.state().list("notes").add(note);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchNotesActivity.class).putExtra("keyword", "蒙版");
        SearchNotesActivity found = Robolectric.buildActivity(SearchNotesActivity.class, intent).setup().visible().get();
        java.util.List<androidx.fragment.app.Fragment> tabs = new java.util.ArrayList<>();
        // Collects both tab fragments so the test can check that the pager adapter returns these
        // same instances.
        for (androidx.fragment.app.Fragment f : found.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ralvevel.hk.fragment.user.notes.SearchNotesFragment || f instanceof com.ralvevel.hk.fragment.user.notes.SearchNotesCourseFragment) tabs.add(f);
        }
        assertEquals(2, tabs.size());
        androidx.viewpager.widget.ViewPager pager = found.findViewById(R.id.viewPager);
        for (int i = 0; i < 2; i++) {
            pager.setCurrentItem(i, false); // the tab is picked; no slide, as Robolectric runs no scroll animation
            shadowOf(android.os.Looper.getMainLooper()).idle();
            androidx.fragment.app.Fragment tab = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertTrue(tabs.contains(tab));
            com.ralvevel.hk.widget.refreshlayout.PullRecyclerView list = tab.getView().findViewById(R.id.mPullRecyclerView);
            // The first page holds 10 of the 11 matches.
            Await.until(() -> list.getRecyclerView().getAdapter().getItemCount() == 10);
            list.getRefreshLayout().autoLoadMore();
            // Idling for two seconds lets the refresh layout's delayed load-more callbacks run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            Await.settle();
            // 11 means only the second page was appended; reloading page 1 would give 20.
            assertEquals(tab.getClass().getSimpleName(), 11, list.getRecyclerView().getAdapter().getItemCount());
            list.getRecyclerView().scrollToPosition(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // After scrolling, the row from the second page must be laid out and really visible.
            android.view.View row = list.getRecyclerView().getLayoutManager().findViewByPosition(10); // the next page's row
            assertTrue(row != null && row.isShown() && row.getWidth() > 0 && row.getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    @Test
    public void aScreenshotNoteIsUploadedAndSavedFromThePlayersPopup() throws Exception {
        MyNotesActivity player = Robolectric.buildActivity(MyNotesActivity.class).setup().get();
        // The popup gets an 8x8 bitmap and "90", which is later expected as seconds 90 on the
        // saved note.
        new com.ralvevel.hk.pupwindow.VideoScreenshotPopup(player, android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888), "90", "9001", "PS蒙版入门", 7).show();
        // The save-text button starts CreateNotesActivity, which is built from the recorded
        // intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mSaveTextNotes).performClick();
        CreateNotesActivity create = Robolectric.buildActivity(CreateNotesActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.mEditText)).setText(" 三分法构图 ");
        create.findViewById(R.id.mToolbarRightLabel).performClick();
        await(create::isFinishing);
        assertTrue(create.isFinishing());
        com.google.gson.JsonArray notes = server.state().list("notes");
        // The new note is appended, so it is the last entry; its screenshot must equal the key of
        // the first upload.
        JsonObject note = notes.get(notes.size() - 1).getAsJsonObject();
        assertEquals("三分法构图", note.get("notes").getAsString());
        assertEquals(90, note.get("seconds").getAsInt());
        assertEquals(server.state().list("uploads").get(0).getAsJsonObject().get("key").getAsString(), note.get("screenshot").getAsString());
    }

    @Test
    public void aNoteIsDeletedFromItsRowMenuAfterConfirming() throws Exception {
        MyNotesActivity mine = Robolectric.buildActivity(MyNotesActivity.class).setup().get();
        assertTrue(shows(mine, "PS蒙版入门"));
        int before = server.state().list("notes").size();
        // findViewById returns the first mMore in the view tree, so the menu opened is the first
        // row's. Its cancle item opens a dialog, and the positive button confirms the delete.
        mine.findViewById(R.id.mMore).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancle).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Waits until the server's note count drops by one.
        await(() -> server.state().list("notes").size() == before - 1);
        assertEquals(before - 1, server.state().list("notes").size());
    }

    @Test
    public void aFoundNoteIsDeletedFromTheSearchResults() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchNotesActivity.class).putExtra("keyword", "蒙版");
        SearchNotesActivity found = Robolectric.buildActivity(SearchNotesActivity.class, intent).setup().get();
        assertTrue(shows(found, "蒙版黑透白不透"));
        int before = server.state().list("notes").size();
        found.findViewById(R.id.mMore).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancle).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        await(() -> server.state().list("notes").size() == before - 1);
        android.view.View root = found.getWindow().getDecorView();
        await(() -> { // the answer removes the row (once) and the list shows empty
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 2400);
            return !find(root, "蒙版黑透白不透");
        });
        assertTrue(!find(root, "蒙版黑透白不透"));
    }
}
