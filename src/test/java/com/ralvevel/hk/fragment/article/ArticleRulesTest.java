/*
 * Checks the article rules through ArticleModelImpl against a StubServer that is started before
 * each test and stopped after it, signed in as seed user 10001. Each call hands the model a
 * one-slot array through into(...), and answer(...) returns what the callback put there. One test
 * takes the first tag's id from the article list and reads page 1 of that tag. The other makes two
 * calls on article 801 and then checks that the detail shows it collected and appreciated, and
 * that it heads the collection list.
 */
package com.ralvevel.hk.fragment.article;

import static com.ralvevel.hk.Await.answer;
import static com.ralvevel.hk.Await.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.article.ArticleDetailBean;
import com.ralvevel.hk.bean.article.ArticleListBean;
import com.ralvevel.hk.bean.article.CollectArticleBean;
import com.ralvevel.hk.model.impl.ArticleModelImpl;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Article rules through the app's model against the stand-in (the article screens wait on
 * ShareHelper): tags and list by tag, collect shows in my collection, like counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {

    private StubServer server;
    /**
     * The lambda returns false for every error it is given, the same answer the screen tests' Host
     * gives.
     */
    private final ArticleModelImpl model = new ArticleModelImpl(e -> false);

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Looks up seed user 10001 in the server state and logs it in there. The returned
        // access_token becomes the app's token before any test call.
        JsonObject user = server.state().find("users", "id", "10001");
        MyApplication.getInstance().setToken(server.state().login(user).get("access_token").getAsString());
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp.
        TestLogin.stop(server);
    }

    @Test
    public void tagsListTheirArticles() throws Exception {
        Object[] tags = new Object[1];
        model.getArticleList(into(tags));
        // Depends on the seed data having at least one tag, and takes the first tag's id.
        String tagId = ((ArticleListBean) answer(tags)).getTags().get(0).getId();
        Object[] list = new Object[1];
        // Asks for page 1 of that tag, and the seed puts this title first.
        model.getArticleListByPage(tagId, 1, into(list));
        assertEquals("版式设计的五个要点", ((ArticleListBean) answer(list)).getList().get(0).getTitle());
    }

    @Test
    public void collectAndLikeChangeWhatDetailAndCollectionShow() throws Exception {
        Object[] collected = new Object[1];
        model.favoriteArticle("801", false, into(collected));
        // Waiting on each answer before the next call means both changes are on the server before
        // the detail is read.
        answer(collected);
        Object[] liked = new Object[1];
        model.setArticleCollected("801", false, into(liked));
        answer(liked);

        Object[] detail = new Object[1];
        model.getArticleDetail("801", "1", into(detail));
        ArticleDetailBean bean = (ArticleDetailBean) answer(detail);
        assertTrue(bean.getArticle().isIs_collect());
        assertTrue(bean.getArticle().isIs_appreciate());
        // After the single appreciation by this user, the count reads "1".
        assertEquals("1", bean.getArticle().getAppreciate_num());
        Object[] mine = new Object[1];
        // Reads page "1" of the user's collected articles, where 801 must come first.
        model.getCollectedArticles("1", into(mine));
        assertEquals("801", ((CollectArticleBean) answer(mine)).getList().get(0).getId());
    }
}
