/*
 * Drives the pay, VIP, order and training-camp screens through Robolectric against a StubServer,
 * signed in as user 10001, starting each screen with the extras the test puts on its Intent.
 * Payment flows are ended by delivering a WeChat PayResp with errCode 0 through
 * WXPayEntryActivity. weChatSaysPaidAndTheResultPageSaysNot then checks that the next screen is
 * PayDetailsActivity showing the failure, and that the user's VIP fields are still 1/1. Screens
 * that a screen starts are taken from Robolectric's shadow queues; the test opens the next screen
 * itself from the captured Intent. The helpers at the end find the first RecyclerView or a shown
 * VIP badge in a view tree, and take a generated picture through the chooser and the uCrop screen.
 */
package com.ralvevel.hk.controller.pay;

import static com.ralvevel.hk.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.trainingcamp.ReceiveResultTrainingCamp;
import com.ralvevel.hk.controller.user.MyOrderActivity;
import com.ralvevel.hk.controller.user.vip.UpgradeSuccessActivity;
import com.ralvevel.hk.controller.user.vip.UpgradeVipActivity;
import com.ralvevel.hk.controller.user.vip.VipCenterActivity;
import com.ralvevel.hk.controller.user.vip.VipPrivilegeActivity;
import com.ralvevel.hk.controller.trainingcamp.ReceiveTrainingCamp;
import com.ralvevel.hk.controller.trainingcamp.TrainingCampClockInDetail;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The pay screens as their callers open them, logged in as the seed user 10001 (a class VIP): every payment ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    /**
     * Started in setUp and stopped in tearDown around every test; tests edit and read its data
     * through server.state().
     */
    private StubServer server;
    /**
     * The signed-in user's record, read for vip_type and vip_class after payments and written with
     * vip_paid to make the upgrade free.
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
     * Sets the screen's class on the given Intent, which changes that Intent, and runs the
     * activity through Robolectric's setup before returning it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** WeChat answers "paid" (the test's own call); the server's order query still says not paid. */
    private PayDetailsActivity weChatSaysPaidAndTheResultPageSaysNot(Activity payScreen) throws Exception {
        // the screen keeps the order's number once the server's answer is in (both screens name it outTradeNo)
        java.lang.reflect.Field order = payScreen.getClass().getDeclaredField("outTradeNo");
        // getDeclaredField looks only in the concrete screen class, so each screen passed here
        // must declare its own outTradeNo. The WeChat answer is sent only once the field is set,
        // so an order exists for it to refer to.
        order.setAccessible(true);
        await(() -> {
            try {
                return order.get(payScreen) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // errCode 0 is the WeChat SDK's success code.
        PayResp answer = new PayResp();
        answer.errCode = 0;
        // onResp is called directly on a freshly opened entry screen, in the place of an answer
        // from the WeChat app.
        open(WXPayEntryActivity.class, new Intent()).onResp(answer);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the Intent that ends the wait.
        await(() -> (next[0] = shadowOf(payScreen).getNextStartedActivity()) != null);
        assertEquals(PayDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        // The default is true, so a missing extra fails the check just as a true result would.
        assertFalse(next[0].getBooleanExtra("pay_result", true));
        PayDetailsActivity result = open(PayDetailsActivity.class, next[0]);
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_fail_layout).getVisibility());
        // 1/1 is the seed user's VIP type and class, which no payment here may change.
        assertEquals("1/1", user.get("vip_type").getAsString() + "/" + user.get("vip_class").getAsString());
        return result;
    }

    @Test
    public void openVipScreenShowsThePlansAndWeChatPayEndsUnpaid() throws Exception {
        PayActivity pay = open(PayActivity.class, new Intent().putExtra("class_type", "999"));
        await(() -> pay.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
        // For plan 999 the price shown is 498.
        assertEquals("498", ((TextView) pay.findViewById(R.id.vip_price)).getText().toString());
        pay.findViewById(R.id.iv_tequan).performClick();
        // The privilege entry is expected to start VipPrivilegeActivity; opening it with that
        // Intent checks that it sets up from the extras it is given.
        Intent privileges = shadowOf(pay).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), privileges.getComponent().getClassName());
        open(VipPrivilegeActivity.class, privileges);

        // Selects WeChat and ticks the checkbox before paying.
        pay.findViewById(R.id.rl_wx).performClick();
        ((CheckBox) pay.findViewById(R.id.checkbox_vip)).setChecked(true);
        pay.findViewById(R.id.tv_open_now).performClick();
        weChatSaysPaidAndTheResultPageSaysNot(pay);
    }

    @Test
    public void theFailedPaymentPageKeepsItsPayAgainButtonOnceThePhoneCheckAnswers() throws Exception {
        PayActivity pay = open(PayActivity.class, new Intent().putExtra("class_type", "999"));
        await(() -> pay.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.rl_wx).performClick();
        ((CheckBox) pay.findViewById(R.id.checkbox_vip)).setChecked(true);
        pay.findViewById(R.id.tv_open_now).performClick();
        PayDetailsActivity result = weChatSaysPaidAndTheResultPageSaysNot(pay);
        TextView again = result.findViewById(R.id.mPayDetails_TextView);
        // await's result is asserted, so a wait that runs out fails the test here instead of
        // running on.
        assertTrue(await(() -> result.findViewById(R.id.loadingView).getVisibility() == View.GONE)); // the phone check has answered
        assertEquals("重新支付", again.getText().toString());
        // isShown and a positive width prove that the button is laid out and visible, not only
        // that its text was set.
        assertTrue(again.isShown() && again.getWidth() > 0);
    }

    @Test
    public void vipTabsLoadAndPayOpensTheConfirmationForTheShownPlan() throws Exception {
        PayActivity2 pay = open(PayActivity2.class, new Intent().putExtra("class_type", "999"));
        com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout tabs = pay.findViewById(R.id.tab_layout);
        // The three tabs come from the server's answer, so the test waits for them before paying.
        await(() -> tabs.getTabCount() == 3);
        assertEquals(3, tabs.getTabCount());
        ((CheckBox) pay.findViewById(R.id.mCheckBox)).setChecked(true);
        pay.findViewById(R.id.mPayBt).performClick();
        // The pay button is expected to open the confirmation with the shown plan's vip_type, 999.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaymentConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("999", next.getStringExtra("vip_type"));
    }

    @Test
    public void confirmationTakesTheCouponPickedThereAndEachChannelEndsUnpaid() throws Exception {
        PaymentConfirmationActivity confirm = open(PaymentConfirmationActivity.class, new Intent().putExtra("vip_type", "999"));
        TextView price = confirm.findViewById(R.id.saleprice);
        // ￥468 is the price with coupon 301, which the server chooses when no coupon is given.
        await(() -> "￥468".equals(price.getText().toString()));
        assertEquals("￥468", price.getText().toString());

        // Clicking the view with id customerService is expected to start CouponActivity for a
        // result.
        confirm.findViewById(R.id.customerService).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(CouponActivity.class.getName(), pick.getComponent().getClassName());
        // Without this, the coupon screen's start would stay in the plain queue and
        // weChatSaysPaidAndTheResultPageSaysNot would take it as the result page.
        shadowOf(confirm).getNextStartedActivity(); // the same start, from the plain queue
        // The picker's answer, coupon 302, is expected to change the price to ￥488.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("couponId", "302"));
        await(() -> "￥488".equals(price.getText().toString()));
        assertEquals("￥488", price.getText().toString());

        confirm.findViewById(R.id.WX_layout).performClick();
        confirm.findViewById(R.id.mPayTextView).performClick();
        weChatSaysPaidAndTheResultPageSaysNot(confirm);

        // Alipay's SDK finds no app here and answers a failure: the result page says not paid
        confirm.findViewById(R.id.ZFB_layout).performClick();
        confirm.findViewById(R.id.mPayTextView).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        // pay_method 1 on the result Intent marks the Alipay attempt.
        assertEquals(1, next[0].getIntExtra("pay_method", 0));
        assertFalse(next[0].getBooleanExtra("pay_result", true));
        // Two orders: one each for the WeChat and the Alipay attempt.
        assertEquals(2, server.state().list("orders").size());
        assertEquals(1, user.get("vip_type").getAsInt());
    }

    @Test
    public void aNewDeviceClaimsAFreeCampAndSeesItsResult() throws Exception {
        ReceiveTrainingCamp claim = open(ReceiveTrainingCamp.class, new Intent());
        RecyclerView list = claim.findViewById(R.id.mRecyclerView);
        // The free-camp list is expected to show 2 camps.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Exact width and an unspecified height (spec 0), then a 1920-high layout, create the
        // holder for the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mGet).performClick();
        // Claiming is expected to close the list screen and start the result screen.
        await(claim::isFinishing);

        Intent next = shadowOf(claim).getNextStartedActivity();
        assertEquals(ReceiveResultTrainingCamp.class.getName(), next.getComponent().getClassName());
        assertNotNull(open(ReceiveResultTrainingCamp.class, next));
        assertEquals(1, server.state().list("training_claims").size());
    }

    @Test
    public void myVipsOfferTheUpgradeWhichGoesThroughFreeWhenItCostsNothing() throws Exception {
        // 498 paid makes the upgrade offer cost 0, as in PayJobsTest.
        user.addProperty("vip_paid", 498);
        VipCenterActivity mine = open(VipCenterActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        TextView upgrade = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.upgradeBt);
        assertEquals("立即升级", upgrade.getText().toString());
        upgrade.performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(UpgradeVipActivity.class.getName(), next.getComponent().getClassName());

        UpgradeVipActivity offer = open(UpgradeVipActivity.class, next);
        TextView price = offer.findViewById(R.id.saleprice);
        // The offer page's price is expected to begin with "¥ 0" once the server's offer has
        // loaded.
        await(() -> price.getText().toString().startsWith("¥ 0"));
        offer.findViewById(R.id.mPayTextView).performClick();
        // Paying opens a confirmation dialog; its positive button sends the upgrade.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // peek leaves the start queued, so the last line can still take it and check its class.
        await(() -> shadowOf(offer).peekNextStartedActivity() != null);
        assertEquals(2, user.get("vip_type").getAsInt());
        assertEquals(UpgradeSuccessActivity.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myOrdersListEachTypeOnItsTab() throws Exception {
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        androidx.viewpager.widget.ViewPager pages = orders.findViewById(R.id.mViewPager);
        // With four order tabs, an offscreen limit of 3 keeps every page's fragment created while
        // page 0 is shown; idling the main looper lets them attach before they are read.
        pages.setOffscreenPageLimit(3);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder firstRows = new StringBuilder();
        for (androidx.fragment.app.Fragment page : orders.getSupportFragmentManager().getFragments()) {
            RecyclerView list = firstList(page.getView());
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            list.layout(0, 0, 1080, 1920);
            // Records the first row's order number from each tab's list, each followed by '|'.
            firstRows.append(((TextView) list.getChildAt(0).findViewById(R.id.order_number)).getText()).append('|');
        }
        String rows = firstRows.toString();
        // split drops the trailing empty piece, so "a|b|c|d|" gives 4: one first row per tab.
        assertEquals(rows, 4, rows.split("\\|").length);
        assertTrue(rows, rows.contains("L20261010001") && rows.contains("P20261120001"));
    }

    @Test
    public void campPageShowsItsDaysAndTheRankByHandedInDays() throws Exception {
        JsonObject camp = server.state().find("training_camps", "id", "c100");
        // Adds user 10002 to the camp, alongside 10001.
        camp.getAsJsonArray("members").add(10002); // handed in one day (seed work w1)
        for (int day = 0; day < 2; day++) {
            // Two copies of seed work 0, owned by 10001 and dated on camp days 0 and 1, give 10001
            // two handed-in days against 10002's one.
            JsonObject work = server.state().list("training_works").get(0).getAsJsonObject().deepCopy();
            work.addProperty("uid", 10001);
            work.add("date", camp.getAsJsonArray("days").get(day).getAsJsonObject().get("date"));
            server.state().list("training_works").add(work);
        }
        // Day 2 moves to tomorrow, which should leave that tab with no task yet.
        camp.getAsJsonArray("days").get(2).getAsJsonObject().addProperty("date", java.time.LocalDate.now().plusDays(1).toString());
        Activity page = open(com.ralvevel.hk.controller.trainingcamp.TrainingcampActivity.class, new Intent().putExtra("trainingId", "c100"));
        TextView rank = page.findViewById(R.id.mRankText);
        await(() -> rank.getText().length() > 0);
        assertEquals("当前排名1打败了50%的用户", rank.getText().toString());
        // One page per camp day.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
        // tomorrow's tab shows that it has no task yet; the works lists, laid out in full, show the user's VIP badge on his rows
        java.util.function.Supplier<java.util.stream.Stream<View>> days = () -> ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof com.ralvevel.hk.fragment.trainingcamp.TrainingCampFragment).map(androidx.fragment.app.Fragment::getView);
        // Exactly one day tab shows its empty layout: tomorrow's.
        com.ralvevel.hk.Await.until(() -> days.get().filter(day -> day.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE).count() == 1);
        // Each day's works list is given a full 1080x1920 layout, so that its rows exist before a
        // VIP badge is looked for.
        com.ralvevel.hk.Await.until(() -> days.get().map(day -> firstList(day.findViewById(R.id.mPullRecyclerView))).anyMatch(works -> {
            works.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            works.layout(0, 0, 1080, 1920);
            return vipBadge(works);
        }));
        // 展示作品 on a day the user handed in shows his works instead of saying he has none
        days.get().filter(day -> vipBadge(day.findViewById(R.id.mPullRecyclerView))).findFirst().get().findViewById(R.id.mShareWork).performClick();
        Intent shown = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checking shown for null here gives a failing assertion, not a NullPointerException, when
        // nothing was started.
        assertEquals(com.ralvevel.hk.controller.html.HtmlActivity.class.getName(), shown == null ? null : shown.getComponent().getClassName());
        assertTrue(shown.getStringExtra("web_url").startsWith(server.getHost() + "/img/")); // the work's image, which the stand-in serves
        // the upgrade result closing (its flag means "VIP changed") does not open the teacher's QR code; the camp's own entry does
        org.robolectric.Robolectric.buildActivity(UpgradeSuccessActivity.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The camp page's own QR entry is expected to open a popup window.
        page.findViewById(R.id.mAddQRTeacher).performClick();
        assertNotNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // a camp past its last day shows its end
        Activity over = open(com.ralvevel.hk.controller.trainingcamp.TrainingcampActivity.class, new Intent().putExtra("trainingId", "c050"));
        await(() -> ((TextView) over.findViewById(R.id.mRankText)).getText().length() > 0);
        assertEquals(View.VISIBLE, over.findViewById(R.id.endLayout).getVisibility());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // ucrop decodes, transforms and crops real pixels
    public void campHomeworkImageIsCroppedUploadedAndHandedInForToday() throws Exception {
        JsonObject camp = server.state().find("training_camps", "id", "c100");
        java.time.LocalDate today = java.time.LocalDate.now();
        // The same date setup as in PayJobsTest: camp days become yesterday, today and tomorrow.
        for (int i = 0; i < 3; i++) {
            camp.getAsJsonArray("days").get(i).getAsJsonObject().addProperty("date", today.plusDays(i - 1).toString());
        }
        // The clock-in page reads its camp and day from this bean, passed as training_data.
        com.ralvevel.hk.bean.TrainingTabBean tab = new com.ralvevel.hk.bean.TrainingTabBean();
        tab.setTrainingId("c100");
        tab.setFull_date(today.toString());
        TrainingCampClockInDetail detail = open(TrainingCampClockInDetail.class, new Intent().putExtra("training_data", tab));
        java.lang.reflect.Field clock = TrainingCampClockInDetail.class.getDeclaredField("clockBean");
        clock.setAccessible(true);
        // The upload starts only after the page has its clock data; a failed reflective read
        // counts as not yet loaded and the wait goes on.
        await(() -> { try { return clock.get(detail) != null; } catch (IllegalAccessException e) { return false; } });

        com.yalantis.ucrop.UCropActivity cropper = handInPicture(detail);
        // More than the one seed work means the hand-in was recorded.
        await(() -> server.state().list("training_works").size() > 1);

        JsonObject work = server.state().list("training_works").get(1).getAsJsonObject();
        assertEquals(today.toString(), work.get("date").getAsString());
        assertTrue(work.toString(), work.toString().contains("/img/upload-1.png"));
        java.io.File cropped = new java.io.File(com.yalantis.ucrop.UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath());
        // The size recorded for the upload equals the cropped output file's length, so the file
        // uploaded is the crop, not the generated original.
        assertEquals(cropped.length(), server.state().list("uploads").get(0).getAsJsonObject().get("size").getAsLong());
    }

    /** Picks a picture on the clock-in page (the system picker answers with a file), crops it on the crop screen the page starts and hands the crop back; answers the crop screen. */
    static com.yalantis.ucrop.UCropActivity handInPicture(TrainingCampClockInDetail detail) throws Exception {
        // A 200x300 PNG in the page's cache directory; the fixed seed 1 draws the same pixels each
        // run, and OR-ing 0xff000000 makes each pixel opaque.
        java.io.File image = new java.io.File(detail.getCacheDir(), "work.png");
        android.graphics.Bitmap noise = android.graphics.Bitmap.createBitmap(200, 300, android.graphics.Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 200; x++) {
                noise.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            noise.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tapping the upload area is expected to start a chooser for a result; it is answered with
        // the file's Uri.
        detail.findViewById(R.id.mWorkTaskUploadLayout).performClick();
        shadowOf(detail).receiveResult(startedForResult(detail, Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        // A null action takes the next start for a result with any request code of 0 or more, here
        // the crop screen.
        Intent crop = startedForResult(detail, null);
        com.yalantis.ucrop.UCropActivity cropper = open(com.yalantis.ucrop.UCropActivity.class, crop);
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) cropper.findViewById(R.id.toolbar)).getMenu();
        // Cropping is started from the toolbar's crop action once that action is visible.
        await(() -> menu.findItem(R.id.menu_crop) != null && menu.findItem(R.id.menu_crop).isVisible());
        menu.performIdentifierAction(R.id.menu_crop, 0);
        await(cropper::isFinishing);
        // The crop screen's own result code and Intent are handed back to the clock-in page, as if
        // the screen had returned them.
        shadowOf(detail).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return cropper;
    }

    /** The next start for a result with that action (null: with a screen), passing over the run's earlier starts. */
    private static Intent startedForResult(Activity from, String action) throws InterruptedException {
        // Each poll removes one entry from the for-result queue, so starts that do not match are
        // passed over and dropped.
        Intent[] next = new Intent[1];
        await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
            next[0] = started == null ? null : started.intent;
            return next[0] != null && (action == null ? started.requestCode >= 0 : action.equals(next[0].getAction()));
        });
        return next[0];
    }

    /** Whether a works row under the view shows a VIP badge. */
    private static boolean vipBadge(View view) {
        // Depth-first: true as soon as a view with id mVIPIcon has a drawable; the loop's
        // ViewGroup check stops the search at leaf views.
        if (view.getId() == R.id.mVIPIcon && ((android.widget.ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (vipBadge(((android.view.ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first in child order, starting with the view itself; returns null when the tree has no
     * RecyclerView.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
