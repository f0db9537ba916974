package com.ralvevel.hk.fragment.video;

import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A single lesson's info tab (the pager's first page) lists under 相关推荐 the lessons recommended for it, and a tap
 * on one opens that lesson. On a phone-sized screen, as VideoCommentsTabTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoInfoTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    private static VideoDetailFragment infoTab(BaseVideoActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoDetailFragment && f.getView() != null) {
                return (VideoDetailFragment) f;
            }
        }
        return null;
    }

    @Test
    public void singleLessonsInfoTabListsItsRecommendationsAndOpensOne() throws Exception {
        // a single lesson (video_type 0) by teacher 501
        server.state().list("courses").add(JsonParser.parseString("{video_id:'9201',video_titel:'标志设计',img_cover_url:'/img/course-9201.png',"
                + "video_duration:'10:00',viedeo_difficulty:'中级',class_id:'11',teacher_id:'501',video_type:'0',is_vip:0,study_number:10}"));
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id("9201");
        Intent hop = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class).putExtra("bean", bean);
        DetailPlayActivity detail = Robolectric.buildActivity(DetailPlayActivity.class, hop).setup().get();
        BaseVideoActivity page = Robolectric.buildActivity(BaseVideoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        until(() -> infoTab(page) != null && ((RecyclerView) infoTab(page).getView().findViewById(R.id.recyclerview)).getChildCount() > 0);
        RecyclerView rows = infoTab(page).getView().findViewById(R.id.recyclerview);

        // the seed's other lessons, teacher 501's first (seed.json courses 9001, 9002, 9251, then 9003); no 暂无内容 row
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                assertTrue(name.isShown() && name.getWidth() > 0 && name.getHeight() > 0);
                titles.add(name.getText().toString());
            }
        }
        assertEquals(Arrays.asList("图层与蒙版", "海报排版", "学员作品点评", "多边形建模基础"), titles);

        // a tap on a row opens its lesson in the page
        rows.getChildAt(0).performClick();
        TextView title = page.findViewById(R.id.mScreenVideoTitle);
        until(() -> "图层与蒙版".equals(title.getText().toString()));
    }
}
