/*
 * Supplies OkHttp with host addresses from the HttpDns service, falling back to the system
 * resolver when that service returns no IP. One instance is kept in a static field, built from the
 * first Context passed to getInstance.
 */
package com.ralvevel.hk.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

//DNS 解析，单例模式保证只会创建一次
public class HttpDnsResolver implements Dns {
    private static HttpDnsResolver instance;

    HttpDnsService httpDns;
    // 定义备用 DNS（系统默认DNS）
    private static final Dns fallbackDns = Dns.SYSTEM;
    private HttpDnsResolver(Context appContext) {
        // 创建HttpDnsService实例
        this.httpDns = HttpDns.getService(appContext, "account id");
    }

    /**
     * Later calls ignore their Context and return the first instance.
     */
    public static HttpDnsResolver getInstance(Context appContext) {
        if (instance == null) {
            instance = new HttpDnsResolver(appContext);
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String ip = httpDns.getIpByHostAsync(hostname);
        if (ip == null) {
            return fallbackDns.lookup(hostname);
        }
        // ip is an address literal, so getAllByName only parses it and does no further name
        // lookup.
        List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
        Log.e("OkHttpDns", "inetAddresses:" + inetAddresses);
        return inetAddresses;
    }
}
