/*
 * Each test adds an item to the server's state, opens the page that shows it, and taps its share
 * button. It then checks that the shared link carries the item's title and the server host
 * followed by the item's path. Pages are opened laid out and left until their requests finish, so
 * the item is on screen before the tap.
 */
package com.ralvevel.hk;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.fragment.community.CommunityScreensTest.find;
import static com.ralvevel.hk.fragment.community.CommunityScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevel.hk.controller.classify.ExchangeOfWorkDetailsActivity;
import com.ralvevel.hk.controller.classify.article.ArticleDetailActivity;
import com.ralvevel.hk.controller.community.CommunityActivity;
import com.ralvevel.hk.controller.community.DynamicDetailActivity;
import com.ralvevel.hk.controller.community.TopicDetailActivity;
import com.ralvevel.hk.controller.trainingcamp.ReceiveResultTrainingCamp;
import com.ralvevel.hk.controller.trainingcamp.ReceiveTrainingCamp;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.fragment.community.CommunityScreensTest;
import com.ralvevel.hk.stubserver.StubServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The 分享 of the pages whose item the stand-in answers for: each shares its own item's title and link (seed user 10001, an item added to the state). */
@RunWith(RobolectricTestRunner.class)
public class PageSharesTest {

    /**
     * A new server is started for each test and stopped after it; the pages load the collections
     * of its state().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /** Runs a tap on a page's 分享, picks the share panel it opens at its first channel (QQ), and returns the link shared. */
    public static UMWeb shared(Runnable tapShare) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Cleared so that get(0) below is the share made by this tap alone.
        ShareAction.SHARED.clear();
        // Remembering the previous latest dialog lets the assertion tell a newly opened panel from
        // one left by an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        tapShare.run();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("no share panel", panel != null && panel != before && panel.isShowing());
        RecyclerView channels = panel.findViewById(R.id.recyclerview);
        // The channel list is measured and laid out by hand so it creates its child views;
        // otherwise getChildAt(0) would be null.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 300);
        channels.getChildAt(0).performClick();
        // Runs what the click posted to the main thread before SHARED is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Throws if nothing was shared or if the shared media is not a UMWeb link.
        return (UMWeb) ShareAction.SHARED.get(0).media;
    }

    private void assertShares(String title, String path, UMWeb link) {
        assertEquals(title, link.title);
        // For the post, the expected url is the server host followed by "/dynamic/990".
        assertEquals(server.getHost() + path, link.url);
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) throws Exception {
        T opened = Await.openLaidOut(page, intent.setClass(RuntimeEnvironment.getApplication(), page));
        // Waits until the requests sent while opening have been answered and delivered.
        Await.settle();
        return opened;
    }

    private void add(String collection, String json) {
        // JsonParser.parseString is lenient, so the unquoted keys and single quotes in the seeds
        // parse.
        server.state().list(collection).add(JsonParser.parseString(json));
    }

    private void addPost() {
        // Subject 33 gives the topic test both its title "#字体设计#" and its path "/subject/33".
        add("community_subjects", "{id:'33',name:'字体设计'}");
        add("dynamics", "{id:'990',uid:'20002',username:'插画阿青',avatar:'/img/avatar-20002.png',contentType:0,subject_id:'33',"
                + "content:'标题字体怎么选',images:['/img/dynamic-990.png'],created_at:'2026-12-05 10:00',likes:[],replies:[]}");
    }

    @Test
    public void aPostSharesItselfFromTheFeedRowThePostsHeaderAndItsMenu() throws Exception {
        addPost();
        View feed = open(CommunityActivity.class, new Intent()).getWindow().getDecorView();
        // Waits until the feed shows the post before looking up its row to tap.
        until(() -> find(feed, "标题字体怎么选") != null);
        assertShares("标题字体怎么选", "/dynamic/990", shared(() -> row(find(feed, "标题字体怎么选"), R.id.mShareRoot).findViewById(R.id.mShareRoot).performClick()));

        // The detail page is opened directly with the post's id, so it does not depend on the
        // feed.
        DynamicDetailActivity detail = open(DynamicDetailActivity.class, new Intent().putExtra("topic_id", "990").putExtra("connect_type", "1"));
        until(() -> find(detail.getWindow().getDecorView(), "标题字体怎么选") != null);
        assertShares("标题字体怎么选", "/dynamic/990", shared(() -> row(find(detail.getWindow().getDecorView(), "标题字体怎么选"), R.id.mShareRoot).findViewById(R.id.mShareRoot).performClick()));
        // A third share from the detail page's menu must give the same link as its header.
        assertShares("标题字体怎么选", "/dynamic/990", shared(() -> CommunityScreensTest.menu(detail, "分享")));
    }

    @Test
    public void aTopicPageSharesItsTopic() throws Exception {
        addPost();
        CommunityActivity feed = open(CommunityActivity.class, new Intent());
        until(() -> find(feed.getWindow().getDecorView(), "标题字体怎么选") != null);
        // Tapping the topic label starts the topic page, and getNextStartedActivity below hands
        // over that intent.
        row(find(feed.getWindow().getDecorView(), "标题字体怎么选"), R.id.mTopicLabel).findViewById(R.id.mTopicLabel).performClick();
        TopicDetailActivity topic = open(TopicDetailActivity.class, shadowOf(feed).getNextStartedActivity());
        assertShares("#字体设计#", "/subject/33", shared(() -> topic.findViewById(R.id.mShareImage).performClick()));
    }

    @Test
    public void anArticleSharesItsPage() throws Exception {
        add("articles", "{id:'803',title:'字体搭配三原则',cover:'/img/article-803.png',teacher_id:'501',tag:'1',content:'衬线配无衬线，字重拉开。'}");
        ArticleDetailActivity article = open(ArticleDetailActivity.class, new Intent().putExtra("art_id", "803"));
        assertShares("字体搭配三原则", "/article/803.html", shared(() -> article.findViewById(R.id.mShareBtn).performClick()));
    }

    @Test
    public void aWorkSharesItself() throws Exception {
        // deepCopy leaves work 602 unchanged, so the new work 603 differs only in its id and
        // title.
        JsonObject work = server.state().find("works", "task_id", "602").deepCopy();
        work.addProperty("task_id", "603");
        work.addProperty("title", "字体海报");
        server.state().list("works").add(work);
        ExchangeOfWorkDetailsActivity detail = open(ExchangeOfWorkDetailsActivity.class, new Intent().putExtra("work_id", "603"));
        assertShares("字体海报", "/works/603", shared(() -> detail.findViewById(R.id.mToolbarRightImage).performClick()));
    }

    @Test
    public void aLivePageSharesItsLive() throws Exception {
        // As with works, a copy of live 701 gets a new id and title, so only those two fields are
        // checked.
        JsonObject live = server.state().find("lives", "live_course_id", "701").deepCopy();
        live.addProperty("live_course_id", "704");
        live.addProperty("title", "标题字设计直播");
        server.state().list("lives").add(live);
        ReplayActivity page = open(ReplayActivity.class, new Intent().putExtra("live_id", "704"));
        assertShares("标题字设计直播", "/live/704", shared(() -> page.findViewById(R.id.mHandleShareIcon).performClick()));
    }

    @Test
    public void aTeachersHomeSharesTheTeacher() throws Exception {
        add("teachers", "{teacher_id:'503',name:'陈老师',avator:'/img/teacher-503.png',content:'字体设计讲师',follow:'10'}");
        TeacherHomePageActivity page = open(TeacherHomePageActivity.class, new Intent().putExtra("teacher_id", "503"));
        assertShares("陈老师", "/teacher/503", shared(() -> page.findViewById(R.id.mShareBtn).performClick()));
    }

    @Test
    public void aClaimedFreeCampIsSharedToWeChatAfterSavingItsCode() throws Exception {
        add("free_trainings", "{id:'t3',name:'7天字体设计入门营',img:'/img/camp-3.png',start:'2027-01-18',teacher_qrcode:'/img/qr-t3.png'}");
        ReceiveTrainingCamp claim = open(ReceiveTrainingCamp.class, new Intent());
        RecyclerView list = claim.findViewById(R.id.mRecyclerView);
        // The test counts on three camps, the added one being the third row at position 2.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mGet).performClick();
        // The claim page finishes after the claim, and the result page is opened from the intent
        // it started.
        until(claim::isFinishing);
        ReceiveResultTrainingCamp result = open(ReceiveResultTrainingCamp.class, shadowOf(claim).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShareAction.SHARED.clear();
        result.findViewById(R.id.mSaveQRCode).performClick(); // 保存二维码 saves the code, then shares the camp to WeChat
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one share must come from the save, and it must be the camp's link.
        assertEquals(1, ShareAction.SHARED.size());
        assertShares("7天字体设计入门营", "/free-training/t3", (UMWeb) ShareAction.SHARED.get(0).media);
    }
}
