/*
 * Bundles a string-to-string map with four string values; each accessor stores or returns its
 * field as is, so nothing is validated or copied.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.Map;

public class SignBean implements Serializable{
    /**
     * Serializing this bean works only if the map given to setData is itself serializable, since
     * the declared type is the Map interface; getData returns that same map.
     */
    private Map<String,String> data;
    private String device_num;
    private String private_key;
    private String visit;
    private String visit_time;

    public Map<String, String> getData() {
        return data;
    }

    public String getDevice_num() {
        return device_num;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public String getVisit() {
        return visit;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }
}
