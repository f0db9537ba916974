/*
 * Tests the bridge between HtmlActivity's page and Java. setUp starts the server and signs user
 * 10001 in before building the activity, so the first page load already carries the token.
 * callFromPage posts a message straight to the bridge's Java interface, the way the page's
 * JavaScript would, then idles so the handler's work runs. Tests check the load headers, the
 * H5Handle jump, openBrowser, share and pay. Two more build MainActivity: one with a middle-tab
 * setting in preferences, one through H5JumpHelper.
 */
package com.ralvevel.hk.controller.html;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.user.MyNotificationActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** HtmlActivity opens a stand-in page; the page's bridge calls reach their Java handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private StubServer server;
    /**
     * Each test gets a new page and its WebView shadow from setUp.
     */
    private HtmlActivity page;
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra("web_url", server.getHost() + "/site/activity?id=1");
        // Built only after sign-in, so the token exists when the page loads with its headers.
        page = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        web = shadowOf((BridgeWebView) page.findViewById(R.id.mHtmlWebView));
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /** What the page's window.WebViewJavascriptBridge.callHandler(name, data) posts to Java. */
    private void callFromPage(String handler, String data) throws Exception {
        // The bridge object the page reaches through window under the name _jsbridgeNative.
        Object bridge = web.getJavascriptInterface("_jsbridgeNative");
        // The message is JSON with handlerName and data, and data is itself a JSON string, so it
        // is nested as text.
        String message = new JSONObject().put("handlerName", handler).put("data", data).toString();
        // post is looked up and invoked by reflection on the runtime class; setAccessible lets the
        // call go through even if that class is not public.
        java.lang.reflect.Method post = bridge.getClass().getMethod("post", String.class);
        post.setAccessible(true);
        post.invoke(bridge, message);
        // Handlers do their work on the main looper, so it is idled before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePageLoadsWithTheAppHeadersAndOpensAScreenByClassName() throws Exception {
        assertEquals(server.getHost() + "/site/activity?id=1", web.getLastLoadedUrl());
        // The Authorization header carries the token as it stands after sign-in.
        assertEquals(MyApplication.getInstance().getToken(), web.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("1", web.getLastAdditionalHttpHeaders().get("app-type"));

        // class_name picks the screen; each list entry becomes an extra, so parameter_name "tab"
        // with value "2" arrives as the "tab" extra "2".
        callFromPage("H5Handle", "{\"class_name\":\"com.ralvevel.hk.controller.user.MyNotificationActivity\","
                + "\"list\":[{\"parameter_name\":\"tab\",\"value\":\"2\"}]}");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MyNotificationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("tab"));
    }

    @Test
    public void openBrowserOpensAWebLinkAndThePageStaysWhenNoneCanBeOpened() throws Exception {
        String url = server.getHost() + "/site/course?id=9001";
        callFromPage("openBrowser", "{\"web_url\":\"" + url + "\"}");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());

        // A file: URL is not a web link, so nothing is started.
        callFromPage("openBrowser", "{\"web_url\":\"file:///sdcard/x\"}"); // not a web link
        org.junit.Assert.assertNull(shadowOf(page).getNextStartedActivity());
        // No web_url at all; the null check further down also covers this call, since any activity
        // started here would still be queued.
        callFromPage("openBrowser", "{}"); // no link given
        // With this set, starting an activity that nothing resolves fails, much as it would on a
        // phone with no browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a phone with no browser
        callFromPage("openBrowser", "{\"web_url\":\"" + url + "\"}");
        // Null means neither call was recorded as a started activity, and the check below shows
        // the page did not finish either.
        org.junit.Assert.assertNull(shadowOf(page).getNextStartedActivity());
        org.junit.Assert.assertFalse(page.isFinishing());
    }

    @Test
    public void aShareCallIsRecordedWithTitleLinkAndImage() throws Exception {
        // Both storage permissions are granted before the share call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // SHARED is static and outlives a test, so it is cleared and get(0) then reads this test's
        // share.
        ShareAction.SHARED.clear();
        callFromPage("share", "{\"title\":\"PS图层入门\",\"web_url\":\"" + server.getHost() + "/site/course?id=9001\","
                + "\"img_url\":\"" + server.getHost() + "/img/course-9001.png\",\"info\":\"工具与图层\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView channels = dialog.findViewById(R.id.recyclerview);
        // The channel list is laid out so that child 0 exists to be tapped.
        channels.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 480, 800);
        channels.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShareAction shared = ShareAction.SHARED.get(0);
        // The first channel in the dialog maps to the platform expected here.
        assertEquals(SHARE_MEDIA.QQ, shared.platform);
        UMWeb link = (UMWeb) shared.media;
        assertEquals("PS图层入门", link.title);
        assertEquals(server.getHost() + "/site/course?id=9001", link.url);
        assertEquals(server.getHost() + "/img/course-9001.png", link.thumb.image);
    }

    @Test
    public void aPayCallMakesAnOrderThatStaysUnpaid() throws Exception {
        callFromPage("payFuction", "{\"pay_type\":\"2\",\"vip_type\":\"999\"}");
        // Polls up to 500 × 20 ms, about 10 seconds, for the order to reach the server.
        for (int i = 0; i < 500 && server.state().list("orders").size() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        com.google.gson.JsonObject order = server.state().list("orders").get(0).getAsJsonObject();
        assertEquals("999", order.get("vip_type").getAsString());
        // The order is stored with paid 0; nothing in this test marks it paid.
        assertEquals(0, order.get("paid").getAsInt());
    }

    @Test
    public void aMiddleTabTheServerNamesAsAPageLoadsIt() throws Exception {
        String url = server.getHost() + "/site/activity?id=2";
        // Written before MainActivity is built so the main screen reads it at start; the JSON uses
        // unquoted keys and single quotes.
        com.ralvevel.hk.utils.PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("main_bottom_mid_icon_json",
                "{isFold:0,bottomMiddleIcon:{name:'活动',icon_url:'',click_icon_url:'',redirect_package:{class_name:'com.ralvevel.hk.controller.html.HtmlActivity',"
                + "list:[{parameter_name:'web_url',value:'" + url + "'}]}}}");
        com.ralvevel.hk.controller.MainActivity main = Robolectric.buildActivity(com.ralvevel.hk.controller.MainActivity.class).setup().get();
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.mBaseContent)).getChildAt(0);
        ((android.view.ViewGroup) page.getChildAt(page.getChildCount() - 1)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Searches the added fragments for the page tab and checks that it loaded the URL from the
        // setting.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ralvevel.hk.fragment.NewHtmlFragment) {
                assertEquals(url, shadowOf((BridgeWebView) f.getView().findViewById(R.id.mHtmlWebView)).getLastLoadedUrl());
                return;
            }
        }
        // Reached only when no NewHtmlFragment was added.
        org.junit.Assert.fail("no page tab");
    }

    @Test
    public void theAllTypesRedirectSwitchesTheMainScreenToTheClassifyTab() throws Exception {
        com.ralvevel.hk.controller.MainActivity main = Robolectric.buildActivity(com.ralvevel.hk.controller.MainActivity.class).setup().get();
        // class_name HomeAllTypeMore names no class; the test expects it to switch the main screen
        // to the classify tab.
        com.ralvevel.hk.bean.H5HandleBean bean = new com.google.gson.Gson().fromJson("{class_name:'HomeAllTypeMore'}", com.ralvevel.hk.bean.H5HandleBean.class);
        com.ralvevel.hk.utils.H5JumpHelper.startActivityFromH5(main, bean);
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ralvevel.hk.fragment.InterestClassifyFragment && f.isVisible()) {
                // selectedType is static on InterestClassifyFragment, and this redirect is
                // expected to set it to 5.
                assertEquals(5, com.ralvevel.hk.fragment.InterestClassifyFragment.selectedType);
                return;
            }
        }
        org.junit.Assert.fail("the classify tab is not shown");
    }
}
