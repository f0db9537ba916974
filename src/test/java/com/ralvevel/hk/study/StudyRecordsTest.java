/*
 * Calls VideoApiImpl and UserApiImpl directly against StudyTestServer with one play_progress
 * record for lesson 9001. StudyTestServer.answer blocks until the callback delivers, then the
 * result is cast to the expected bean. The delete is checked only by listing again afterwards.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;

import com.ralvevel.hk.bean.AlreadyStudyBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.MyStudyBean;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.model.impl.VideoApiImpl;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What was studied: a lesson the player reported is listed, and deleting it takes it out. */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordsTest {

    private StudyTestServer stub;
    private final VideoApiImpl videos = new VideoApiImpl(e -> false);

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void studiedLessonIsListedUntilDeleted() throws Exception {
        stub.studied("9001", 0);
        // answer yields either the bean or a "code:msg" string; on an error the cast throws, which
        // fails the test at this line.
        AlreadyStudyBean studied = (AlreadyStudyBean) StudyTestServer.<AlreadyStudyBean>answer(cb -> videos.getAlreadyStudy("1", "", 1, cb));
        assertEquals(1, studied.getList().size());
        assertEquals("图层与蒙版", studied.getList().get(0).getTitle());
        // One record fits on one page, so page_total is 1.
        assertEquals(1, studied.getPageInfo().getPage_total());

        // The reply to this delete request is not checked; the listing that follows shows its
        // effect.
        StudyTestServer.<BusinessBean>answer(cb -> videos.getBusinessByIds(new ArrayList<>(Arrays.asList("9001")), new ArrayList<>(Arrays.asList("0")), cb));
        studied = (AlreadyStudyBean) StudyTestServer.<AlreadyStudyBean>answer(cb -> videos.getAlreadyStudy("1", "", 1, cb));
        // With the only record gone, the list is empty.
        assertEquals(0, studied.getList().size());
    }

    @Test
    public void mottoCountsTheStudiedLessons() throws Exception {
        stub.studied("9001", 0);
        MyStudyBean study = (MyStudyBean) StudyTestServer.<MyStudyBean>answer(cb -> new UserApiImpl(e -> false).getMyStudy(cb));
        // The motto text carries the count 1, taken from the single record seeded above.
        assertEquals("已学习1节课，继续加油", study.getMotto());
    }
}
