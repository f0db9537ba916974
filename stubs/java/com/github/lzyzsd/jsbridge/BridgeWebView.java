// Stand-in for JsBridge BridgeWebView: a WebView whose page and Java code call each other's named handlers
// (window.WebViewJavascriptBridge.callHandler/send/registerHandler in the page; registerHandler/callHandler/send in Java).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries JSON messages between Java handlers and page handlers by name. The page posts through an
 * injected JavaScript interface, and Java answers by loading javascript: URLs. The page script is
 * injected after each finished load by BridgeWebViewClient. Messages sent before the first
 * injection wait in startupMessage, and callbacks wait in responseCallbacks until a reply with
 * their id comes back.
 */
public class BridgeWebView extends WebView {
    private static final String BRIDGE_NAME = "_jsbridgeNative";
    // Page side of the bridge: queues calls to Java through the injected interface and keeps the page's own handlers.
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null;"
            + "function post(m,cb){if(cb){var id='cb_'+(uid++)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}"
            + BRIDGE_NAME + ".post(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "send:function(d,cb){post({data:d},cb);},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var f=callbacks[m.responseId];if(f){f(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var r;if(m.callbackId){var cid=m.callbackId;r=function(d){post({responseId:cid,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h)h(m.data,r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post(final String message) {
                // JavascriptInterface methods run on a WebView background thread, so each message
                // is moved to the main thread before it touches the handler maps or calls loadUrl.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessageFromPage(message);
                    }
                });
            }
        }, BRIDGE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    void injectBridge() {
        loadUrl("javascript:" + BRIDGE_JS);
        List<JSONObject> pending = startupMessage;
        // Nulling the queue before dispatching means only the first finished load flushes it, and
        // later sends dispatch at once.
        startupMessage = null;
        if (pending != null) {
            for (JSONObject m : pending) {
                dispatchMessage(m);
            }
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        try {
            JSONObject m = new JSONObject();
            if (data != null) {
                m.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                m.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                m.put("handlerName", handlerName);
            }
            if (startupMessage != null) {
                startupMessage.add(m);
            } else {
                dispatchMessage(m);
            }
        } catch (JSONException ignored) {
        }
    }

    private void dispatchMessage(JSONObject m) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(m.toString()) + ");");
    }

    void handleMessageFromPage(String message) {
        try {
            JSONObject m = new JSONObject(message);
            String responseId = m.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(m.optString("responseData", null));
                }
                return;
            }
            final String callbackId = m.optString("callbackId", null);
            CallBackFunction responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        JSONObject response = new JSONObject();
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                        dispatchMessage(response);
                    } catch (JSONException ignored) {
                    }
                }
            };
            String handlerName = m.optString("handlerName", null);
            BridgeHandler handler = handlerName != null ? messageHandlers.get(handlerName) : defaultHandler;
            if (handler != null) {
                handler.handler(m.optString("data", null), responseFunction);
            }
        } catch (JSONException ignored) {
        }
    }
}
