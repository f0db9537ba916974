/*
 * Checks the study data behind follows, collected lessons and certificates through UserApiImpl and
 * VideoApiImpl, with StudyTestServer.answer returning what each callback received. Tests seed
 * state directly with records for uid 10001 instead of calling the routes that write them, then
 * read back what the model beans carry.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralvevel.hk.bean.CollectionListBean;
import com.ralvevel.hk.bean.DiplomaBean;
import com.ralvevel.hk.bean.MyFollowBean;
import com.ralvevel.hk.bean.StudyOverBean;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.model.impl.VideoApiImpl;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Followed teachers with their lessons, collected lessons, and the certificates finished lessons earn. */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndCertificatesTest {

    private StudyTestServer stub;
    private final UserApiImpl users = new UserApiImpl(e -> false);

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Adds a record holding uid 10001 and the one given field to the named state list, so a test
     * can seed a follow or a collect without the route that makes it.
     */
    private void record(String collection, String key, String value) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", "10001");
        r.addProperty(key, value);
        stub.server.state().list(collection).add(r);
    }

    @Test
    public void followedTeacherComesWithHisLessons() throws Exception {
        // With teacher 501 seeded, the follow list expands it with its name, the follow flag and
        // its lessons, 9001 first.
        record("teacher_follows", "teacher_id", "501");
        MyFollowBean follows = (MyFollowBean) StudyTestServer.<MyFollowBean>answer(cb -> users.getMyFollow(1, cb));
        assertEquals(1, follows.getList().size());
        MyFollowBean.FollowBean teacher = follows.getList().get(0);
        assertEquals("林老师", teacher.getName());
        assertTrue(teacher.isIsfollow());
        assertTrue(teacher.getVideo_list().size() > 0);
        assertEquals("9001", teacher.getVideo_list().get(0).getVideo_id());
    }

    @Test
    public void collectedLessonIsAVideoRow() throws Exception {
        // A collected lesson comes back as a row of type 1, whose class_1 holds the lesson itself.
        record("video_collects", "video_id", "9001");
        CollectionListBean collected = (CollectionListBean) StudyTestServer.<CollectionListBean>answer(cb -> new VideoApiImpl(e -> false).getCollectionList("1", 1, "1", cb));
        assertEquals(1, collected.getList().size());
        assertEquals(1, collected.getList().get(0).getType());
        assertEquals("图层与蒙版", collected.getList().get(0).getClass_1().getVideo_titel());
    }

    @Test
    public void finishedLessonEarnsACertificate() throws Exception {
        // Two lessons are studied with different second arguments, and exactly one certificate
        // results.
        stub.studied("9001", 0);
        stub.studied("9002", 1);
        @SuppressWarnings("unchecked")
        List<StudyOverBean> certificates = (List<StudyOverBean>) StudyTestServer.<List<StudyOverBean>>answer(users::getStudyOverList);
        assertEquals(1, certificates.size());
        // The certificate's id opens its diploma, which names the student 学员10001 and repeats the
        // certificate's name as its software name.
        String id = certificates.get(0).getId();
        DiplomaBean diploma = (DiplomaBean) StudyTestServer.<DiplomaBean>answer(cb -> users.getDiploma(id, cb));
        assertEquals("学员10001", diploma.getUsername());
        assertEquals(certificates.get(0).getName(), diploma.getSoftware_name());
    }
}
