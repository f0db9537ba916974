/*
 * Opens ArticleDetailActivity for article 801 (and ArticleDesignActivity for the list) against the
 * server that TestLogin starts, with user 10001 signed in. Clicks on likes, collects, follows and
 * comments are checked two ways: in the server's state lists and on screen. Waiting uses await()
 * and until() from Await, and find() matches a shown text. openArticle801 gives each detail test
 * the same laid-out and pulled page. likeCount reads the activity's own field, because the header
 * may be rebuilt and an earlier view reference would go stale. Other tests cover the list page:
 * its tag picker, the exclusive label, the view count, the recommended article and the author
 * follow.
 */
package com.ralvevel.hk.controller.classify.article;

import static com.ralvevel.hk.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;
import static com.ralvevel.hk.fragment.community.CommunityScreensTest.find;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An article's detail screen: like and collect reach the stand-in and show in the counts. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailScreenTest {

    /**
     * A new server for each test; TestLogin.stop tears it down in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /** The count the page writes to: its list may build the header (and this view) anew on a later layout. */
    private static TextView likeCount(ArticleDetailActivity article) {
        try {
            // The field is private to the activity, so it is read by reflection each call; this
            // returns whatever view the page currently writes the count to.
            java.lang.reflect.Field f = ArticleDetailActivity.class.getDeclaredField("likeNumText");
            f.setAccessible(true);
            return (TextView) f.get(article);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test here rather than returning null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Article 801's detail. On a phone the list lays out its header before the first answer comes;
     * here the stand-in answers first, so the page is laid out and pulled down once, as a user would.
     */
    private static ArticleDetailActivity openArticle801() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("art_id", "801");
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        View root = article.getWindow().getDecorView();
        // Lays the page out at 480×2000 before the pull, so the pull acts on a page that already
        // has a size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        article.onPull(0);
        return article;
    }

    @Test
    public void likeAndCollectFromTheDetail() throws Exception {
        ArticleDetailActivity article = openArticle801();
        // The count first has to be shown as 0 before the like, otherwise a later load could
        // overwrite the liked count.
        await(() -> "0".contentEquals(likeCount(article).getText()));
        com.ralvevel.hk.Await.settle(); // the opening's load and the pull's both answered, so neither lands after the like
        assertEquals("0", likeCount(article).getText().toString());

        // The like both adds a row to article_likes and lifts the count to 1, and the wait below
        // requires both.
        article.findViewById(R.id.mBottomLikeIcon).performClick();
        await(() -> server.state().list("article_likes").size() == 1 && "1".contentEquals(likeCount(article).getText()));
        assertEquals("1", likeCount(article).getText().toString());
        article.findViewById(R.id.mBottomCollectIcon).performClick();
        // The collect is checked only on the server, by a single row in article_collects.
        await(() -> server.state().list("article_collects").size() == 1);
        assertEquals(1, server.state().list("article_collects").size());
    }

    @Test
    public void thePageOfTheArticleShowsItsBody() throws Exception {
        ArticleDetailActivity article = openArticle801();
        View root = article.getWindow().getDecorView();
        String[] url = new String[1];
        // Polls until the body's WebView exists and has loaded a URL, keeping that URL in url[0]
        // for the request below.
        await(() -> root.findViewById(R.id.mHtmlWebView) != null && (url[0] = shadowOf((android.webkit.WebView) root.findViewById(R.id.mHtmlWebView)).getLastLoadedUrl()) != null);
        // Fetches the loaded URL over HTTP from the test server to check the page really serves
        // the article body.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url[0]).openConnection();
        assertEquals(200, page.getResponseCode());
        // The body is decoded as UTF-8 because the expected text is Chinese.
        assertEquals(true, new String(page.getInputStream().readAllBytes(), "UTF-8").contains("对齐、对比、重复、亲密、留白。"));
    }

    @Test
    public void articlePageListsATagsArticlesOpensOneAndPicksAnotherTag() throws Exception {
        ArticleDesignActivity page = Robolectric.buildActivity(ArticleDesignActivity.class).setup().get();
        await(() -> find(page.getWindow().getDecorView(), "版式设计的五个要点") != null);
        // Tapping the row opens the detail with art_id 801, the article of that title.
        row(page, "版式设计的五个要点").performClick();
        assertEquals("801", shadowOf(page).getNextStartedActivity().getStringExtra("art_id"));

        // mImageView opens the tag picker; its intent builds the picker activity below.
        page.findViewById(R.id.mImageView).performClick();
        ArticleClassifySelectedActivity picker = Robolectric.buildActivity(ArticleClassifySelectedActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Tapping 三维设计 is expected to set the picker's result, which is then handed back to the
        // page.
        find(picker.getWindow().getDecorView(), "三维设计").performClick();
        // Passes the picker's result code and intent to the page under the request it was started
        // with, as finishing the picker would.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Picking that tag moves the page's ViewPager to item 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.mViewPage)).getCurrentItem());
    }

    /** The tappable list row that shows the title. */
    private static View row(android.app.Activity page, String title) {
        View row = find(page.getWindow().getDecorView(), title);
        // Climbs from the title's TextView to the first ancestor with a click listener, which is
        // the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onlyTheExclusiveArticleShowsItsLabelAndAnOpenedArticleCountsAView() throws Exception {
        ArticleDesignActivity page = Robolectric.buildActivity(ArticleDesignActivity.class).setup().get();
        await(() -> find(page.getWindow().getDecorView(), "海报配色入门") != null);
        // find returns null, so the non-exclusive row has no 独家 label.
        assertEquals(null, find(row(page, "版式设计的五个要点"), "独家"));
        org.junit.Assert.assertNotNull(find(row(page, "海报配色入门"), "独家")); // seed 802 is exclusive
        // The count reads 0 before the article is opened.
        org.junit.Assert.assertNotNull(find(row(page, "版式设计的五个要点"), "0人看过"));
        row(page, "版式设计的五个要点").performClick();
        // Opening the detail is expected to record one view; settle lets that request finish
        // before the list reloads.
        com.ralvevel.hk.Await.openLaidOut(ArticleDetailActivity.class, shadowOf(page).getNextStartedActivity());
        com.ralvevel.hk.Await.settle();
        // A new list page loads the counts afresh, so it shows 1人看过.
        ArticleDesignActivity again = Robolectric.buildActivity(ArticleDesignActivity.class).setup().get();
        com.ralvevel.hk.Await.until(() -> find(again.getWindow().getDecorView(), "版式设计的五个要点") != null
                && find(row(again, "版式设计的五个要点"), "1人看过") != null);
    }

    @Test
    public void anotherArticleOfTheTagIsRecommendedAndOpens() throws Exception {
        ArticleDetailActivity article = openArticle801();
        View root = article.getWindow().getDecorView();
        await(() -> find(root, "海报配色入门") != null);
        View row = find(root, "海报配色入门");
        // Climbs to the item's mRootView, the view that takes the tap for a recommended article.
        while (row.getId() != R.id.mRootView) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The recommended item opens article 802, the other article of the tag.
        assertEquals("802", shadowOf(article).getNextStartedActivity().getStringExtra("art_id"));
    }

    @Test
    public void theAuthorIsFollowedAndACommentShowsInTheDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("art_id", "801");
        // Opened without openArticle801's layout and pull; it waits for the title instead.
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        View root = article.getWindow().getDecorView();
        await(() -> find(root, "版式设计的五个要点") != null);
        // The follow is checked by one row in teacher_follows on the server.
        article.findViewById(R.id.mAttentionText).performClick();
        await(() -> server.state().list("teacher_follows").size() == 1);
        assertEquals(1, server.state().list("teacher_follows").size());
        // A second detail page opened from the same intent is expected to show the follow as 已关注.
        ArticleDetailActivity again = com.ralvevel.hk.Await.openLaidOut(ArticleDetailActivity.class, intent); // the follow shows when the article opens again
        com.ralvevel.hk.Await.until(() -> "已关注".contentEquals(((TextView) again.findViewById(R.id.mAttentionText)).getText()));
        ((android.widget.EditText) article.findViewById(R.id.mEditText)).setText(" 第三点很实用 ");
        // The text was typed with spaces around it; the server and the screen are expected to hold
        // it without them.
        article.findViewById(R.id.mSendComment).performClick();
        await(() -> find(root, "第三点很实用") != null);
        // The new comment is the first entry in article 801's comments array on the server.
        assertEquals("第三点很实用", server.state().find("articles", "id", "801").getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
        org.junit.Assert.assertNotNull(find(root, "第三点很实用"));
        // one's own comment is deleted from its menu
        View row = find(root, "第三点很实用");
        // Climbs from the comment text to the row that holds its more-operation button.
        while (row.findViewById(R.id.mMoreOperation) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.mMoreOperation).performClick();
        // The menu opens as a popup window; its sureBt confirms the delete.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sureBt).performClick();
        // The delete must empty the server's comment list and also drop the comment from the
        // screen.
        await(() -> server.state().find("articles", "id", "801").getAsJsonArray("comments").size() == 0 && find(root, "第三点很实用") == null);
        assertEquals(null, find(root, "第三点很实用"));
    }
}
