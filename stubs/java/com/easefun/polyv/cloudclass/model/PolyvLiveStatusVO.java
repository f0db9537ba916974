// Stands in for Polyv's PolyvLiveStatusVO: a channel's live status ("status,mode").
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveStatusVO {
    private String data;

    public String getData() {
        return data;
    }
}
