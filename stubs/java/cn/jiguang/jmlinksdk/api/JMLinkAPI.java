// Stands in for JMLink's JMLinkAPI: hands the link the app was opened with, and its query parameters, to the registered response (no clipboard or deferred links).
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.HashMap;

public class JMLinkAPI {
    private static final JMLinkAPI instance = new JMLinkAPI();

    private JMLinkResponse defaultResponse;

    public static JMLinkAPI getInstance() {
        return instance;
    }

    /** Links left on the clipboard are not read here, so there is nothing to turn off. */
    public void enabledClip(boolean enabled) {
    }

    public void register(JMLinkResponse response) {
        defaultResponse = response;
    }

    public void routerV2(Uri uri) {
        if (uri == null || defaultResponse == null || uri.isOpaque()) {
            return;
        }
        JMLinkResponseObj obj = new JMLinkResponseObj();
        obj.uri = uri;
        obj.paramMap = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            obj.paramMap.put(name, uri.getQueryParameter(name));
        }
        defaultResponse.response(obj);
    }
}
