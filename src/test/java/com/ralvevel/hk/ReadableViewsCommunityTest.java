/*
 * Robolectric tests that open the community feed, post detail, post editor, article, works list
 * and detail, and notes pages against a signed-in stub server, and check that each control the
 * code clicks shows its text or image. Text is found with ReadableViewsTest.shown and must pass
 * seen. labelled also requires a click listener on the view with the given id, and pictured
 * requires that a container has width and that its inner image holds a drawable. Tests pass their
 * checks to until before asserting, and some climb from a found label up the view tree to reach
 * its row.
 */
package com.ralvevel.hk;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.ReadableViewsTest.seen;
import static com.ralvevel.hk.ReadableViewsTest.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvevel.hk.controller.classify.ExchangeOfWorkDetailsActivity;
import com.ralvevel.hk.controller.classify.ExchangeOfWorksActivity;
import com.ralvevel.hk.controller.classify.article.ArticleDetailActivity;
import com.ralvevel.hk.controller.community.CommunityActivity;
import com.ralvevel.hk.controller.community.DynamicDetailActivity;
import com.ralvevel.hk.controller.community.SubmitDynamicActivity;
import com.ralvevel.hk.controller.user.notes.MyNotesActivity;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The community, article, works and notes screens on a 360x640dp phone: the buttons the code clicks hold their
 * words or pictures and have a size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReadableViewsCommunityTest {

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

    /** Whether {@code label} shows on screen inside the view {@code id} that the code clicks. */
    private static boolean labelled(Activity activity, int id, String label) {
        // shown searches only under the view with this id, so the label must sit inside the
        // clickable container; a missing id gives null, shown then returns null, seen returns
        // false, and the listener check is never reached.
        View text = shown(activity.findViewById(id), label);
        return seen(text) && activity.findViewById(id).hasOnClickListeners();
    }

    /** Whether the view {@code id} has a size and holds a picture the code set. */
    private static boolean pictured(View root, int id, int iconId) {
        View button = root.findViewById(id);
        // The icon is looked up under the button, so it must be its descendant; both ids must
        // exist under root, or the calls below throw instead of returning false.
        android.widget.ImageView icon = button.findViewById(iconId);
        return seen(button) && button.getWidth() > 0 && icon.getDrawable() != null;
    }

    @Test
    public void aPostInTheFeedAndItsDetailShowTheirButtons() throws Exception {
        Activity feed = Robolectric.buildActivity(CommunityActivity.class).setup().visible().get();
        until(() -> seen(shown(feed.getWindow().getDecorView(), "期末作业")));
        View row = shown(feed.getWindow().getDecorView(), "期末作业");
        // Climbs from the title text to the first ancestor that contains a share root, taken as
        // the post's whole row; the loop assumes such an ancestor exists.
        while (row.findViewById(R.id.mShareRoot) == null) {
            row = (View) row.getParent();
        }
        // Copied into an effectively final local so the lambda below can use it.
        View post = row;
        until(() -> seen(shown(post.findViewById(R.id.mShareRoot), "分享")) && pictured(post, R.id.mLikeIconRoot, R.id.mLikeIcon));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("topic_id", "901").putExtra("connect_type", "1");
        Activity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().visible().get();
        View write = detail.findViewById(R.id.mWriteCommentTextView);
        // The condition requires the write field to sit directly in the bottom comment bar, not
        // just to be visible.
        until(() -> detail.findViewById(R.id.mShareRoot) != null && seen(write) && write.getParent() == detail.findViewById(R.id.mBottomComment));
        detail.findViewById(R.id.mRecyclerView).scrollBy(0, 300); // the post's buttons lie under its picture
        until(() -> labelled(detail, R.id.mShareRoot, "分享") && labelled(detail, R.id.mCommentNumRoot, "评论"));

        Activity submit = Robolectric.buildActivity(SubmitDynamicActivity.class).setup().visible().get();
        assertTrue(labelled(submit, R.id.mTopSelectTopic, "选择话题"));
    }

    @Test
    public void anArticleShowsItsBackShareAndLikeButtons() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("art_id", "801");
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().visible().get();
        article.onPull(0);
        until(() -> labelled(article, R.id.mBack, "返回") && labelled(article, R.id.mShareBtn, "分享")
                && pictured(article.getWindow().getDecorView(), R.id.mLike, R.id.mLikeIcon));
    }

    @Test
    public void aWorkAndItsDetailShowTheirButtons() throws Exception {
        ExchangeOfWorksActivity works = Robolectric.buildActivity(ExchangeOfWorksActivity.class).setup().visible().get();
        until(() -> shown(works.getWindow().getDecorView(), "第一次临摹海报") != null
                && pictured(works.getWindow().getDecorView(), R.id.mCommentLickBtn, R.id.mCommnetLickIcon));
        View row = shown(works.getWindow().getDecorView(), "第一次临摹海报");
        // Starts at the title itself and climbs to the nearest view, the title included, that has
        // a click listener; that view is the one clicked.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // In Robolectric the click only records the started intent in the shadow;
        // Await.openLaidOut is given that intent to build the detail page.
        Activity detail = Await.openLaidOut(ExchangeOfWorkDetailsActivity.class, shadowOf(works).getNextStartedActivity());
        until(() -> labelled(detail, R.id.mStudentText, "学员作品") && labelled(detail, R.id.mCommentNumLin, "评论")
                && pictured(detail.getWindow().getDecorView(), R.id.mLikesBtn, R.id.mIsLikeIcon));
    }

    @Test
    public void myNotesShowTheBackSearchAndLikeButtons() throws Exception {
        MyNotesActivity mine = Robolectric.buildActivity(MyNotesActivity.class).setup().visible().get();
        // All four checks form one condition, so the back button, search icon, the note's title
        // and its like button are checked together.
        until(() -> labelled(mine, R.id.back_bt, "返回") && pictured(mine.getWindow().getDecorView(), R.id.mSearchIcon, R.id.mSearchImage)
                && shown(mine.getWindow().getDecorView(), "先定大形") != null
                && pictured(mine.getWindow().getDecorView(), R.id.mLikeRoot, R.id.mLikeIcon));
    }
}
