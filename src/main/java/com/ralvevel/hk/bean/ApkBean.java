/*
 * Holds update data for a package: a force_update flag, a type, text fields for the human-readable
 * size and the update notes, a url, and a version kept twice, as the int version and the String
 * version_code. It implements Serializable so an instance can travel as a serialized object; all
 * its fields are primitives or Strings, so the bean serializes without needing extra types.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ApkBean implements Serializable {
    private int force_update;
    private String package_size_human;
    private int type;
    private String update_info;
    private String url;
    /**
     * version is the only numeric form of the version and reads 0 when unset, while version_code
     * is free text.
     */
    private int version;
    private String version_code;

    public int getForce_update() {
        return force_update;
    }

    public String getPackage_size_human() {
        return package_size_human;
    }

    public int getType() {
        return type;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public void setPackage_size_human(String package_size_human) {
        this.package_size_human = package_size_human;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
