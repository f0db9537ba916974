/*
 * Holds one selectable entry with a name, an id and a check flag that starts false.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class LessonclassBean implements Serializable {
    private String name;
    private boolean ischeck;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the same field as isIscheck, so the two methods always agree, and setIscheck changes
     * both.
     */
    public boolean ischeck() {
        return ischeck;
    }
}
