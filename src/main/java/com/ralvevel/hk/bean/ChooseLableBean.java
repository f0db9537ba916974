/*
 * Pairs a name string with an int id. The id reads 0 and the name reads null until their setters
 * are called.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ChooseLableBean implements Serializable {
    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
