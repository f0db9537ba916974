package com.ralvevel.hk.fragment.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvevel.hk.bean.WorkCommunicationBean;
import com.ralvevel.hk.bean.WorkCommunicationDetailsBean;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.DataCallback;

/**
 * Works latest/hottest and a work's detail with its teacher review, through the app's model
 * against the stand-in (ExchangeOfWorksFragment waits on UserHomePageActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class WorksRulesTest {

    private StubServer server;
    private final UserApiImpl model = new UserApiImpl(e -> false);

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.getHost());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Object await(Object[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return box[0];
    }

    private static <T> DataCallback<T> into(Object[] box) {
        return new DataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                box[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                box[0] = msg;
            }
        };
    }

    @Test
    public void latestAndHottestOrderDifferently() throws Exception {
        Object[] latest = new Object[1];
        model.getWorkCommunication(1, 1, into(latest));
        assertEquals("602", ((WorkCommunicationBean) await(latest)).getList().get(0).getTask_id());
        Object[] hottest = new Object[1];
        model.getWorkCommunication(2, 1, into(hottest));
        assertEquals("601", ((WorkCommunicationBean) await(hottest)).getList().get(0).getTask_id());
    }

    @Test
    public void aWorkShowsItsTeacherReviewAndComments() throws Exception {
        Object[] box = new Object[1];
        model.getWorkCommunicationDetails("601", 1, into(box));
        WorkCommunicationDetailsBean work = (WorkCommunicationDetailsBean) await(box);
        assertEquals("构图稳定，字体层级可再拉开", work.getEvaluate());
        assertEquals("配色很舒服", work.getComment_list().get(0).getContent());
    }
}
