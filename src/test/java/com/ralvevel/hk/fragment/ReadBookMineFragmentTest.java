/*
 * Tests the books home against a stub server. ReadMianActivity must load two tag pages, the daily
 * book title and the second tag's books. MainActivity's third bottom tab must host
 * ReadBookMineFragment with the same pager. A banner page click must start AudioActivity, which
 * loads the named audio's title. Every load is asynchronous, so results are polled with
 * Await.until.
 */
package com.ralvevel.hk.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.audio.AudioActivity;
import com.ralvevel.hk.controller.classify.ReadMianActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.cycleLayout.CycleLayoutViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The books home (ReadMianActivity hosting ReadBookMineFragment): daily book, tag tabs, switching tags;
 * its banner opens what it names (an audio, by class name through H5JumpHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadBookMineFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void booksHomeLoadsAndSwitchesTags() throws Exception {
        ReadMianActivity activity = Robolectric.buildActivity(ReadMianActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The adapter is set only after the tags load, so the check waits for it to exist and hold
        // two pages.
        Await.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("设计思维", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("色彩的语言", ((TextView) activity.findViewById(R.id.mDailyBookTitle)).getText().toString());

        pager.setCurrentItem(1);
        // titles reads every attached pager page, so the test checks that the text contains the
        // title rather than equals it.
        Await.until(() -> titles(pager).contains("高效工作法"));
    }

    @Test
    public void mainActivitysMiddleTabIsTheBooksHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the bottom bar is the last child of the main layout (as StartChainTest finds it)
        ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mBaseContent)).getChildAt(0);
        ((ViewGroup) page.getChildAt(page.getChildCount() - 1)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReadBookMineFragment mine = null;
        // Keeps the last ReadBookMineFragment among the attached fragments. If there is none it
        // stays null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadBookMineFragment) {
                mine = (ReadBookMineFragment) f;
            }
        }
        ViewPager pager = mine.getView().findViewById(R.id.view_pager);
        Await.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    }

    @Test
    public void bannerOpensTheAudioItNames() throws Exception {
        ReadMianActivity activity = Robolectric.buildActivity(ReadMianActivity.class).setup().get();
        ReadBookMineFragment mine = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadBookMineFragment) {
                mine = (ReadBookMineFragment) f;
            }
        }
        // The banner lives in the fragment's child fragment manager under the header container's
        // id.
        CycleLayoutViewPager<?> banner = (CycleLayoutViewPager<?>) mine.getChildFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content_header);
        // Waits until the banner has pages before clicking the first one.
        Await.until(() -> banner.getViewPager().getChildCount() > 0);
        banner.getViewPager().getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, next).setup().get();
        TextView title = audio.findViewById(R.id.mToolBarName);
        Await.until(() -> "设计师的一天".equals(title.getText().toString()));
    }

    /** The book titles the visible tag page shows. */
    private static String titles(ViewPager pager) {
        // Appends each title followed by '|', so titles A and B give "A|B|". Pages without
        // mRecyclerView and rows without mTitle are skipped, and an empty result means no titles
        // are attached.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.mRecyclerView);
            if (list == null) {
                continue;
            }
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView title = list.getChildAt(j).findViewById(R.id.mTitle);
                if (title != null) {
                    sb.append(title.getText()).append('|');
                }
            }
        }
        return sb.toString();
    }
}
