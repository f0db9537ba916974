// Stands in for JMLink's JMLinkResponseObj: a deep link and its query parameters.
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

public class JMLinkResponseObj {
    public Uri uri;
    public Map<String, String> paramMap;
}
