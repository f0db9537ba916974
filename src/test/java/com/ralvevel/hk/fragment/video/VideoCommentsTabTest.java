package com.ralvevel.hk.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.stubserver.StubServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lesson page's comment tab lists the lesson's comments from the stand-in server. On a phone-sized
 * screen: on Robolectric's default 470dp the video, top info and tabs leave the pager 1px, too little for a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoCommentsTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.getHost());
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().clearUser();
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    private static VideoEvaluationFragment commentTab(BaseVideoActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoEvaluationFragment && f.getView() != null) {
                return (VideoEvaluationFragment) f;
            }
        }
        return null;
    }

    @Test
    public void commentTabListsTheLessonsComments() throws Exception {
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id("9001");
        Intent hop = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class).putExtra("bean", bean);
        DetailPlayActivity detail = Robolectric.buildActivity(DetailPlayActivity.class, hop).setup().get();
        BaseVideoActivity page = Robolectric.buildActivity(BaseVideoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.mDetailVideoViewPager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        await(() -> commentTab(page) != null && commentTab(page).getView().findViewById(R.id.mCommentContent) != null);
        TextView content = commentTab(page).getView().findViewById(R.id.mCommentContent);
        assertEquals("蒙版这一节讲得很透", content.getText().toString());
    }
}
