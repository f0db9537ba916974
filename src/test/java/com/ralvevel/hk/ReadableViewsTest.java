/*
 * Robolectric tests of the welcome dialogs, settings, main tabs and several lists on a 360x640dp
 * screen, plus the view helpers the other ReadableViews tests import. shown finds a visible text
 * view by its exact text. seen checks that a view has height, lies in the window and is not
 * overlapped by a later sibling with a background, either its own or one of an ancestor. dark
 * tells a text colour that reads on a light background. Only the tab and list tests sign in to the
 * stub server; the dialog and settings tests run with it started but no user signed in.
 */
package com.ralvevel.hk;

import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.login.WelcomeActivity;
import com.ralvevel.hk.controller.search.SearchDetailsActivity;
import com.ralvevel.hk.controller.user.SettingActivity;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a person sees on a 360x640dp phone: dialog texts readable on their background, labelled setting rows,
 * tab labels and the Mine icon telling their states apart, and list rows (search, Study, Classify, books) on screen
 * and not covered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReadableViewsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /** The shown text view reading {@code text} under {@code v}, or null. */
    static TextView shown(View v, String text) {
        // Matches the exact content with contentEquals, so spanned text counts and a label with
        // extra spaces does not; a hidden TextView is skipped.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // Searches depth-first in child order, so when a text appears twice the first match in
        // layout order wins; a null view or a leaf ends this branch with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView hit = shown(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Whether {@code v} has height, lies in the window and no view drawn after it with a background covers it. */
    static boolean seen(View v) {
        Rect rect = new Rect();
        // getGlobalVisibleRect fills rect with the view's on-screen part and returns false when
        // none of it lies in the window.
        if (v == null || v.getHeight() == 0 || !v.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Walks from v up through each ancestor; at every level the siblings after the current
        // view are drawn later, so any of them that is shown, has a background and overlaps rect
        // covers v, while later siblings without a background are ignored.
        for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View over = parent.getChildAt(i);
                Rect overRect = new Rect();
                if (over.isShown() && over.getBackground() != null && over.getGlobalVisibleRect(overRect) && Rect.intersects(rect, overRect)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean dark(int color) {
        // A fully transparent colour is never dark; otherwise the channel sum must be under 600,
        // so #333333 (3 × 51 = 153) is dark, while #CCCCCC (612) and white (765) are not.
        return Color.alpha(color) > 0 && Color.red(color) + Color.green(color) + Color.blue(color) < 3 * 200;
    }

    @Test
    public void privacyDialogsTextsReadOnTheirWhiteBackground() {
        // Only set up: the test expects the privacy dialog to be open after setup and reads it as
        // the latest dialog.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        for (int id : new int[]{R.string.privacy_dialog_title, R.string.privacy_dialog_body, R.string.privacy_dialog_disagree}) {
            TextView text = shown(root, dialog.getContext().getString(id));
            assertNotNull(text);
            assertTrue(dialog.getContext().getString(id), dark(text.getCurrentTextColor()));
        }
        dialog.findViewById(R.id.negtive).performClick(); // 不同意 opens the second dialog
        // Runs any work the click posted to the main thread before the latest dialog is read
        // again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Dialog second = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.string.privacy_dialog_title, R.string.privacy_dialog_second_body, R.string.privacy_dialog_disagree}) {
            TextView text = shown(second.getWindow().getDecorView(), second.getContext().getString(id));
            assertTrue(second.getContext().getString(id), text != null && dark(text.getCurrentTextColor()));
        }
    }

    @Test
    public void settingRowsShowTheirLabels() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        for (String label : new String[]{"反馈回复", "客服电话", "清除缓存", "关于乐学", "备份数据库", "数据恢复"}) {
            TextView text = shown(setting.getWindow().getDecorView(), label);
            assertTrue(label, seen(text) && dark(text.getCurrentTextColor()));
            // The click listener is expected on the label's parent, the row, not on the text
            // itself.
            assertTrue(label, ((View) text.getParent()).hasOnClickListeners());
        }
        View cacheRow = setting.findViewById(R.id.mClearCache);
        // The cache size text must sit directly inside the clear cache row.
        assertEquals(cacheRow, setting.findViewById(R.id.mCacheSize).getParent());
    }

    @Test
    public void tabLabelsTellTheSelectedTabAndMineShowsTheUnreadDot() throws Exception {
        TestLogin.signIn(server, "10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View decor = main.getWindow().getDecorView();
        TextView home = shown(decor, main.getString(R.string.tab_home));
        TextView study = shown(decor, main.getString(R.string.tab_study));
        // The two labels must differ in colour, so the selected tab can be told apart from the
        // others.
        assertNotEquals(home.getCurrentTextColor(), study.getCurrentTextColor());
        View mineIcon = ((ViewGroup) shown(decor, main.getString(R.string.mine)).getParent()).findViewById(R.id.mTabImg);
        until(() -> mineIcon.getBackground() instanceof LayerDrawable);
        // Layer 1 of the icon's background is taken as the dot; the cast fails if that layer is
        // not a GradientDrawable, and getDefaultColor reads its colour.
        GradientDrawable dot = (GradientDrawable) ((LayerDrawable) mineIcon.getBackground()).getDrawable(1);
        int red = dot.getColor().getDefaultColor();
        // A red such as #F44336 (244, 67, 54) passes, with red above 200 and green and blue below
        // 80.
        assertTrue(Color.red(red) > 200 && Color.green(red) < 80 && Color.blue(red) < 80);
    }

    @Test
    public void searchStudyClassifyAndBookListsShowTheirRows() throws Exception {
        TestLogin.signIn(server, "10001");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchDetailsActivity.class).putExtra("search_keyword", "图层");
        View search = Robolectric.buildActivity(SearchDetailsActivity.class, intent).setup().visible().get().getWindow().getDecorView();
        until(() -> seen(shown(search, "图层与蒙版")));

        // Adds a play-progress record of 750 for today, for user 10001 and video 9001, before the
        // main page is built, so the lists it loads can include that lesson.
        JsonObject studied = new JsonObject();
        studied.addProperty("uid", "10001");
        studied.addProperty("video_id", "9001");
        studied.addProperty("day", java.time.LocalDate.now().toString());
        studied.addProperty("total_time", 750);
        server.state().list("play_progress").add(studied);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View decor = main.getWindow().getDecorView();
        // The label's grandparent is the bar holding all tab buttons; children 1, 2 and 3 are
        // clicked by position below.
        ViewGroup tabs = (ViewGroup) shown(decor, main.getString(R.string.tab_study)).getParent().getParent();
        tabs.getChildAt(3).performClick();
        until(() -> seen(shown(decor, "图层与蒙版")));

        tabs.getChildAt(1).performClick();
        until(() -> seen(shown(decor, "学员专区")) && seen(shown(decor, "设计软件")));

        tabs.getChildAt(2).performClick();
        until(() -> shown(decor, "设计的法则") != null);
        View row = shown(decor, "设计的法则");
        // Climbs to the row that is a direct child of the RecyclerView, then scrolls that list by
        // 10 px before the next label is awaited.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        ((View) row.getParent()).scrollBy(0, 10);
        until(() -> seen(shown(decor, "设计原理导读")));
        Await.settle(); // the tabs' answers arrive while their pages are alive, not in a later test
    }
}
