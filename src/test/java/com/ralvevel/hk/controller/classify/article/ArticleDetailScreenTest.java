package com.ralvevel.hk.controller.classify.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

/** An article's detail screen: like and collect reach the stand-in and show in the counts. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailScreenTest {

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

    @Test
    public void likeAndCollectFromTheDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("art_id", "801");
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // On a phone the list lays out its header before the first answer comes; here the
        // stand-in answers first, so the page is pulled down once, as a user would.
        View root = article.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        article.onPull(0);
        TextView likes = article.findViewById(R.id.mLikeNum);
        await(() -> "0".contentEquals(likes.getText()));
        assertEquals("0", likes.getText().toString());

        article.findViewById(R.id.mBottomLikeIcon).performClick();
        await(() -> server.state().list("article_likes").size() == 1);
        // read back (an answer to the first of the two loads may land after the like and show the old count)
        article.onPull(0);
        await(() -> "1".contentEquals(likes.getText()));
        assertEquals("1", likes.getText().toString());
        article.findViewById(R.id.mBottomCollectIcon).performClick();
        await(() -> server.state().list("article_collects").size() == 1);
        assertEquals(1, server.state().list("article_collects").size());
    }
}
