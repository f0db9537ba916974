/*
 * Checks the community feed rules through CommunityModelImpl against a StubServer, signed in as
 * seed user 10001. feed() reads page 1 of one feed type, and the tests compare it before and after
 * a change. Tab 1 of the index must be the attention tab. A getBusinessInfo call on author 20002
 * changes the attention feed from empty to one subscribed post. A blank post is refused with an
 * error string, while a real post on subject 31 comes first in the subjects feed.
 */
package com.ralvevel.hk.fragment.community;

import static com.ralvevel.hk.Await.answer;
import static com.ralvevel.hk.Await.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.CommunityIndexBean;
import com.ralvevel.hk.bean.CommunityListBean;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the community feed rests on, through the app's own model against the stand-in
 * (CommunityFragment itself waits on HtmlActivity, ReplayActivity and ShareHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {

    /** CommunityAllFragment.TYPE_SUBJECTS / TYPE_ATTENTION (that class waits on the same blockers). */
    private static final int TYPE_SUBJECTS = 0, TYPE_ATTENTION = 1;

    /**
     * Filled in setUp and stopped in tearDown, so each test starts from fresh seed state.
     */
    private StubServer server;
    private final CommunityModelImpl model = new CommunityModelImpl(e -> false);

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Signs in seed user 10001 so the feed and the follow are made as that user.
        JsonObject user = TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    private CommunityListBean feed(int type) throws InterruptedException {
        Object[] box = new Object[1];
        // The type goes out as a string, so TYPE_ATTENTION sends "1". The page is 1, and the other
        // filters are empty, "0" or null.
        model.getCommunityList("", type + "", "0", null, null, "0", null, 1, into(box));
        return (CommunityListBean) answer(box);
    }

    @Test
    public void indexTabsCarryTheirTitleAndFeedType() throws Exception {
        Object[] box = new Object[1];
        model.getCommunityIndex(into(box));
        CommunityIndexBean index = (CommunityIndexBean) answer(box);
        // Index tab 1 carries both the attention title and the type value feed() sends for that
        // tab.
        assertEquals("关注", index.getTabs().get(1).getName());
        assertEquals(TYPE_ATTENTION, index.getTabs().get(1).getType());
    }

    @Test
    public void followingAnAuthorFillsTheAttentionTab() throws Exception {
        // Precondition: the attention feed starts empty for this user.
        assertEquals(0, feed(TYPE_ATTENTION).getList().size());
        Object[] box = new Object[1];
        model.getBusinessInfo("20002", into(box));
        // The call answers with business_code 200, and afterwards the attention feed holds author
        // 20002's post.
        assertEquals(200, ((BusinessBean) answer(box)).getBusiness_code());
        CommunityListBean attention = feed(TYPE_ATTENTION);
        assertEquals(1, attention.getList().size());
        // That one post's user is marked subscribed.
        assertTrue(attention.getList().get(0).getUser().isSubscribed());
    }

    @Test
    public void aPostShowsFirstInTheFeedAndEmptyTextIsRefused() throws Exception {
        Object[] refused = new Object[1];
        // Whitespace-only text is refused. answer returns ApiCode.ERROR, a colon and the message
        // as one string, and the test compares it whole.
        model.postBusinessAction("  ", "", "31", "1", into(refused));
        assertEquals(com.ralvevel.hk.net.ApiCode.ERROR + ":内容不能为空", answer(refused));
        Object[] box = new Object[1];
        // The second post carries text, an image URL, subject 31 and "1".
        model.postBusinessAction("第一次发动态", "http://127.0.0.1/img/a.png", "31", "1", into(box));
        answer(box);
        // The newest post leads the subjects feed and carries the subject name for id 31.
        CommunityListBean.ListBean first = feed(TYPE_SUBJECTS).getList().get(0);
        assertEquals("第一次发动态", first.getTopic().getContent());
        assertEquals("版式设计", first.getSubjects().get(0).getName());
    }
}
