/*
 * Tests the teachers page as a guest: it waits for the teacher list and the grouped course lists
 * to load, two rows each. Tapping a teacher must start the teacher's home page with that teacher's
 * id, and tapping the first course in the first group must start a screen whose "bean" extra
 * carries that course's video id.
 */
package com.ralvevel.hk.controller.classify;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.count;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The teachers page (a design-page entry of class type 5): the teachers, each one's courses; a teacher opens their home, a course the player. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyPgcListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Clearing the user makes the test run as a guest.
        MyApplication.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void teachersAndTheirCoursesOpenTheirScreens() throws Exception {
        ClassifyPgcListActivity screen = Robolectric.buildActivity(ClassifyPgcListActivity.class).setup().get();
        RecyclerView teachers = screen.findViewById(R.id.teacherRecyclerView);
        RecyclerView groups = screen.findViewById(R.id.hotRecyclerView);
        // Both lists load separately, so the poll waits for both.
        until(() -> count(teachers) == 2 && count(groups) == 2);
        row(teachers, 0).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The first teacher's id, 501, is passed as teacher_id.
        assertEquals("501", home.getStringExtra("teacher_id"));
        // Each group row holds its own nested list of courses, read here from the first group.
        RecyclerView courses = row(groups, 0).findViewById(R.id.childRecyclerView);
        row(courses, 0).performClick();
        // The course is handed on as a serialized BaseVideoBean under "bean", and its video id
        // identifies the course that was tapped.
        assertEquals("9001", ((BaseVideoBean) shadowOf(screen).getNextStartedActivity().getSerializableExtra("bean")).getVideo_id());
    }
}
