/*
 * Wraps one ArrayList of device strings. The getter hands back that same list, so edits made
 * through it change this bean, and the setter accepts only an ArrayList.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

public class ScreenBean implements Serializable {
    private ArrayList<String> device;

    public ArrayList<String> getDevice() {
        return device;
    }

    public void setDevice(ArrayList<String> device) {
        this.device = device;
    }
}
