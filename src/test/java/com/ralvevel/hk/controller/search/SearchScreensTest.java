package com.ralvevel.hk.controller.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching from SearchActivity, logged in as the seed user 10001. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.getHost());
        MyApplication.getInstance().setToken(server.state().login(server.state().find("users", "id", "10001")).get("access_token").getAsString());
        MyApplication.getInstance().setUserId("10001");
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().clearUser();
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first text view under {@code v} showing {@code text}, or null. */
    static View find(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
    }

    /** SearchActivity with its box focused, as on a phone (Robolectric keeps the focus apart). */
    private static SearchActivity open() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.mSearchEditText));
        return search;
    }

    @Test
    public void aTypedWordOpensTheResultsWithItsMatches() throws Exception {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.mSearchEditText)).setText("图层");
        // the words suggested while typing come from the search host, which the host setting points here
        RecyclerView words = search.findViewById(R.id.mAssociatedSearchTermsRec);
        await(() -> {
            layout(search.getWindow().getDecorView());
            return find(words, "图层与蒙版") != null;
        });
        assertEquals(true, find(words, "图层与蒙版") != null);
        search.findViewById(R.id.mSureSearchBtn).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("图层", next.getStringExtra("search_keyword"));

        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, next).setup().get();
        View root = details.getWindow().getDecorView();
        await(() -> {
            layout(root);
            return find(root, "图层与蒙版") != null;
        });
        View row = find(root, "图层与蒙版");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(com.ralvevel.hk.controller.video.DetailPlayActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void anEmptyWordIsRefused() throws Exception {
        SearchActivity search = open();
        search.findViewById(R.id.mSureSearchBtn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aHotWordSearchesAndHistoryIsCleared() throws Exception {
        SearchActivity search = open();
        RecyclerView hot = search.findViewById(R.id.mHotRecyclerView);
        await(() -> {
            layout(hot);
            return hot.getChildCount() > 0;
        });
        String word = ((TextView) hot.getChildAt(0).findViewById(R.id.mLable)).getText().toString();
        hot.getChildAt(0).performClick();
        assertEquals(word, shadowOf(search).getNextStartedActivity().getStringExtra("search_keyword"));

        search.findViewById(R.id.mClearSearcHistory).performClick();
        View header = search.findViewById(R.id.mSearchHeader);
        await(() -> header.getVisibility() == View.GONE);
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void aTeacherIsFollowedFromTheResults() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchDetailsActivity.class).putExtra("search_keyword", "林老师");
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, intent).setup().get();
        ((androidx.viewpager.widget.ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(7, false);
        View root = details.getWindow().getDecorView();
        await(() -> {
            layout(root);
            return find(root, "林老师") != null && find(root, "关注") != null;
        });
        find(root, "关注").performClick();
        await(() -> {
            layout(root);
            return find(root, "已关注") != null;
        });
        assertEquals("501", server.state().list("teacher_follows").get(0).getAsJsonObject().get("teacher_id").getAsString());
    }

    @Test
    public void theRecommendedTabShowsAMatchingArticleAndOpensIt() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchDetailsActivity.class).putExtra("search_keyword", "版式");
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        await(() -> {
            layout(root);
            return find(root, "版式设计的五个要点") != null;
        });
        View row = find(root, "版式设计的五个要点");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(com.ralvevel.hk.controller.classify.article.ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("801", opened.getStringExtra("art_id"));
    }
}
