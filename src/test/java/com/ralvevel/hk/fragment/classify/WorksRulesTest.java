/*
 * Checks the works listings and a work's detail through UserApiImpl against a StubServer started
 * before each test, without signing anyone in. With a first argument of 1, getWorkCommunication
 * puts work 602 first; with 2 it puts 601 first. The detail of 601 carries a teacher evaluation
 * and a first comment from the seed. Each result comes back through the into/answer one-slot box.
 */
package com.ralvevel.hk.fragment.classify;

import static com.ralvevel.hk.Await.answer;
import static com.ralvevel.hk.Await.into;
import static org.junit.Assert.assertEquals;

import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.WorkCommunicationBean;
import com.ralvevel.hk.bean.WorkCommunicationDetailsBean;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Works latest/hottest and a work's detail with its teacher review, through the app's model
 * against the stand-in (ExchangeOfWorksFragment waits on UserHomePageActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class WorksRulesTest {

    private StubServer server;
    /**
     * The error handler returns false for each error it gets.
     */
    private final UserApiImpl model = new UserApiImpl(e -> false);

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        // Stops the server directly rather than through TestLogin.
        server.stop();
    }

    @Test
    public void latestAndHottestOrderDifferently() throws Exception {
        Object[] latest = new Object[1];
        // Only the first argument changes between the two calls, from 1 to 2, with the second held
        // at 1, and the leading task id flips from 602 to 601.
        model.getWorkCommunication(1, 1, into(latest));
        assertEquals("602", ((WorkCommunicationBean) answer(latest)).getList().get(0).getTask_id());
        Object[] hottest = new Object[1];
        model.getWorkCommunication(2, 1, into(hottest));
        assertEquals("601", ((WorkCommunicationBean) answer(hottest)).getList().get(0).getTask_id());
    }

    @Test
    public void aWorkShowsItsTeacherReviewAndComments() throws Exception {
        Object[] box = new Object[1];
        // Reads work 601 with second argument 1 and checks its evaluate text and its first
        // comment.
        model.getWorkCommunicationDetails("601", 1, into(box));
        WorkCommunicationDetailsBean work = (WorkCommunicationDetailsBean) answer(box);
        assertEquals("构图稳定，字体层级可再拉开", work.getEvaluate());
        assertEquals("配色很舒服", work.getComment_list().get(0).getContent());
    }
}
