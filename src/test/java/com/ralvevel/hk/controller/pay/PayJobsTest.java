/*
 * Exercises the pay-related API models (UserApiImpl, ProductModelImpl, CourseApiModel) and the
 * coupon screen against a StubServer that is started for each test, signed in as user 10001. Each
 * API call gets a callback from into(...) over a one-slot Object array. The test waits until that
 * slot is filled, then casts it to the expected bean, or checks that it is a String where the
 * server is expected to refuse. Some tests edit server.state() first, to seed extra coupons or to
 * move camp dates relative to today, and read it afterwards to see what was recorded. The
 * signed-in user's JsonObject is read after calls to check whether its VIP fields changed.
 */
package com.ralvevel.hk.controller.pay;

import static com.ralvevel.hk.Await.await;
import static com.ralvevel.hk.Await.into;
import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.CouponBean;
import com.ralvevel.hk.bean.LiveOrderListBean;
import com.ralvevel.hk.bean.MyOrderListBean;
import com.ralvevel.hk.bean.MyTrainingOrderBean;
import com.ralvevel.hk.bean.NewDeviceTaskGetFreeTrainingListBean;
import com.ralvevel.hk.bean.NewDeviceTaskReceiveTrainingBean;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayOrderBean;
import com.ralvevel.hk.bean.PayResultBean;
import com.ralvevel.hk.bean.PayVipBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.bean.VipGetPrivilegesBean;
import com.ralvevel.hk.bean.SeriesOrder;
import com.ralvevel.hk.bean.TrainCampDetailBean;
import com.ralvevel.hk.bean.TrainingCampClockBean;
import com.ralvevel.hk.bean.UpGradeVipBean;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.model.impl.ProductModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pay-part jobs against the stand-in server, logged in as the seed user 10001. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Started in setUp and stopped in tearDown around every test; tests reach its data through
     * server.state().
     */
    private StubServer server;
    /**
     * The signed-in user's record: tests read vip_type and vip_class from it after calls, and
     * write vip_paid into it to change what the upgrade offer costs.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        user = TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * CouponActivity's list sits inside a MyPullRecyclerView; this unwraps the inner RecyclerView
     * so tests can count rows and reach view holders.
     */
    private static RecyclerView couponList(Activity activity) {
        return ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) activity.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
    }

    @Test
    public void vipTabsAndPlansLoadForTheRequestedTab() throws Exception {
        // One-slot box that the callback from into(page) fills; the await below waits for it, and
        // the cast checks the answer's type.
        Object[] page = new Object[1];
        new UserApiImpl(e -> false).getPayVip("999", into(page));
        await(() -> page[0] != null);
        PayVipBean bean = (PayVipBean) page[0];
        assertEquals(1, bean.getPage_type());
        assertEquals(3, bean.getTab_list().size());
        assertEquals(999, bean.getAll_vip_data().getVip_type());
        // The first class VIP plan in the answer is expected to come preselected.
        assertEquals(1, bean.getClass_vip_list().get(0).getIs_selected());
        assertEquals(1, bean.getCan_upgrade());

        Object[] privileges = new Object[1];
        new ProductModelImpl(e -> false).getVipPrivileges("2", into(privileges));
        await(() -> privileges[0] != null);
        assertEquals(2, ((VipGetPrivilegesBean) privileges[0]).getList().size());
    }

    @Test
    public void confirmationTakesThePickedCouponOffThePrice() throws Exception {
        UserApiImpl api = new UserApiImpl(e -> false);
        Object[] best = new Object[1];
        // With no coupon id given, the confirmation is expected to choose coupon 301 itself, for a
        // price of 468.
        api.createPayOrder("999", "", "", "", into(best));
        await(() -> best[0] != null);
        assertEquals("301", ((PayOrderBean) best[0]).getCoupon_id());
        assertEquals(468, ((PayOrderBean) best[0]).getNow_price());

        Object[] picked = new Object[1];
        // Naming coupon 302 instead is expected to price the same plan at 488, so the chosen
        // coupon changes the discount.
        api.createPayOrder("999", "302", "", "", into(picked));
        await(() -> picked[0] != null);
        assertEquals(488, ((PayOrderBean) picked[0]).getNow_price());
    }

    @Test
    public void pickModeReturnsTheTappedCouponAndIgnoresGreyOnes() throws Exception {
        // Opened with a vip_type extra, which is the pick mode this test checks; the load-more
        // test opens the screen without it.
        Intent intent = new Intent(MyApplication.getInstance().getApplication(), CouponActivity.class).putExtra("vip_type", "999");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        RecyclerView list = couponList(activity);
        // At least 4 rows: the header plus the three seed coupons.
        await(() -> list.getAdapter().getItemCount() >= 4);
        // The list has to be measured and laid out, or findViewHolderForAdapterPosition returns
        // null for its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // header row first, then 301 (for 999), 302 (any), 303 (expired: grey)
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Row 3 is the expired, grey coupon, so tapping it must leave the screen open.
        assertFalse(activity.isFinishing());

        // Row 1 is coupon 301; tapping it is expected to finish the screen with RESULT_OK and that
        // id as couponId.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("301", shadowOf(activity).getResultIntent().getStringExtra("couponId"));
    }

    @Test
    public void loadMoreAppendsTheNextCouponsOnce() throws Exception {
        // Adds 12 copies of seed coupon 1 with ids 310 to 321; each copy's discount equals its id,
        // so a row's price text shows which coupon it is.
        for (int i = 310; i < 322; i++) {
            JsonObject coupon = server.state().list("coupons").get(1).getAsJsonObject().deepCopy();
            coupon.addProperty("coupon_id", String.valueOf(i));
            coupon.addProperty("discount", String.valueOf(i));
            server.state().list("coupons").add(coupon);
        }
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView list = couponList(activity);
        // The first page is expected to hold exactly 10 rows before load-more is triggered.
        until(() -> list.getAdapter().getItemCount() == 10);
        activity.onPull(1); // the list's load-more at its end: coupons 317 to 321
        await(() -> list.getAdapter().getItemCount() > 10);
        // Exactly 15 after the growth: 10 plus the 5 appended; a second append of the same page
        // would fail this.
        assertEquals(15, list.getAdapter().getItemCount());
        // Exact specs give the list a real 1080x1920 size; scrolling to 14 and then laying out
        // brings the last row on screen, so its holder exists and has a width.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.scrollToPosition(14);
        list.layout(0, 0, 1080, 1920);
        TextView last = list.findViewHolderForAdapterPosition(14).itemView.findViewById(R.id.mCouponPrice);
        assertEquals("321", last.getText().toString());
        assertTrue(last.isShown() && last.getWidth() > 0);
    }

    @Test
    public void greyCouponsAreTheExpiredOnesAndInPickModeThoseForOtherPlans() throws Exception {
        Object[] all = new Object[1];
        new UserApiImpl(e -> false).getCoupon("1", "", 1, into(all));
        await(() -> all[0] != null);
        Object[] pick = new Object[1];
        new UserApiImpl(e -> false).getCoupon("2", "1", 1, into(pick));
        await(() -> pick[0] != null);
        // Collects is_gray for each coupon of the full list, then of the pick-mode list, with '|'
        // after each list: "001|101|" means only the third coupon is grey in the full list, and
        // the first is grey as well in pick mode.
        StringBuilder grey = new StringBuilder();
        for (Object box : new Object[]{all[0], pick[0]}) {
            for (CouponBean.ListBean c : ((CouponBean) box).getList()) {
                grey.append(c.getIs_gray());
            }
            grey.append('|');
        }
        assertEquals("001|101|", grey.toString());
    }

    @Test
    public void eachPayChannelLeavesTheOrderUnpaidAndTheUserAsBefore() throws Exception {
        // Snapshot as "type/class", compared again at the end.
        String vipBefore = user.get("vip_type").getAsString() + "/" + user.get("vip_class").getAsString();
        UserApiImpl api = new UserApiImpl(e -> false);
        Object[] ali = new Object[1];
        // The Alipay order call is expected to return an OrderBean and the WeChat one a PayWXData;
        // both carry the out_trade_no that is queried below.
        api.createOrder("999", "", "", "0", "", "", "", into(ali));
        await(() -> ali[0] != null);
        Object[] wx = new Object[1];
        api.createWxPayment("999", "", "", "0", "", "", "", into(wx));
        await(() -> wx[0] != null);
        // The answer's text is the failure message, so a refusal string shows up in the report.
        assertTrue(String.valueOf(ali[0]), ali[0] instanceof OrderBean);
        assertTrue(String.valueOf(wx[0]), wx[0] instanceof PayWXData);

        for (String outTradeNo : new String[]{((OrderBean) ali[0]).getOut_trade_no(), ((PayWXData) wx[0]).getOut_trade_no()}) {
            Object[] result = new Object[1];
            api.getPayResult(outTradeNo, into(result));
            await(() -> result[0] != null);
            assertTrue(String.valueOf(result[0]), result[0] instanceof PayResultBean);
            // Business code 500 is what this test expects for an order that is still unpaid,
            // whichever channel created it.
            assertEquals(500, ((PayResultBean) result[0]).getBusiness_code());
        }
        assertEquals(vipBefore, user.get("vip_type").getAsString() + "/" + user.get("vip_class").getAsString());
    }

    @Test
    public void upgradeGoesThroughForFreeOnlyWhenTheOfferCostsNothing() throws Exception {
        UserApiImpl api = new UserApiImpl(e -> false);
        Object[] offer = new Object[1];
        api.upgradeVip("", "", into(offer));
        await(() -> offer[0] != null);
        // At the seed state the upgrade offer costs 498.
        assertEquals(498.0, ((UpGradeVipBean) offer[0]).getNow_price(), 0.001);
        Object[] refused = new Object[1];
        // Completing the upgrade while it still costs money is expected to be refused with a
        // String, leaving vip_type at 1.
        api.clearLocalCache(into(refused));
        await(() -> refused[0] != null);
        assertTrue(String.valueOf(refused[0]), refused[0] instanceof String);
        assertEquals(1, user.get("vip_type").getAsInt());

        // Recording 498 as already paid, the same as the offer's price, is expected to bring the
        // offer to 0.
        user.addProperty("vip_paid", 498);
        Object[] freeOffer = new Object[1];
        api.upgradeVip("", "", into(freeOffer));
        await(() -> freeOffer[0] != null);
        assertEquals(0.0, ((UpGradeVipBean) freeOffer[0]).getNow_price(), 0.001);
        Object[] done = new Object[1];
        api.clearLocalCache(into(done));
        await(() -> done[0] != null);
        // Now the completion is expected to succeed (no refusal String) and move the user to
        // vip_type 2.
        assertFalse(String.valueOf(done[0]), done[0] instanceof String);
        assertEquals(2, user.get("vip_type").getAsInt());
    }

    @Test
    public void campDayCheckInWithHomeworkThenDeleteIt() throws Exception {
        // Camp c100's three days become yesterday, today and tomorrow (i - 1 for i = 0, 1, 2), and
        // the seed work is dated yesterday, so the test holds whatever day it runs.
        JsonObject camp = server.state().find("training_camps", "id", "c100");
        java.time.LocalDate today = java.time.LocalDate.now();
        for (int i = 0; i < 3; i++) {
            camp.getAsJsonArray("days").get(i).getAsJsonObject().addProperty("date", today.plusDays(i - 1).toString());
        }
        server.state().list("training_works").get(0).getAsJsonObject().addProperty("date", today.minusDays(1).toString());
        CourseApiModel camps = new CourseApiModel(e -> false);
        UserApiImpl api = new UserApiImpl(e -> false);

        Object[] early = new Object[1];
        // This task id is expected to be refused with a String; the one used next is expected to
        // be accepted.
        api.getBusinessByFilter("c100", "9151", "/img/upload-1.png", into(early));
        await(() -> early[0] != null);
        assertTrue(String.valueOf(early[0]), early[0] instanceof String);

        Object[] sent = new Object[1];
        api.getBusinessByFilter("c100", "9251", "/img/upload-1.png", into(sent));
        await(() -> sent[0] != null);
        Object[] day = new Object[1];
        camps.getCampClock("c100", today.toString(), into(day));
        await(() -> day[0] != null);
        TrainingCampClockBean.SpTaskListBean task = ((TrainingCampClockBean) day[0]).getSp_task_list();
        // After the hand-in, today's task is expected to be clocked, with the uploaded image's
        // path at the end of its URL.
        assertEquals(1, task.getIs_clock());
        assertTrue(task.getTask_image_url().endsWith("/img/upload-1.png"));

        Object[] detail = new Object[1];
        camps.getTrainCampDetail("c100", today.toString(), into(detail));
        await(() -> detail[0] != null);
        // Expected values: one handed-in task day and three dates for the camp.
        assertEquals(1, ((TrainCampDetailBean) detail[0]).getUser_task_day());
        assertEquals(3, ((TrainCampDetailBean) detail[0]).getDate_list().size());

        Object[] deleted = new Object[1];
        // Called with the task's user_task_id; the check below expects this to remove today's
        // check-in, so is_clock goes back to 0.
        camps.getBusinessByCourse(task.getUser_task_id(), "1", into(deleted));
        await(() -> deleted[0] != null);
        Object[] after = new Object[1];
        camps.getCampClock("c100", today.toString(), into(after));
        await(() -> after[0] != null);
        assertEquals(0, ((TrainingCampClockBean) after[0]).getSp_task_list().getIs_clock());
    }

    @Test
    public void ordersListByType() throws Exception {
        UserApiImpl api = new UserApiImpl(e -> false);
        Object[] camps = new Object[1];
        api.getMyTrainingOrder("", into(camps));
        Object[] pgc = new Object[1];
        api.getMyOrderList(into(pgc));
        Object[] lives = new Object[1];
        api.getLiveOrderList("1", into(lives));
        Object[] series = new Object[1];
        api.getSeriesOrder("1", into(series));
        // All four requests go out before any wait, and this single await waits for every one of
        // them to answer.
        await(() -> camps[0] != null && pgc[0] != null && lives[0] != null && series[0] != null);
        MyTrainingOrderBean campOrders = (MyTrainingOrderBean) camps[0];
        assertEquals(3, campOrders.getList().size());
        assertEquals(1, campOrders.getIs_end());
        // The third camp order is expected to be marked expired.
        assertEquals(1, campOrders.getList().get(2).getIs_expire());
        assertEquals("P20261120001", ((MyOrderListBean) pgc[0]).getList().get(0).getOrder_number());
        assertEquals("L20261010001", ((LiveOrderListBean) lives[0]).getList().get(0).getOrder());
        assertEquals("李老师", ((SeriesOrder) series[0]).getList().get(0).getSeries().getTeacher().getName());
    }

    @Test
    public void aFreeCampIsClaimedOncePerUser() throws Exception {
        UserApiImpl api = new UserApiImpl(e -> false);
        Object[] list = new Object[1];
        api.getNewDeviceFreeTrainingList(into(list));
        await(() -> list[0] != null);
        NewDeviceTaskGetFreeTrainingListBean.TrainItem first = ((NewDeviceTaskGetFreeTrainingListBean) list[0]).getList().get(0);

        Object[] claim = new Object[1];
        api.receiveNewDeviceTraining(first.getId(), into(claim));
        await(() -> claim[0] != null);
        // The claim's start is expected to match the start stored for that free camp on the
        // server.
        assertEquals(server.state().find("free_trainings", "id", first.getId()).get("start").getAsString(), ((NewDeviceTaskReceiveTrainingBean) claim[0]).getData().getStart());

        Object[] again = new Object[1];
        api.receiveNewDeviceTraining(first.getId(), into(again));
        await(() -> again[0] != null);
        // A second claim of the same camp is expected to be refused with a String, and only one
        // claim is recorded.
        assertTrue(String.valueOf(again[0]), again[0] instanceof String);
        assertEquals(1, server.state().list("training_claims").size());
    }
}
