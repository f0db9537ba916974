/*
 * Drives the Mine-tab pages and their model calls against a local StubServer, with each test
 * logged in as seed user 10001. Setup starts the server and signs in, and teardown stops it. In
 * between, a test either opens real activities under Robolectric and clicks through them, or calls
 * a model class directly and waits for its callback. Results are checked in three places: the
 * widgets, the server's stored lists and records, and the user object returned at sign-in, which
 * tests also edit beforehand to put the account into a given check-in streak, balance or phone
 * state. The await and until helpers poll for asynchronous answers, and into and answer carry
 * callback results through one-slot arrays.
 */
package com.ralvevel.hk.controller.user;

import static com.ralvevel.hk.Await.answer;
import static com.ralvevel.hk.Await.await;
import static com.ralvevel.hk.Await.into;
import static com.ralvevel.hk.Await.settle;
import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.MessageCenterBean;
import com.ralvevel.hk.bean.MessageCenterListBean;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.bean.UserCommenBaen;
import com.ralvevel.hk.bean.UserHomePageBean;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.bean.SwitchConfigurationItemBean;
import com.ralvevel.hk.bean.VideoCommentHeaderBean;
import com.ralvevel.hk.bean.VideoEvaluationBean;
import com.ralvevel.hk.controller.user.setting.ChooseTimeActivity;
import com.ralvevel.hk.controller.user.setting.EditNickNameActivity;
import com.ralvevel.hk.controller.user.setting.MessagePushNotificationSettingActivity;
import com.ralvevel.hk.controller.user.setting.OccupationActivity;
import com.ralvevel.hk.controller.user.study.StudyCompleteActivity;
import com.ralvevel.hk.controller.video.CommentReplyActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.EvaluationActivity;
import com.ralvevel.hk.http.api.GoodsApi;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine-tab jobs against the stand-in server, logged in as the seed user 10001. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Rebuilt for every test by setUp, so no test sees another's stored comments, coins or
     * messages.
     */
    private StubServer server;
    /**
     * The server's record of the signed-in user. Tests write fields such as last_sign_date,
     * continue_num, gold or phone into it before opening a page, and read fields such as username,
     * job or phone back after a save.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, since every page below loads its data from this
        // server as soon as it is set up.
        server = TestLogin.start();
        user = TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp so the next test can start its own.
        TestLogin.stop(server);
    }

    @Test
    public void editNicknameRefusesTooShortThenSavesOnTheServer() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist when
        // findViewById is called.
        ActivityController<EditNickNameActivity> controller = Robolectric.buildActivity(EditNickNameActivity.class).setup();
        EditNickNameActivity activity = controller.get();
        EditText edit = activity.findViewById(R.id.mNickNameEditText);

        // This is three characters with the spaces, which lies inside the 2 to 8 range in the
        // toast. The refusal therefore shows the length is counted after trimming down to the
        // single letter.
        edit.setText(" a ");
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        // The refused save shows this toast right away, so no waiting is needed before the check.
        assertEquals("请输入2~8个字符~", ShadowToast.getTextOfLatestToast());

        edit.setText("新昵称");
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        // A successful save finishes the page only after the server has answered, so the test
        // polls for isFinishing.
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The new name must reach both the server's user record and the local preference under
        // user_name.
        assertEquals("新昵称", user.get("username").getAsString());
        assertEquals("新昵称", PreferenceHelper.getInstance(activity).getString("user_name"));
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        // Both the content and the contact fields are filled before the commit click, which is the
        // only step that sends them.
        RetroactionActivity activity = Robolectric.buildActivity(RetroactionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mRetroactionContentEdit)).setText("播放页的进度条拖动后会跳回开头，请修复一下");
        ((EditText) activity.findViewById(R.id.mRetroactionContactEdit)).setText("13800000001");
        activity.findViewById(R.id.mRetroactionCommitBtn).performClick();

        // The list is fetched before the request lands. The wait below relies on the server
        // appending to this same array.
        JsonArray feedback = server.state().list("feedback");
        await(() -> feedback.size() > 0 && activity.isFinishing());
        // Exactly one entry shows that the single commit click produced a single stored feedback.
        assertEquals(1, feedback.size());
        // The contact number is stored under the key qq on the server side.
        assertEquals("13800000001", feedback.get(0).getAsJsonObject().get("qq").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receivedLikesListedThenAllMarkedReadFromTheToolbar() throws Exception {
        // The seed data holds one like message for this user, so the list should settle at one
        // row.
        ReceivedLikesActivity activity = Robolectric.buildActivity(ReceivedLikesActivity.class).setup().get();
        MyPullRecyclerView list = activity.findViewById(R.id.mPullRecyclerView);
        // The adapter is attached only once the first page of data arrives, so the wait checks it
        // for null before counting.
        await(() -> list.getRecyclerView().getAdapter() != null && list.getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());

        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        // The toolbar action opens a confirm dialog, and only its positive button sends the
        // mark-read request.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The success toast is the signal that the server has answered, so the stored messages are
        // checked only after it.
        await(() -> "已成功设置已读~".equals(ShadowToast.getTextOfLatestToast()));
        // Every stored message, not just likes, is expected to have is_read set to 1 after the
        // toolbar action.
        for (JsonElement m : server.state().list("messages")) {
            assertEquals(1, m.getAsJsonObject().get("is_read").getAsInt());
        }
    }

    @Test
    public void videoCommentWithScoreAndDifficultyIsStoredAndTheDaysFirstEarnsThirtyCoins() throws Exception {
        // The check-in page is opened first and kept alive, so the test can watch its coin label
        // change after the evaluation.
        TextView gold = Robolectric.buildActivity(SignInActivity.class).setup().get().findViewById(R.id.mGoldLable);
        // Lets the page's own loading, including its check-in for the day, finish before the
        // starting balance is read.
        settle();
        int before = Integer.parseInt(gold.getText().toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class).putExtra("video_id", "9001");
        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        // With no rating chosen the submit is refused by a toast, and nothing is sent.
        assertEquals("还没有完成评价~", ShadowToast.getTextOfLatestToast());

        // Calls the rating listener directly with four stars, which the server later stores as
        // score 4.
        activity.onRatingChanged(4f);
        ((RadioGroup) activity.findViewById(R.id.mEvaluateDifficultyRadioGroup)).getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.mEvaluateEditText)).setText("讲解清楚，节奏合适");
        // A second click on the same toolbar label, now with rating, difficulty and text all set,
        // sends the comment.
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        await(activity::isFinishing);
        // The seed data already holds comment 1, so the new comment is looked up as id 2.
        JsonObject comment = server.state().find("video_comments", "id", "2");
        assertEquals(4, comment.get("score").getAsInt());
        // Clicking radio child 1, the second button, is stored as difficulty 2.
        assertEquals(2, comment.get("difficult").getAsInt());
        assertEquals("讲解清楚，节奏合适", comment.get("content").getAsString());

        assertEquals("评论成功！当日首次评价，恭喜获得30示例学堂币！", ShadowToast.getTextOfLatestToast());
        // The label must rise by exactly 30 over the value read before, for example from 5 to 35.
        // This needs the still-open check-in page to reload its balance.
        assertTrue(await(() -> gold.getText().toString().equals(String.valueOf(before + 30)))); // the open check-in page reloads
    }

    @Test
    public void checkInStripShowsEachDayAndItsCoins() throws Exception {
        // RootView holds one child per day of the seven-day check-in cycle.
        ViewGroup strip = Robolectric.buildActivity(SignInActivity.class).setup().get().findViewById(R.id.RootView);
        assertEquals(7, strip.getChildCount());
        // Expected coin figures for days 1 to 7 in order. The check-in tests below use index
        // continue_num for the day reached, for example +15 at index 3 for a streak going from 3
        // to 4.
        String[] figures = {"+5", "+10", "+15", "+15", "+20", "+20", "+20"}; // SignInActivity.dayRewardCoins
        for (int i = 0; i < 7; i++) {
            assertEquals("第" + (i + 1) + "天", ((TextView) strip.getChildAt(i).findViewById(R.id.mSignInItemDayTextView)).getText().toString());
            assertEquals(figures[i], ((TextView) strip.getChildAt(i).findViewById(R.id.mSignInItemContentTextView)).getText().toString());
        }
        // A one-element array so the polling lambda can record which day it found.
        View[] today = new View[1]; // the day the check-in reached paints its coins white over the current-day art
        // Polls because the white colour is applied only after the check-in answer arrives. The
        // loop keeps the last white day it sees.
        assertTrue(await(() -> {
            for (int i = 0; i < 7; i++) {
                TextView coins = strip.getChildAt(i).findViewById(R.id.mSignInItemContentTextView);
                today[0] = coins.getCurrentTextColor() == android.graphics.Color.WHITE ? strip.getChildAt(i) : today[0];
            }
            return today[0] != null;
        }));
        // Compares screen rectangles of the coin text and the day's image to prove the figure is
        // drawn inside the art.
        android.graphics.Rect coins = new android.graphics.Rect(), art = new android.graphics.Rect();
        today[0].findViewById(R.id.mSignInItemContentTextView).getGlobalVisibleRect(coins);
        today[0].findViewById(R.id.mSignInItemImage).getGlobalVisibleRect(art);
        // The message prints both rectangles when the check fails. An empty coin rectangle also
        // fails, since an invisible label would be contained trivially.
        assertTrue(coins + " on " + art, !coins.isEmpty() && art.contains(coins));
    }

    @Test
    public void checkInToastsTheStripsDayCoinsAndCreditsThem() throws Exception {
        // A check-in yesterday with a streak of 2 makes today's opening of the page day 3 of the
        // streak.
        user.addProperty("last_sign_date", LocalDate.now().minusDays(1).toString());
        user.addProperty("continue_num", 2);
        user.addProperty("gold", 100);
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Reads the figure the strip shows for day 3 at index 2, "+15" by the table above, instead
        // of hard-coding it.
        String day3 = ((TextView) ((ViewGroup) page.findViewById(R.id.RootView)).getChildAt(2).findViewById(R.id.mSignInItemContentTextView)).getText().toString();
        TextView gold = page.findViewById(R.id.mGoldLable);
        // substring(1) drops the plus sign, so with +15 the label must reach 115 from the balance
        // of 100.
        until(() -> String.valueOf(100 + Integer.parseInt(day3.substring(1))).equals(gold.getText().toString()));
        // The toast uses a custom view, and its number field must match the strip's day-3 figure
        // without the sign.
        assertEquals(day3.substring(1), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.numHuKeBi)).getText().toString());
    }

    @Test
    public void lotteryDayDrawsOneOfThePrizesAndCreditsItsCoinsOnce() throws Exception {
        // A streak of 6 ending yesterday makes today day 7, the day the lottery wheel is offered.
        user.addProperty("last_sign_date", LocalDate.now().minusDays(1).toString());
        user.addProperty("continue_num", 6);
        user.addProperty("gold", 100);
        // A direct API client used only to try the claim request outside the page. The lambda
        // passed in returns false for every error.
        GoodsApi claims = new GoodsApi(e -> false); // the claim SignInActivity posts when the wheel's dialog closes
        Object[] undrawn = new Object[1];
        // Claiming before any draw must fail. A String answer is how a refusal arrives here.
        claims.receiveLotteryReward(50, into(undrawn)); // no prize drawn yet today
        assertTrue(answer(undrawn) instanceof String);
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Waits for the lottery dialog, recognised by its result text view, which appears once the
        // check-in answer is in.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lottery_reward_result) != null);
        Dialog lottery = ShadowDialog.getLatestDialog();
        // Advances the main looper's clock by ten seconds so the wheel animation runs to its end
        // and the result text is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the wheel turns, then slows onto the prize drawn
        String won = ((TextView) lottery.findViewById(R.id.lottery_reward_result)).getText().toString(); // 恭喜获得N虎课币
        lottery.findViewById(R.id.lottery_reward_close).performClick();
        TextView gold = page.findViewById(R.id.mGoldLable);
        // Strips every non-digit, so a result such as 恭喜获得8虎课币 yields 8.
        int prize = Integer.parseInt(won.replaceAll("\\D", ""));
        // With prize 8 the label must read 128: 100 to start, plus day 7's 20 from the strip, plus
        // the prize.
        until(() -> String.valueOf(100 + 20 + prize).equals(gold.getText().toString())); // day 7's 20 and the prize
        Object[] again = new Object[1];
        // Repeating the claim for the prize just credited must be refused, so the coins cannot be
        // collected twice.
        claims.receiveLotteryReward(prize, into(again)); // the same claim a second time
        assertTrue(answer(again) instanceof String);
        // A fresh page reads the balance back from the server, which shows that the refused second
        // claim added nothing.
        TextView reopened = Robolectric.buildActivity(SignInActivity.class).setup().get().findViewById(R.id.mGoldLable);
        until(() -> reopened.getText().length() > 0);
        assertEquals(String.valueOf(100 + 20 + prize), reopened.getText().toString());
    }

    @Test
    public void replyToAVideoCommentIsStoredOnIt() throws Exception {
        // The extras name seeded comment 1 as the one being replied to. comment_type 1 is passed
        // unchanged to the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReplyActivity.class)
                .putExtra("comment_id", "1").putExtra("reply_name", "学员10002").putExtra("comment_type", "1");
        CommentReplyActivity activity = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        // An empty reply is refused by a toast before any request is made.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.mCommentReplyEditText)).setText("谢谢老师");
        activity.findViewById(R.id.mToolbarRightLabel).performClick();
        await(activity::isFinishing);
        // Replies are stored inside the comment's own reply_list rather than as separate comments.
        JsonArray replies = server.state().find("video_comments", "id", "1").getAsJsonArray("reply_list");
        assertEquals(1, replies.size());
        assertEquals("谢谢老师", replies.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void commentLikeTogglesAndOnlyTheAuthorDeletes() throws Exception {
        // Used directly with no activity. Errors come back through the same callback as results,
        // as text of the form code:message.
        DataModelImpl model = new DataModelImpl(e -> false);
        Object[] liked = new Object[1];
        // This call on comment 1 adds the caller to the comment's likers, so after it the list
        // holds the one entry.
        model.refreshVideoByKey("1", into(liked));
        await(() -> liked[0] != null);
        assertEquals(1, server.state().find("video_comments", "id", "1").getAsJsonArray("likers").size());

        Object[] refused = new Object[1];
        model.validateVideoKey("1", into(refused));
        await(() -> refused[0] != null);
        // Comment 1 belongs to another user, so the delete call is refused with code -1.
        assertEquals("-1:只能删除自己的评论", refused[0]);

        // Making the caller the comment's owner is all it takes for the same call to succeed.
        server.state().find("video_comments", "id", "1").addProperty("uid", 10001);
        Object[] deleted = new Object[1];
        model.validateVideoKey("1", into(deleted));
        await(() -> deleted[0] != null);
        // find returns null once the comment has been removed from the stored list.
        assertEquals(null, server.state().find("video_comments", "id", "1"));
    }

    @Test
    public void occupationPickedFromFieldThenJobIsSaved() throws Exception {
        OccupationActivity activity = Robolectric.buildActivity(OccupationActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mOccupationList);
        // The first level lists two occupational fields.
        await(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        // Clicking a field swaps the adapter's contents for that field's jobs, and the second
        // entry must be the expected job title.
        await(() -> list.getAdapter().getCount() == 2 && "UI设计师".equals(list.getAdapter().getItem(1)));
        shadowOf(list).performItemClick(1);
        await(activity::isFinishing);
        // Picking a job saves it straight to the user record and closes the page, with no separate
        // save button.
        assertEquals("UI设计师", user.get("job").getAsString());
    }

    @Test
    public void teacherPageCountsTheCallersFollow() throws Exception {
        DataModelImpl model = new DataModelImpl(e -> false);
        Object[] before = new Object[1];
        // Teacher 501's seed data shows the caller not following and a follower count of 128.
        model.getTeacherHome("501", into(before));
        await(() -> before[0] != null);
        assertEquals(0, ((TeacherHomeBean) before[0]).getIs_follow());
        assertEquals("128", ((TeacherHomeBean) before[0]).getFollow());

        Object[] followed = new Object[1];
        // This call on teacher 501 follows them. The page is then fetched again to see the effect.
        model.updateVideoStatus("501", 0, into(followed));
        await(() -> followed[0] != null);
        Object[] after = new Object[1];
        model.getTeacherHome("501", into(after));
        await(() -> after[0] != null);
        assertEquals(1, ((TeacherHomeBean) after[0]).getIs_follow());
        // The count goes from 128 to 129, so the caller's own follow is included in the total.
        assertEquals("129", ((TeacherHomeBean) after[0]).getFollow());
    }

    @Test
    public void userPageShowsTheCoinsOfTheCheckIn() throws Exception {
        UserApiImpl model = new UserApiImpl(e -> false);
        Object[] signed = new Object[1];
        // Runs today's check-in first, so the home page below has coins to show.
        model.getSignInLottery(into(signed));
        await(() -> signed[0] != null);
        Object[] page = new Object[1];
        model.getUserHomePage("10001", "1", "1", into(page));
        await(() -> page[0] != null);
        UserHomePageBean home = (UserHomePageBean) page[0];
        assertEquals(1, home.getIs_self());
        // A first check-in for a seed user with no gold earns day 1's 5 coins, matching "+5" in
        // the strip.
        assertEquals("5", home.getGold());
        // is_self is 1 because the page asked for is the caller's own id 10001.
        assertEquals(user.get("username").getAsString(), home.getUsername());
    }

    @Test
    public void messageCountsThenMarkAllRead() throws Exception {
        Object[] counts = new Object[1];
        // Seed data holds two unread comment messages and one unread like for this user.
        new UserApiImpl(e -> false).getMessageCenter(into(counts));
        await(() -> counts[0] != null);
        MessageCenterBean bean = (MessageCenterBean) counts[0];
        assertEquals(2, bean.getComment_unread_msg_total());
        assertEquals(1, bean.getLike_unread_msg_total());

        Object[] marked = new Object[1];
        // This call marks every message read, which the second count then confirms by reading zero
        // in both categories.
        new NotesModelImpl(e -> false).getNotesBusiness(into(marked));
        await(() -> marked[0] != null);
        Object[] after = new Object[1];
        new UserApiImpl(e -> false).getMessageCenter(into(after));
        await(() -> after[0] != null);
        assertEquals(0, ((MessageCenterBean) after[0]).getComment_unread_msg_total());
        assertEquals(0, ((MessageCenterBean) after[0]).getLike_unread_msg_total());
    }

    @Test
    public void checkInGrowsTheStreakOnceADay() throws Exception {
        // A streak of 3 ending yesterday with 100 coins. Today's check-in should give streak 4 and
        // add day 4's 15 coins, making 115.
        user.addProperty("last_sign_date", LocalDate.now().minusDays(1).toString());
        user.addProperty("continue_num", 3);
        user.addProperty("gold", 100);
        // Runs the check-in twice on the same day. The second run must leave the streak and total
        // unchanged.
        for (int i = 0; i < 2; i++) {
            Object[] box = new Object[1];
            new UserApiImpl(e -> false).getSignInLottery(into(box));
            await(() -> box[0] != null);
            SignInLotteryBean bean = (SignInLotteryBean) box[0];
            assertEquals(4, bean.getContinue_num());
            assertEquals(115, bean.getGold_total());
            // is_show is 1 on the first run of the day and 0 on the repeat, so the popup is
            // offered only once.
            assertEquals(1 - i, bean.getIs_show());
        }
    }

    @Test
    public void coinShopReachedFromTheCheckInThenAnExchangeMade() throws Exception {
        // The balance is set before the page opens, so the page's load and any check-in it makes
        // start from 500.
        user.addProperty("gold", 500);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The first row of the exchange list opens the goods details page. Robolectric records the
        // intent rather than starting it.
        row(signIn.findViewById(R.id.mExchangeRcy), 0).itemView.performClick();
        Intent details = shadowOf(signIn).getNextStartedActivity();
        GoodsDetailsActivity shop = Robolectric.buildActivity(GoodsDetailsActivity.class, details).setup().get();
        TextView stock = shop.findViewById(R.id.mSurplus);
        // Goods g1 starts with two in stock.
        assertEquals("2", stock.getText().toString());

        shop.findViewById(R.id.mExChangeBtn).performClick();
        // The exchange needs the confirm button of the dialog that the exchange button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        TextView gold = signIn.findViewById(R.id.mGoldLable);
        // Both the details page's stock and the still-open check-in page's balance must update, to
        // 1 and 205.
        await(() -> "1".equals(stock.getText().toString()) && "205".equals(gold.getText().toString()));
        assertEquals("205", gold.getText().toString());
        // The server's stock for g1 drops by exactly one.
        assertEquals(1, server.state().find("goods", "goods_id", "g1").get("stock").getAsInt());
    }

    @Test
    public void phoneBoundFromTheCheckInMarksItsTaskDone() throws Exception {
        // An empty phone makes the bind-phone task show its coin offer instead of a done state.
        user.addProperty("phone", "");
        // visible() attaches the window, which the final isShown and width check needs.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().visible().get();
        TextView task = signIn.findViewById(R.id.GetBingdingPhoneCoin);
        await(() -> "+100虎课币".equals(task.getText().toString()));
        task.performClick();
        Intent binding = shadowOf(signIn).getNextStartedActivity();
        // Built from the intent the task click recorded, so it gets whatever extras the check-in
        // page sends.
        com.ralvevel.hk.controller.login.BindingMoblieActivity bind = Robolectric.buildActivity(com.ralvevel.hk.controller.login.BindingMoblieActivity.class, binding).setup().get();
        ((EditText) bind.findViewById(R.id.mLoginAccountEdt)).setText("13800000094");
        bind.findViewById(R.id.mSendVerificationBtnRegister).performClick();
        // The server records the code it would send, and the test reads it back to type it in.
        await(() -> server.smsCode("13800000094") != null);
        ((EditText) bind.findViewById(R.id.mLoginVerificationCodeEdt)).setText(server.smsCode("13800000094"));
        bind.findViewById(R.id.mLoginCommitBtn).performClick();
        await(bind::isFinishing);
        // Lets the check-in page run whatever the finished binding posted to the main thread
        // before its label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000094", user.get("phone").getAsString());
        // The task on the original page switches to done without the page being reopened.
        assertEquals("已完成", task.getText().toString());
        assertTrue(task.isShown() && task.getWidth() > 0);
    }

    /**
     * Waits until the list has at least position + 1 items and the row has been laid out, then
     * returns its holder. Rows beyond the laid-out area would never appear, so a large position
     * makes the wait run out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void reminderRepeatChosenThenSavedAndListed() throws Exception {
        ActivityController<MessagePushNotificationSettingActivity> settings =
                Robolectric.buildActivity(MessagePushNotificationSettingActivity.class).setup();
        RecyclerView options = settings.get().findViewById(R.id.set_recycler_list);
        // Row 1 of the settings list is the check-in reminder, and its change button opens the
        // time chooser.
        row(options, 1).itemView.findViewById(R.id.rt_change).performClick();
        Intent pick = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(ChooseTimeActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("checkinNotify", pick.getStringExtra("key"));

        ChooseTimeActivity chooser = Robolectric.buildActivity(ChooseTimeActivity.class, pick).setup().get();
        // Picks the fourth repeat option. The server stores it as sign_notify_type 3, which the
        // list later shows as 周一至周五.
        row(chooser.findViewById(R.id.msg_type_list), 3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving sends the choice to the server before the chooser finishes.
        chooser.findViewById(R.id.back_save).performClick();
        await(chooser::isFinishing);
        assertEquals(3, user.get("sign_notify_type").getAsInt());

        // Robolectric does not deliver results between separately built activities, so the
        // chooser's result intent is handed to the settings page by hand.
        shadowOf(settings.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // The row's text is refreshed only after the result is handled, so the test polls for the
        // new repeat wording.
        await(() -> options.getAdapter().getItemCount() == 2 && options.findViewHolderForAdapterPosition(1) != null
                && ((TextView) options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.set_time)).getText().toString().endsWith("周一至周五"));
        // The time keeps its 20:30 default, and only the repeat part changes.
        assertEquals("提醒时间：20:30，周一至周五",
                ((TextView) row(options, 1).itemView.findViewById(R.id.set_time)).getText().toString());
    }

    @Test
    public void reminderAtThreeIsPickedOnTheHourWheel() throws Exception {
        ActivityController<MessagePushNotificationSettingActivity> settings =
                Robolectric.buildActivity(MessagePushNotificationSettingActivity.class).setup();
        RecyclerView options = settings.get().findViewById(R.id.set_recycler_list);
        row(options, 1).itemView.findViewById(R.id.rt_change).performClick();
        Intent pick = shadowOf(settings.get()).getNextStartedActivity();
        ChooseTimeActivity chooser = Robolectric.buildActivity(ChooseTimeActivity.class, pick).setup().get();
        android.view.View hours = chooser.findViewById(R.id.hours);
        // One row of the hour wheel is a fifth of its height, since five hours are visible.
        float step = hours.getHeight() / 5f; // the wheel shows five hours; drag it down from 20 to 03
        long now = android.os.SystemClock.uptimeMillis();
        // Down at one row, then a move and up at eighteen rows, a drag of 17 rows downward.
        // Starting from hour 20, a downward drag steps back 17 hours: 20 - 17 = 3.
        for (int[] move : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 0}, {android.view.MotionEvent.ACTION_MOVE, 17}, {android.view.MotionEvent.ACTION_UP, 17}}) {
            // All three events share one timestamp and are dispatched at the wheel's horizontal
            // centre.
            hours.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, move[0], hours.getWidth() / 2f, step + move[1] * step, 0));
        }
        // Advances the clock one second so the wheel finishes scrolling before its value is read
        // on save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the wheel settles before the save
        chooser.findViewById(R.id.back_save).performClick();
        await(chooser::isFinishing);
        // The server stores the hour as 3, confirming the 17-row drag.
        assertEquals(3, user.get("sign_notify_hour").getAsInt());

        shadowOf(settings.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        await(() -> options.getAdapter().getItemCount() == 2 && options.findViewHolderForAdapterPosition(1) != null
                && ((TextView) options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.set_time)).getText().toString().startsWith("提醒时间：3:"));
        // The hour is shown without a leading zero, and the minute and every-day repeat keep their
        // defaults.
        assertEquals("提醒时间：3:30，每天", ((TextView) row(options, 1).itemView.findViewById(R.id.set_time)).getText().toString());
    }

    @Test
    public void reminderSwitchTurnsOverOnTheServer() throws Exception {
        // Two calls in a row for the same switch return true and then false, so each call flips
        // the stored status.
        for (boolean expected : new boolean[]{true, false}) {
            Object[] box = new Object[1];
            new UserApiImpl(e -> false).getSwitchConfiguration("checkinNotify", into(box));
            await(() -> box[0] != null);
            assertEquals(expected, ((SwitchConfigurationItemBean) box[0]).getStatus());
        }
        Object[] refused = new Object[1];
        // An unknown switch key is refused with code -1 and a message.
        new UserApiImpl(e -> false).getSwitchConfiguration("noSuchSwitch", into(refused));
        await(() -> refused[0] != null);
        assertEquals("-1:设置项不存在", refused[0]);
    }

    @Test
    public void videoCommentTabsSplitHomeworkAndQuestions() throws Exception {
        JsonObject homework = server.state().find("video_comments", "id", "1");
        // Giving comment 1 a picture is what makes it count as homework rather than a question.
        homework.addProperty("pic", "/img/work-1.png");
        DataModelImpl model = new DataModelImpl(e -> false);
        Object[] header = new Object[1];
        model.getVideoCommentHeader("9001", into(header));
        await(() -> header[0] != null);
        // With its picture, comment 1 is counted in the exercise total, and no comments remain as
        // questions.
        assertEquals(1, ((VideoCommentHeaderBean) header[0]).getExercise_count());
        assertEquals(0, ((VideoCommentHeaderBean) header[0]).getQuestion_count());

        Object[] works = new Object[1];
        // Tab "1" lists homework. Its picture list holds the stored path, so the check only looks
        // at the end of the full URL.
        model.getVideoEvaluation("9001", "1", 1, into(works));
        await(() -> works[0] != null);
        VideoEvaluationBean tab = (VideoEvaluationBean) works[0];
        assertEquals(1, tab.getList().size());
        assertTrue(tab.getWork_pictures().get(0).endsWith("/img/work-1.png"));
        Object[] questions = new Object[1];
        // Tab "2" lists questions, and it is empty for the same reason the question count was 0.
        model.getVideoEvaluation("9001", "2", 1, into(questions));
        await(() -> questions[0] != null);
        assertEquals(0, ((VideoEvaluationBean) questions[0]).getList().size());
    }

    @Test
    public void messageCenterTabsListTheCallersMessagesNewestFirst() throws Exception {
        Object[] comments = new Object[1];
        // Type "1" is the comments tab. The empty second argument asks for the first page.
        new CommunityModelImpl(e -> false).getMessageCenterList("1", "", "1", into(comments));
        await(() -> comments[0] != null);
        MessageCenterListBean commentTab = (MessageCenterListBean) comments[0];
        assertEquals(4, commentTab.getList().size());
        // The latest id matches the newest of the four seeded comment messages.
        assertEquals("4", commentTab.getLatestId());

        Object[] likes = new Object[1];
        // Type "2" is the likes tab. Its single entry is the like from the other seed user.
        new CommunityModelImpl(e -> false).getMessageCenterList("1", "", "2", into(likes));
        await(() -> likes[0] != null);
        MessageCenterListBean likeTab = (MessageCenterListBean) likes[0];
        assertEquals(1, likeTab.getList().size());
        assertEquals("学员10002", likeTab.getList().get(0).getConnectUser().getUsername());
    }

    @Test
    public void customerServiceNumberComesFromTheServerIntoTheCallDialog() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // The number shown in the call dialog is fetched from the server when the button is
        // clicked.
        controller.get().findViewById(R.id.customerService).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("13900000000", message.getText().toString());
        // Drives the activity through pause, stop and destroy so it is torn down before the server
        // stops.
        controller.pause().stop().destroy();
    }

    @Test
    public void aCancelledPhonePermissionRequestLeavesTheSettingsOpen() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.customerService).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the call dialog leads to a request for the phone permission, which
        // Robolectric records.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        int requestCode = shadowOf(controller.get()).getLastRequestedPermission().requestCode;
        // the request interrupted: the system answers with no results
        controller.get().onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        assertEquals("请打开电话权限", ShadowToast.getTextOfLatestToast());
        // The page must stay open and keep showing its settings after the refusal toast.
        assertTrue(controller.get().findViewById(R.id.customerService).isShown());
        controller.pause().stop().destroy();
    }

    @Test
    public void repliesToMyCommentsListedThenMarkedRead() throws Exception {
        // Makes the caller the owner of comment 1, so a reply to it shows up in the caller's own
        // comment inbox.
        server.state().find("video_comments", "id", "1").addProperty("uid", 10001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReplyActivity.class)
                .putExtra("comment_id", "1").putExtra("reply_name", "学员10001").putExtra("comment_type", "1");
        CommentReplyActivity reply = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.mCommentReplyEditText)).setText("同问");
        reply.findViewById(R.id.mToolbarRightLabel).performClick();
        await(reply::isFinishing);

        UserApiImpl api = new UserApiImpl(e -> false);
        Object[] replies = new Object[1];
        // The newest entry in the caller's inbox is the reply just posted, still unread.
        api.getUserComments(1, into(replies));
        await(() -> replies[0] != null);
        UserCommenBaen.ListBean item = ((UserCommenBaen) replies[0]).getList().get(0);
        assertEquals("同问", item.getContent());
        assertEquals(0, item.getIs_read());

        Object[] read = new Object[1];
        // Called with an empty id list, it marks the caller's replies read, as the refetch below
        // confirms.
        api.cancelByIdList("", into(read));
        await(() -> read[0] != null);
        Object[] after = new Object[1];
        api.getUserComments(1, into(after));
        await(() -> after[0] != null);
        assertEquals(1, ((UserCommenBaen) after[0]).getList().get(0).getIs_read());
    }

    @Test
    public void signPageChecksInThenOpensTheReminderTimeOfTheCheckIn() throws Exception {
        // A streak of 2 ending yesterday, so this page's check-in makes it 3.
        user.addProperty("last_sign_date", LocalDate.now().minusDays(1).toString());
        user.addProperty("continue_num", 2);
        ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class).setup();
        SignActivity activity = controller.get();
        TextView days = activity.findViewById(R.id.mSignInDay);
        await(() -> "3".equals(days.getText().toString()));
        assertEquals("3", days.getText().toString());
        // The reminder line shows the default time of 20:30 and the every-day repeat.
        assertEquals("提醒时间：20:30，每天", ((TextView) activity.findViewById(R.id.signNotifictionHint)).getText().toString());

        activity.findViewById(R.id.rt_change_set).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseTimeActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("checkinNotify", pick.getStringExtra("key"));
        // The chooser is started with the current hour, so its wheel opens at 20.
        assertEquals(20, pick.getIntExtra("j_push_hour", -1));
        controller.pause().stop().destroy();
    }

    @Test
    public void signPageSharesTheDaysCoinsThenOpensTheMallAndTheAchievements() throws Exception {
        SignActivity page = Robolectric.buildActivity(SignActivity.class).setup().get();
        // A fresh seed user checks in on day 1, and the popup reports a streak of 1 and day 1's 5
        // coins.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lottery_text) != null);
        assertEquals("连续签到1天，今日获得5虎课币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lottery_text)).getText().toString());
        View shop = page.findViewById(R.id.mHuKeShop);
        // The shop entry becomes visible only after the page's data loads.
        until(() -> shop.getVisibility() == View.VISIBLE);
        shop.performClick();
        // The mall page address from the intent is fetched over HTTP from the server, and its body
        // must list the expected item.
        HttpURLConnection mall = (HttpURLConnection) new URL(shadowOf(page).getNextStartedActivity().getStringExtra("web_url")).openConnection();
        assertTrue(new String(mall.getInputStream().readAllBytes(), "UTF-8").contains("全站通VIP3天：300虎课币"));
        page.findViewById(R.id.achievementBt).performClick();
        assertEquals(StudyCompleteActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCheckInShareIsReportedAndClosesItsPopup() throws Exception {
        // Storage permissions are granted up front, so the share flow does not stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SignActivity.class).setup();
        Dialog[] popup = new Dialog[1];
        // The assignment inside the condition keeps the popup found, so it can still be checked
        // after the share sheet replaces it as the latest dialog.
        until(() -> (popup[0] = ShadowDialog.getLatestDialog()) != null && popup[0].findViewById(R.id.lottery_share) != null);
        popup[0].findViewById(R.id.lottery_share).performClick();
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // The share sheet's list is measured and laid out by hand at 1000 by 1000, so that its
        // channel children exist to be clicked.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        // The first channel's share reports done, and the app then reports the share to the
        // server.
        channels.getChildAt(0).performClick(); // QQ: the share stand-in reports it done, the app reports it to share-callback
        // The check-in popup closes only when the share's result comes back.
        until(() -> !popup[0].isShowing()); // the share's result closes the check-in popup
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void signPageTaskOpensItsLessonThenShowsDoneOnceALessonIsPlayed() throws Exception {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        View lesson = firstTask(activity);
        assertEquals("学习一节课", ((TextView) lesson.findViewById(R.id.mItemTaskTitle)).getText().toString());
        // No lesson has been played today, so the count is 0 and the action reads 去完成.
        assertEquals("今日已学0节", ((TextView) lesson.findViewById(R.id.mGotTodayNum)).getText().toString());
        assertEquals("去完成", ((TextView) lesson.findViewById(R.id.mGoToFinish)).getText().toString());
        lesson.findViewById(R.id.mContainer).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailPlayActivity.class.getName(), next.getComponent().getClassName());
        // The lesson opened is video 9001, passed as a serialized bean under the key bean.
        assertEquals("9001", ((BaseVideoBean) next.getSerializableExtra("bean")).getVideo_id());

        // Sends the play-time upload for video 9001 directly, as the player would after a lesson.
        new StatsModelImpl(e -> false).submitFeedback("9001", "30", "0", "600"); // the player's play-time upload
        settle();
        // A new page is built because the first one does not reload its tasks on its own.
        View played = firstTask(Robolectric.buildActivity(SignActivity.class).setup().get());
        assertEquals("已完成", ((TextView) played.findViewById(R.id.mGoToFinish)).getText().toString());
        assertEquals("今日已学1节", ((TextView) played.findViewById(R.id.mGotTodayNum)).getText().toString());
        // Once the task is done its row has no click listener, so it can no longer open the
        // lesson.
        assertFalse(played.findViewById(R.id.mContainer).hasOnClickListeners());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text widths
    public void checkInShowsTheBoundPhoneDoneAndShortDatesInTheStrip() throws Exception {
        TextView bind = Robolectric.buildActivity(SignInActivity.class).setup().get().findViewById(R.id.GetBingdingPhoneCoin);
        // The seed user already has a phone, so the bind task shows done with no binding steps.
        await(() -> "已完成".equals(bind.getText().toString())); // the seed user has a phone
        assertEquals("已完成", bind.getText().toString());
        TextView first = row(Robolectric.buildActivity(SignActivity.class).setup().get().findViewById(R.id.RootView), 0).itemView.findViewById(R.id.mData);
        // The first day in the check-in page's strip shows today's date as two-digit month and
        // day.
        assertEquals(LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM.dd")), first.getText().toString());
        assertEquals(1, first.getLineCount());
        // The date must fit on one line with a non-zero height inside its row.
        assertTrue(first.getHeight() + " high", first.isShown() && first.getHeight() > 0); // the day lines leave the date its room
    }

    private static View firstTask(SignActivity page) throws InterruptedException {
        // Two levels deep: the first row of the task list holds its own list, and this returns
        // that inner list's first row.
        return row(row(page.findViewById(R.id.mTaskRecyclerView), 0).itemView.findViewById(R.id.mTaskRecycler), 0).itemView;
    }
}
