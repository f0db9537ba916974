// Stands in for Aliyun HttpDNS's HttpDnsService: asks the backend stand-in
// ({API_BASE_URL}/httpdns/d?host=, the host set from the app's setting) in the background and answers from what it learnt.
package com.alibaba.sdk.android.httpdns;

import com.ralvevel.hk.net.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    private final String accountId;
    private final Map<String, String> ips = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    HttpDnsService(String accountId) {
        this.accountId = accountId;
    }

    /** The address learnt for {@code host}, or null until the background lookup has answered. */
    public String getIpByHostAsync(final String host) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(ApiUrls.API_BASE_URL + "/httpdns/d?account_id=" + URLEncoder.encode(accountId, "UTF-8")
                        + "&host=" + URLEncoder.encode(host, "UTF-8")).openStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                    JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
                    JSONArray found = answer.optJSONObject("data") == null ? null : answer.optJSONObject("data").optJSONArray("ips");
                    if (found != null && found.length() > 0) {
                        ips.put(host, found.getString(0));
                    }
                } catch (Exception e) {
                    // Not resolved: the caller keeps using the system resolver.
                }
            }
        });
        return ips.get(host);
    }
}
