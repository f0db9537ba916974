package com.ralvevel.hk.fragment.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.community.CommunityActivity;
import com.ralvevel.hk.controller.community.DynamicDetailActivity;
import com.ralvevel.hk.controller.community.SubmitDynamicActivity;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The community screens against the stand-in server, logged in as the seed user 10001. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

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

    /** The first shown text view under {@code v} reading {@code text}, after laying the tree out. */
    static View find(View v, String text) {
        if (v.getParent() == null || v.getRootView() == v) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 2000);
        }
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void theFeedShowsTheTabsAndTheirPosts() throws Exception {
        View root = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        await(() -> find(root, "配色练习第三天") != null);
        assertNotNull(find(root, "配色练习第三天"));
        assertNotNull(find(root, server.state().list("community_tabs").get(1).getAsJsonObject().get("name").getAsString()));
    }

    @Test
    public void aPostNeedsTextThenLandsInTheFeed() throws Exception {
        SubmitDynamicActivity submit = Robolectric.buildActivity(SubmitDynamicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View send = submit.findViewById(R.id.mToolbarRightLabel);
        send.performClick();
        assertEquals("请输入您要发表的内容~", ShadowToast.getTextOfLatestToast());

        ((EditText) submit.findViewById(R.id.mDynamicEditText)).setText("第一张海报完成了");
        send.performClick();
        await(submit::isFinishing);
        assertTrue(submit.isFinishing());
        View feed = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        await(() -> find(feed, "第一张海报完成了") != null);
        assertNotNull(find(feed, "第一张海报完成了"));
    }

    @Test
    public void aPostDetailTakesACommentAndShowsIt() throws Exception {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("topic_id", "901").putExtra("connect_type", "1");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        await(() -> find(root, "今天的版式练习，求点评") != null);
        assertNotNull(find(root, "今天的版式练习，求点评"));
        detail.findViewById(R.id.mSendComment).performClick();
        assertEquals("请输入内容~", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.mEditText)).setText("对齐再统一一下");
        detail.findViewById(R.id.mSendComment).performClick();
        await(() -> server.state().find("dynamics", "id", "901").getAsJsonArray("replies").size() == 1);
        assertEquals(1, server.state().find("dynamics", "id", "901").getAsJsonArray("replies").size());
        detail.onPull(0);
        await(() -> find(root, "对齐再统一一下") != null);
        assertNotNull(find(root, "对齐再统一一下"));
    }

    @Test
    public void anAuthorIsFollowedFromTheFeed() throws Exception {
        View root = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        await(() -> find(root, "插画阿青") != null);
        View row = find(root, "插画阿青");
        while (row.findViewById(R.id.mFollow) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.mFollow).performClick();
        await(() -> server.state().list("community_follows").size() == 1);
        assertEquals("20002", server.state().list("community_follows").get(0).getAsJsonObject().get("follow_uid").getAsString());
    }

    @Test
    public void anOwnPostIsDeletedFromItsDetail() throws Exception {
        com.google.gson.JsonObject mine = server.state().find("dynamics", "id", "902").deepCopy();
        mine.addProperty("id", "990");
        mine.addProperty("uid", "10001");
        server.state().list("dynamics").add(mine);
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("topic_id", "990").putExtra("connect_type", "1");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        await(() -> find(detail.getWindow().getDecorView(), "配色练习第三天") != null);
        detail.findViewById(R.id.mToolbarRightImage).performClick();
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 480, menu.getMeasuredHeight());
        View delete = find(menu, "删除");
        while (!delete.hasOnClickListeners()) {
            delete = (View) delete.getParent();
        }
        delete.performClick();
        await(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(null, server.state().find("dynamics", "id", "990"));
    }
}
