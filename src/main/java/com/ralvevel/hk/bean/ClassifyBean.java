/*
 * Holds two ints, classX and class_type, and three strings, corner_icon_url, img_url and name.
 * Each has a plain getter and setter. The ints start at 0 and the strings at null.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ClassifyBean implements Serializable {
    private int classX;
    private int class_type;
    /**
     * Both URL fields are plain strings, stored as given with no format check.
     */
    private String corner_icon_url;
    private String img_url;
    private String name;

    public int getClassX() {
        return classX;
    }

    public void setClassX(int classX) {
        this.classX = classX;
    }

    public int getClass_type() {
        return class_type;
    }

    public void setClass_type(int class_type) {
        this.class_type = class_type;
    }

    public String getCorner_icon_url() {
        return corner_icon_url;
    }

    public void setCorner_icon_url(String corner_icon_url) {
        this.corner_icon_url = corner_icon_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
