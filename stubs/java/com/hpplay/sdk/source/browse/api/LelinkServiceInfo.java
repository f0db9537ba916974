// Stands in for Lebo's LelinkServiceInfo: a cast receiver found on the network (the browse finds none here).
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String uid;
    private String name;
    private String ip;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }
}
