/*
 * Robolectric tests that open the Mine-area screens (settings, message center, reply lists,
 * teacher and user pages, the avatar editor, the comment editor and some hosted fragments) against
 * a local stub server, logged in as seed user 10001. setUp starts the server, logs the user in
 * through the stub's state and puts the token and user id on MyApplication before any activity is
 * built. Each test then builds screens with open, follows the activities they start with follow,
 * acts on views, and checks both the views and the records in server.state(). Several tests edit
 * stub records before opening a screen so that the screen loads the case being tested.
 */
package com.ralvevel.hk.controller.user;

import static com.ralvevel.hk.Await.settle;
import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.playerbase.VideoPlayerJobsTest.addCourse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.config.EnvironmentConfigActivity;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.controller.login.MoblieLoginActivity;
import com.ralvevel.hk.controller.user.setting.AboutHukeActivity;
import com.ralvevel.hk.controller.user.setting.HeaderEditActivity;
import com.ralvevel.hk.controller.video.CenterMessageCommentReplyActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.EvaluationActivity;
import com.ralvevel.hk.fragment.PlayLisetFragment;
import com.ralvevel.hk.fragment.teacher.TeacherPgcFragment;
import com.ralvevel.hk.fragment.user.ReplyCommentsFragement;
import com.ralvevel.hk.fragment.video.CommentFatherFragment;
import com.ralvevel.hk.fragment.video.VideoEvaluationFragment;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.QiniuUploader;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.yalantis.ucrop.UCropActivity;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The Mine screens opened the way the Mine tab and their callers open them, logged in as seed user 10001. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Stub server for the current test; the retry tests stop it and assign a fresh one, so
     * tearDown always stops whichever instance the field holds last.
     */
    private StubServer server;
    /**
     * Access token the stub issued for user 10001, copied into MyApplication so that requests from
     * the screens carry it.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // a new process builds its Qiniu uploader for this run's host
        ReflectionHelpers.setStaticField(QiniuUploader.class, "instance", null);
        // The seed user record is looked up by its string id; the login answer is a JSON object
        // whose access_token field gives the token.
        JsonObject user = server.state().find("users", "id", "10001");
        token = server.state().login(user).get("access_token").getAsString();
        // Token and user id are both set here, before any test builds an activity, so every screen
        // reads the app as logged in from its first lifecycle call.
        MyApplication.getInstance().setToken(token);
        MyApplication.getInstance().setUserId("10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /**
     * Robolectric's setup() drives the activity through create, start, resume and visible. A null
     * intent becomes a plain explicit intent for the class; a given intent is passed through
     * unchanged so its extras reach the activity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so a second follow on the
     * same activity sees the next start, not this one. The caller must make sure an activity was
     * started first, otherwise next is null.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks the class before building it, so a wrong target fails as an assertion rather than
        // as a crash somewhere inside the wrong screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds the new screen from the very intent that was started, so it gets the same extras
        // the real caller sent.
        return open(type, next);
    }

    /** Row 0 of the message center's tab at index (0 评论, 1 点赞), once the tab shows it. */
    private static View messageRow(MessageCenterActivity center, int index) throws InterruptedException {
        // The pager fills its adapter asynchronously; three pages means the message tabs have
        // loaded, and only then is it safe to select an index.
        ViewPager pager = center.findViewById(R.id.mViewPager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(index);
        // Asks the adapter for the fragment at this index so the test can reach its view; the view
        // exists only after the fragment is attached.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        until(() -> tab.getView() != null);
        // MyPullRecyclerView wraps the real RecyclerView, which is where view holders and adapter
        // positions live.
        RecyclerView list = ((MyPullRecyclerView) tab.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // A holder at position 0 exists only once the list has data and has been laid out, so this
        // condition covers both the load and the layout.
        until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void assertShown(View view, String text) {
        // The view must be a TextView; the text is compared as a plain string.
        assertEquals(text, ((TextView) view).getText().toString());
        // isShown alone is true for an unlaid view with zero size; the width and height checks
        // also require that layout gave it room on screen.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** A tap on the message row opens lesson 9001's page. */
    private static void assertOpensTheLesson(Activity center, View row) {
        // The tap must start DetailPlayActivity carrying a serializable BaseVideoBean under "bean"
        // whose video id is 9001.
        row.performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(DetailPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", ((BaseVideoBean) next.getSerializableExtra("bean")).getVideo_id());
    }

    private static void confirmLatestDialog() {
        // Clicks the confirm button of the dialog most recently shown, so it must run right after
        // the tap that opens the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void settingsClearTheCacheThenLogOutEverywhere() throws Exception {
        // A null intent opens settings the way a plain launch would; the logout label reads as the
        // logout action only while logged in.
        SettingActivity settings = open(SettingActivity.class, null);
        TextView cacheSize = settings.findViewById(R.id.mCacheSize);
        TextView logout = settings.findViewById(R.id.mOutLoginBtn);
        assertEquals("退出登录", logout.getText().toString());

        // Clearing the cache asks for confirmation first; the clear runs only after
        // confirmLatestDialog.
        settings.findViewById(R.id.mClearCache).performClick();
        confirmLatestDialog();
        // Runs the main looper's tasks due within 1600 ms, so a delayed result of the clear is
        // posted before the cache size label is read.
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("", cacheSize.getText().toString());

        // Logging out also asks for confirmation; after it the app state and the button label both
        // flip to the logged-out form.
        logout.performClick();
        confirmLatestDialog();
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertEquals("登录", logout.getText().toString());
        // The logged-out settings screen starts LoginActivity, which is expected to finish itself
        // at once and pass on to MoblieLoginActivity.
        LoginActivity login = follow(settings, LoginActivity.class);
        assertTrue(login.isFinishing()); // no empty page: it hands on to the full login
        assertEquals(MoblieLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutPageFromSettingsOpensTheHostSettingInDebugBuilds() throws Exception {
        SettingActivity settings = open(SettingActivity.class, null);
        // The about button must start AboutHukeActivity; follow checks this and builds it.
        settings.findViewById(R.id.aboutHukeBt).performClick();
        AboutHukeActivity about = follow(settings, AboutHukeActivity.class);
        about.findViewById(R.id.hukeImage).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        // The logo tap opens the environment screen only in debug mode; in other builds nothing at
        // all is started, so next is null.
        if (MyApplication.getInstance().isDebugMode()) {
            assertEquals(EnvironmentConfigActivity.class.getName(), next.getComponent().getClassName());
        } else {
            assertNull(next);
        }
    }

    @Test
    public void messageCenterTabsCarryTheUnreadBadges() throws Exception {
        MessageCenterActivity center = open(MessageCenterActivity.class, null);
        SlidingTabLayout tabs = center.findViewById(R.id.mSlidingTabLayout);
        // The tab strip gets its three tabs once the unread counts have loaded; the badges are
        // read only after that.
        until(() -> tabs.getTabCount() == 3);
        // Badge counts come from the stub's seed messages: four unread on tab 0 and one on tab 1.
        assertEquals(View.VISIBLE, tabs.getMsgView(0).getVisibility());
        assertEquals("4", tabs.getMsgView(0).getText().toString());
        assertEquals("1", tabs.getMsgView(1).getText().toString());
        ViewPager pager = center.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void aMessageSendersAvatarOpensTheirUserPage() throws Exception {
        // Seed message 4 is made to come from user 10001, so its avatar must open that user's
        // page.
        server.state().find("messages", "id", "4").addProperty("from_uid", 10001);
        MessageCenterActivity center = open(MessageCenterActivity.class, null);
        ViewPager pager = center.findViewById(R.id.mViewPager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        until(() -> tab.getView() != null);
        RecyclerView list = ((MyPullRecyclerView) tab.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mAvatar).performClick();
        // peekNextStartedActivity leaves the intent on the queue, so follow can still take it off
        // and check it.
        until(() -> shadowOf(center).peekNextStartedActivity() != null);
        // The user page receives the sender's id as the string extra user_id.
        assertEquals("10001", follow(center, UserHomePageActivity.class).getIntent().getStringExtra("user_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the lesson page leaves its comment rows room on a phone-sized screen
    public void aLikeAndAReplyOnALessonCommentReachItsAuthorsMessageCenterAndOpenTheLesson() throws Exception {
        // The author needs an account in the stub so the test can later sign in as them and read
        // their message center.
        JsonObject author = server.state().addUser("学员10002", "13800000002", "/img/avatar-10002.png");
        author.addProperty("id", 10002); // wrote seed comment 1 on lesson 9001 (a new user's id follows the seed's 20002)
        BaseVideoBean lesson = new BaseVideoBean();
        lesson.setVideo_id("9001");
        // DetailPlayActivity hands straight on to BaseVideoActivity; follow checks that hand-off
        // and builds the real lesson page with the same bean.
        BaseVideoActivity page = follow(open(DetailPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class).putExtra("bean", lesson)), BaseVideoActivity.class);
        ViewPager tabs = page.findViewById(R.id.mDetailVideoViewPager);
        // The lesson page's tabs load asynchronously; more than one page means the comment tab
        // exists.
        until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 1);
        // The last tab is selected so its VideoEvaluationFragment creates its view.
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        // One-element array, because the lambda below may only capture effectively final locals
        // but has to hand back the comment button it finds.
        View[] row = new View[1];
        // Stores the comment button as a side effect when a created VideoEvaluationFragment has
        // one, so the wait ends exactly when the row can be tapped.
        until(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoEvaluationFragment && f.getView() != null
                && (row[0] = f.getView().findViewById(R.id.mCommentBtn)) != null));
        ((View) row[0].getParent()).findViewById(R.id.mCommentLickBtn).performClick();
        // Tapping the comment button opens the reply screen for that comment.
        row[0].performClick();
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        CenterMessageCommentReplyActivity reply = follow(page, CenterMessageCommentReplyActivity.class);
        ((EditText) reply.findViewById(R.id.mCommentReplyEditText)).setText("我也这么觉得");
        // The toolbar's right label sends the reply; the reply screen finishes once the server has
        // accepted it.
        reply.findViewById(R.id.mToolbarRightLabel).performClick();
        until(reply::isFinishing);

        // Switches the session to the comment's author, whose message center must now list the
        // reply (tab 0) and the like (tab 1).
        TestLogin.signIn(server, author);
        MessageCenterActivity center = open(MessageCenterActivity.class, null);
        View replied = messageRow(center, 0);
        assertShown(replied.findViewById(R.id.mContent), "我也这么觉得");
        assertOpensTheLesson(center, replied);
        View liked = messageRow(center, 1);
        // The like row shows the liked comment's own text, and both rows open lesson 9001.
        assertShown(liked.findViewById(R.id.mContent), "蒙版这一节讲得很透");
        assertOpensTheLesson(center, liked);
        // 评论/回复 reads the reply's time, not the day's 00:00
        ReplyCommentsActivity replies = open(ReplyCommentsActivity.class, null);
        // The first fragment in the reply screen's manager is the video tab.
        Fragment videoTab = replies.getSupportFragmentManager().getFragments().get(0);
        until(() -> videoTab.getView() != null);
        RecyclerView list = ((MyPullRecyclerView) videoTab.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        String time = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mMessageTime)).getText().toString();
        // The minute-precision format matches the row's time text. The row may show either the
        // current minute or the one before it, because the reply can be sent just before a minute
        // boundary: a reply sent at 10:59:59 and read at 11:00:00 shows 10:59, which matches the
        // minus-60000 ms branch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        assertTrue(time, time.equals(format.format(new Date())) || time.equals(format.format(new Date(System.currentTimeMillis() - 60000))));
    }

    @Test
    public void followsShowAsFollowRowsAndATeacherFollowedOnTheTeacherPageReadsFollowed() throws Exception {
        // The teacher needs a login of their own so the test can read their message center after
        // being followed.
        JsonObject teacher = server.state().addUser("林老师", "13800000501", "/img/teacher-501.png");
        teacher.addProperty("teacher_id", "501"); // teacher 501's own account
        TeacherHomePageActivity page = open(TeacherHomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeacherHomePageActivity.class).putExtra("teacher_id", "501"));
        TextView fans = page.findViewById(R.id.mTeacherFansCounts);
        // The stub's seed gives teacher 501 128 fans; following raises the shown count by one, to
        // 129.
        until(() -> "粉丝 128".equals(fans.getText().toString()));
        page.findViewById(R.id.mTeacherAttentionLin).performClick();
        until(() -> "粉丝 129".equals(fans.getText().toString()));

        // The new follow must reach the teacher's follow tab (index 1) with the follow-back label
        // still in its not-yet-followed form.
        TestLogin.signIn(server, teacher);
        View followed = messageRow(open(MessageCenterActivity.class, null), 1);
        assertShown(followed.findViewById(R.id.mContent), "关注了你");
        TextView followBack = followed.findViewById(R.id.mFollow);
        assertShown(followBack, "关注");
        // Following back changes the row's label in place once the server answers.
        followBack.performClick();
        until(() -> "已关注".contentEquals(followBack.getText()));

        // Back as user 10001, the same row must read as followed, since the teacher now follows
        // this user too.
        TestLogin.signIn(server, "10001");
        assertShown(messageRow(open(MessageCenterActivity.class, null), 1).findViewById(R.id.mFollow), "已关注");
    }

    @Test
    public void commentMessagesOpenTheReplyScreenOfTheComment() throws Exception {
        // Seed comment 1 is made this user's own, and one unread reply is added to it; the test
        // keeps a reference to the stored reply object.
        JsonObject mine = server.state().find("video_comments", "id", "1");
        mine.addProperty("uid", 10001);
        JsonObject reply = new JsonObject();
        reply.addProperty("username", "学员10002");
        reply.addProperty("content", "同问");
        mine.getAsJsonArray("reply_list").add(reply);
        // comment_num tells the screen how many unread replies to badge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyCommentsActivity.class).putExtra("comment_num", 1);
        ReplyCommentsActivity replies = open(ReplyCommentsActivity.class, intent);
        Fragment tab = replies.getSupportFragmentManager().getFragments().get(0);
        until(() -> tab.getView() != null);
        RecyclerView list = ((MyPullRecyclerView) tab.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the row's item opens the reply screen, which must get the reply's text as the
        // content extra.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mItem).performClick();
        until(() -> shadowOf(replies).peekNextStartedActivity() != null);
        CenterMessageCommentReplyActivity screen = follow(replies, CenterMessageCommentReplyActivity.class);
        assertEquals("同问", screen.getIntent().getStringExtra("content"));
        // The stub marks the reply read on the very object the test holds, so the check watches
        // its is_read field.
        until(() -> reply.has("is_read") && reply.get("is_read").getAsInt() == 1);
        // the read reply takes the comment tab's unread badge down to none
        SlidingTabLayout tabs = replies.findViewById(R.id.tab_layout);
        until(() -> tabs.getMsgView(0).getVisibility() == View.GONE);
    }

    @Test
    public void markingAllRepliesReadAfterLoadMoreShowsTheFirstPageOnce() throws Exception {
        // Twelve unread replies on the user's own comment: with a page of 10 the first load shows
        // 10 and a load-more adds the remaining 2.
        JsonObject mine = server.state().find("video_comments", "id", "1");
        mine.addProperty("uid", 10001);
        for (int i = 1; i <= 12; i++) {
            JsonObject reply = new JsonObject();
            reply.addProperty("username", "学员10002");
            reply.addProperty("content", "回复" + i);
            mine.getAsJsonArray("reply_list").add(reply);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyCommentsActivity.class).putExtra("comment_num", 12);
        ReplyCommentsActivity replies = open(ReplyCommentsActivity.class, intent);
        // The first fragment is cast to ReplyCommentsFragement so the test can call its onPull
        // directly.
        ReplyCommentsFragement tab = (ReplyCommentsFragement) replies.getSupportFragmentManager().getFragments().get(0);
        until(() -> tab.getView() != null);
        RecyclerView list = ((MyPullRecyclerView) tab.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        tab.onPull(1); // the list's load-more at its end: the last two replies
        until(() -> list.getAdapter().getItemCount() == 12);
        // The toolbar's right label asks for confirmation in a dialog whose positive button marks
        // every reply read.
        replies.findViewById(R.id.mToolbarRightLabel).performClick(); // 一键已读
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The first stored reply gains an is_read field once the server has handled the request;
        // settle then lets the list's reload finish.
        until(() -> mine.getAsJsonArray("reply_list").get(0).getAsJsonObject().has("is_read"));
        com.ralvevel.hk.Await.settle();
        // the list reloads from the newest reply, each row once
        assertEquals(10, list.getAdapter().getItemCount());
        assertShown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mMessageContent), "回复12");
    }

    @Test
    public void teacherPageFollowsAndShowsItsTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherHomePageActivity.class).putExtra("teacher_id", "501");
        TeacherHomePageActivity page = open(TeacherHomePageActivity.class, intent);
        TextView fans = page.findViewById(R.id.mTeacherFansCounts);
        // The fan count starts from the stub seed's 128, and following raises it to 129.
        until(() -> "粉丝 128".equals(fans.getText().toString()));
        page.findViewById(R.id.mTeacherAttentionLin).performClick();
        until(() -> "粉丝 129".equals(fans.getText().toString()));
        // Following also relabels the button and leaves one record in the stub's teacher_follows
        // list.
        assertEquals("已关注", ((TextView) page.findViewById(R.id.mTeacherAttentionLable)).getText().toString());
        assertEquals(1, server.state().list("teacher_follows").size());
        ViewPager pager = page.findViewById(R.id.mViewPager);
        // The teacher page has four tabs; tab 1's title is checked by text.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("短视频", pager.getAdapter().getPageTitle(1).toString());
        // the course tab's rows name the course's software and its viewers
        RecyclerView courses = ((MyPullRecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
        assertEquals("软件：Photoshop", ((TextView) com.ralvevel.hk.controller.classify.ClassifyTestSupport.row(courses, 0).findViewById(R.id.mSoftwareLable)).getText().toString());
        assertEquals("2310人观看", ((TextView) com.ralvevel.hk.controller.classify.ClassifyTestSupport.row(courses, 0).findViewById(R.id.numPeople)).getText().toString());
        // Selecting tab 1 makes the pager create the short-video fragment; two rows come from the
        // stub seed.
        pager.setCurrentItem(1);
        Fragment shorts = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        until(() -> shorts.getView() != null && ((MyPullRecyclerView) shorts.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView().getAdapter() != null
                && ((MyPullRecyclerView) shorts.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView().getAdapter().getItemCount() == 2);
        pager.setCurrentItem(2); // the teacher's articles
        // The article tab is fetched the same way and also expects two seed rows.
        Fragment articles = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        until(() -> articles.getView() != null && ((MyPullRecyclerView) articles.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView().getAdapter() != null
                && ((MyPullRecyclerView) articles.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView().getAdapter().getItemCount() == 2);
    }

    @Test
    public void ownUserPageShowsItsTabsAndOpensTheAvatarAndTheProfileEditor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class).putExtra("user_id", "10001");
        UserHomePageActivity page = open(UserHomePageActivity.class, intent);
        ViewPager pager = page.findViewById(R.id.view_pager);
        // At least three tabs; the second-to-last tab's title is checked, so the test does not
        // depend on how many tabs come before it.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3);
        assertEquals("收藏教程", pager.getAdapter().getPageTitle(pager.getAdapter().getCount() - 2).toString());
        // Tapping the avatar opens the full-size avatar screen, which must stay open rather than
        // finish at once.
        page.findViewById(R.id.mTeacherImage).performClick();
        assertFalse(follow(page, UserHeadPortraitoActivity.class).isFinishing());
        // On the user's own page the edit button opens the profile editor.
        page.findViewById(R.id.mEditBtn).performClick();
        HeaderEditActivity editor = follow(page, HeaderEditActivity.class);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void userPageListsTheWorksTheUserPostedFirst() throws Exception {
        // Gives seed work 601 to user 10001 so that it fills the first row of the works tab.
        server.state().find("works", "task_id", "601").addProperty("uid", "10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class).putExtra("user_id", "10001");
        UserHomePageActivity page = open(UserHomePageActivity.class, intent);
        ViewPager pager = page.findViewById(R.id.view_pager);
        // Four tabs with works first; tapping row 0 must start a screen with work_id 601.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("作品", pager.getAdapter().getPageTitle(0).toString());
        Fragment works = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        until(() -> works.getView() != null);
        RecyclerView list = ((MyPullRecyclerView) works.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("601", shadowOf(page).getNextStartedActivity().getStringExtra("work_id"));
    }

    @Test
    public void headerEditRowLabelsTakeTheLargerSystemFontOnce() throws Exception {
        // With font scale 1.3, a size scaled a second time would come out 1.3 times the dimension,
        // far beyond the 1-pixel tolerance checked below.
        RuntimeEnvironment.setFontScale(1.3f); // the phone's text size set to large
        HeaderEditActivity editor = open(HeaderEditActivity.class, null);
        TextView label = editor.findViewById(R.id.mNameLinBtn).findViewById(R.id.mLeftLable);
        assertTrue(label.isShown());
        assertEquals(editor.getResources().getDimension(R.dimen.text_size_15), label.getTextSize(), 1f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // ucrop decodes, transforms and crops real pixels
    public void pickedAvatarIsCroppedUploadedThenSetOnTheUser() throws Exception {
        // Both storage permissions are granted up front, so the album pick goes on without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HeaderEditActivity editor = open(HeaderEditActivity.class, null);
        // A 120x160 PNG in the cache directory stands for the photo chosen in the gallery.
        File png = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.mHeaderLinBtn).performClick();
        // The header row opens a popup window; its album entry starts the picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_source_album).performClick();
        // the system picker answers with the picked file
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The picked file must lead to a second request, which resolves to UCropActivity.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.resolveActivityInfo(editor.getPackageManager(), 0).name);
        UCropActivity cropper = open(UCropActivity.class, crop);
        // the crop screen's toolbar offers its done action once the picture is loaded
        android.view.Menu menu = ((Toolbar) cropper.findViewById(R.id.toolbar)).getMenu();
        until(() -> menu.findItem(R.id.menu_crop) != null && menu.findItem(R.id.menu_crop).isVisible());
        // Runs the crop action as if the menu item were tapped; the cropper finishes once the
        // output is written.
        menu.performIdentifierAction(R.id.menu_crop, 0);
        until(cropper::isFinishing);
        // The cropper's result code and intent are handed back under the crop request's intent,
        // the way the system returns them to the editor.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        JsonObject user = server.state().find("users", "id", "10001");
        // The first upload to the stub is stored as /img/upload-1.png and then set as the user's
        // avatar.
        until(() -> "/img/upload-1.png".equals(user.get("avator").getAsString()));
        assertEquals(1, server.state().list("uploads").size());
        // The saved preference is checked with endsWith because the stored value may carry a host
        // prefix in front of the path.
        until(() -> String.valueOf(PreferenceHelper.getInstance(editor).getString("avator")).endsWith("/img/upload-1.png")); // saved on the answer
        // The crop output file and the image served at the saved avatar URL are both decoded, so
        // their sizes can be compared.
        java.awt.image.BufferedImage cropped = javax.imageio.ImageIO.read(new File(com.yalantis.ucrop.UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath()));
        java.awt.image.BufferedImage served = javax.imageio.ImageIO.read(new java.net.URL(PreferenceHelper.getInstance(editor).getString("avator")));
        assertEquals(cropped.getWidth() + "x" + cropped.getHeight(), served.getWidth() + "x" + served.getHeight()); // the picture sent, not a 64x64 placeholder
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // ucrop decodes the photo
    public void aPhotoTakenWithTheCameraOpensInTheCropScreen() throws Exception {
        // Only the camera permission is granted here, since this path writes through the camera's
        // output URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HeaderEditActivity editor = open(HeaderEditActivity.class, null);
        editor.findViewById(R.id.mHeaderLinBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_source_camera).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        // the camera writes its photo where it is told to, then answers OK
        try (OutputStream out = editor.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera answers OK with no data intent, so the editor has to read from the URI it
        // supplied.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        // The next request must open the crop screen, and the crop action appears only once the
        // photo has been decoded.
        UCropActivity cropper = open(UCropActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent);
        Menu menu = ((Toolbar) cropper.findViewById(R.id.toolbar)).getMenu();
        until(() -> menu.findItem(R.id.menu_crop) != null && menu.findItem(R.id.menu_crop).isVisible()); // the photo loaded
        assertFalse(cropper.isFinishing());
    }

    /** Writes a 96x96 picture of noise (so it stays above the 10KB floor) and picks it from the gallery. */
    private static void pickPicture(EvaluationActivity activity, String name, Random random) throws Exception {
        // The file name must be unique per call, since the comment test picks several pictures.
        File png = new File(activity.getCacheDir(), name);
        Bitmap noise = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 96 * 96; i++) {
            // i % 96 gives the column and i / 96 the row. OR-ing with 0xff000000 sets the alpha
            // byte, so each pixel is an opaque random colour. 9216 such pixels hardly compress,
            // which keeps the PNG well above 10KB.
            noise.setPixel(i % 96, i / 96, random.nextInt() | 0xff000000);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onAddClicked starts the gallery request; the test answers it straight away with the file
        // URI.
        activity.onAddClicked();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void videoCommentUploadsItsPictureThenStoresItsKey() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class).putExtra("video_id", "9001");
        EvaluationActivity activity = open(EvaluationActivity.class, intent);
        pickPicture(activity, "work.png", new Random(1));
        // Rating, difficulty and text are filled in so the comment passes the screen's own checks
        // before sending.
        activity.onRatingChanged(5f);
        ((RadioGroup) activity.findViewById(R.id.mEvaluateDifficultyRadioGroup)).getChildAt(0).performClick();
        ((EditText) activity.findViewById(R.id.mEvaluateEditText)).setText("作业已上传，请老师点评");
        // picList is expected to hold one entry more than the pictures picked: 2 after one pick.
        until(() -> ((java.util.List<?>) ReflectionHelpers.getField(activity, "picList")).size() == 2);
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        until(activity::isFinishing);
        // The new comment is the stub's id 2, and its pic must be the key of the only upload.
        JsonObject comment = server.state().find("video_comments", "id", "2");
        assertEquals(server.state().list("uploads").get(0).getAsJsonObject().get("key").getAsString(), comment.get("pic").getAsString());
    }

    @Test
    public void videoCommentRefusedThenSentAgainIsStoredOnceWithTheNewPictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class).putExtra("video_id", "9001");
        EvaluationActivity activity = open(EvaluationActivity.class, intent);
        Random random = new Random(1);
        // Each pick is waited for before the next, so picList grows to 2 and then 3 for the two
        // pictures.
        for (int p = 0; p < 2; p++) {
            pickPicture(activity, "work" + p + ".png", random);
            final int added = p + 2;
            until(() -> ((java.util.List<?>) ReflectionHelpers.getField(activity, "picList")).size() == added);
        }
        activity.onRatingChanged(5f);
        ((RadioGroup) activity.findViewById(R.id.mEvaluateDifficultyRadioGroup)).getChildAt(0).performClick();
        EditText text = activity.findViewById(R.id.mEvaluateEditText);
        text.setText("     "); // five blanks: the server refuses an empty comment
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        // Both pictures are uploaded before the empty text is sent and refused.
        until(() -> server.state().list("uploads").size() == 2);
        com.ralvevel.hk.Await.settle();
        assertNull(server.state().find("video_comments", "id", "2"));
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the refusal closes the loading dialog
        assertEquals("请输入评论内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // and shows the server's message
        // The second send must upload the pictures again: 2 more uploads, 4 in total.
        text.setText("作业已上传，请老师点评");
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        until(activity::isFinishing);
        com.ralvevel.hk.Await.settle();
        // Only one comment is stored: id 2 exists and id 3 does not.
        assertNull(server.state().find("video_comments", "id", "3"));
        assertEquals(4, server.state().list("uploads").size());
        String pic = server.state().find("video_comments", "id", "2").get("pic").getAsString();
        // The backslash escapes | so split treats it literally and not as regex alternation; two
        // pictures give two keys.
        assertEquals(pic, 2, pic.split("\\|").length); // one key per picture
    }

    @Test
    public void hostlessCommentAndTeacherCourseFragmentsOpen() throws Exception {
        // Each fragment is placed in its own new host activity.
        hosted(CommentFatherFragment.newInstance("9001"));
        hosted(TeacherPgcFragment.newInstance("501", 0));
    }

    /** The fragment put in a MessageReplyActivity, the host of the fragments no screen shows. */
    private static <T extends Fragment> T hosted(T fragment) throws InterruptedException {
        // Replaces the host's content view with the fragment; commitNow attaches it at once
        // instead of on a later pass.
        open(MessageReplyActivity.class, null).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        until(() -> fragment.getView() != null);
        return fragment;
    }

    @Test
    public void theVideoListShowsTheRetryViewWhenItsFirstLoadFails() throws Exception {
        // The server is stopped before the fragment exists, so its first load fails and shows the
        // error view.
        server.stop();
        PlayLisetFragment videos = hosted(new PlayLisetFragment());
        View loading = videos.getView().findViewById(R.id.mLoadingView);
        until(() -> loading.findViewById(R.id.error).isShown() && loading.findViewById(R.id.error).getHeight() > 0);
        // A new server goes into the field so tearDown stops this one; the session is signed in
        // again on it before the retry.
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
        // Tapping the loading view retries the load, which must fill the list with class 1's two
        // lessons.
        loading.performClick();
        RecyclerView list = ((MyPullRecyclerView) videos.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null); // class 1's two lessons
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTitleLable);
        assertTrue(title.getText().length() > 0 && title.isShown() && title.getWidth() > 0 && title.getHeight() > 0);
    }

    @Test
    public void theTeacherCourseListShowsTheRetryViewWhenItsFirstLoadFails() throws Exception {
        server.stop();
        TeacherPgcFragment courses = hosted(TeacherPgcFragment.newInstance("501", 0));
        View loading = courses.getView().findViewById(R.id.mLoadingView);
        until(() -> loading.findViewById(R.id.error).isShown() && loading.findViewById(R.id.error).getHeight() > 0);
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
        // The course is added to the new server before the retry, so the retried request can find
        // it.
        addCourse(server, "9101", "品牌设计实战", "4", ",course_data:{course_id:'601',price:'299',now_price:'199'}");
        loading.performClick();
        RecyclerView list = ((MyPullRecyclerView) courses.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertShown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleName), "品牌设计实战");
    }

    @Test
    public void theTeacherCourseListPagesThroughThePaidCourses() throws Exception {
        // Sixteen paid courses: a first page of 15 and one more on load-more.
        for (int i = 0; i < 16; i++) {
            addCourse(server, String.valueOf(9300 + i), "品牌设计实战" + i, "4", ",course_data:{course_id:'" + (700 + i) + "',price:'299',now_price:'199'}");
        }
        TeacherPgcFragment courses = hosted(TeacherPgcFragment.newInstance("501", 0));
        RecyclerView list = ((MyPullRecyclerView) courses.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15 && list.findViewHolderForAdapterPosition(0) != null);
        assertShown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleName), "品牌设计实战0");
        courses.onPull(1); // the list's load-more at its end: the 16th course
        until(() -> list.getAdapter().getItemCount() == 16);
        // Settling after the load-more confirms that the count stays at 16, with no second append.
        settle();
        assertEquals(16, list.getAdapter().getItemCount());
        // Scrolls to the last row, then runs the main looper so layout creates its view holder.
        list.scrollToPosition(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(list.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.titleName), "品牌设计实战15");
    }
}
