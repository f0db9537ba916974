/*
 * Holds a name, a corner_word string, an int has_free_living and an isselected flag. Each has a
 * plain getter and setter and no checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ClassTitleBean implements Serializable {
    /**
     * This starts false. Its getter is isIsselected, the is prefix added to the field name.
     */
    private boolean isselected;
    private String name;
    private String corner_word;
    private int has_free_living;

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCorner_word() {
        return corner_word;
    }

    public void setCorner_word(String corner_word) {
        this.corner_word = corner_word;
    }

    public int getHas_free_living() {
        return has_free_living;
    }

    public void setHas_free_living(int has_free_living) {
        this.has_free_living = has_free_living;
    }
}
