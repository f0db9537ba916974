/*
 * Holds a channel's long id and its name; the field class_id is read and written through
 * getId/setId, and isSelect is a public field without accessors.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

/**
 * 频道实体
 */
public class ChannelEntity implements Serializable {


    /**
     * id
     */
    private long class_id;
    /**
     * name
     */
    private String name;

    public boolean isSelect;

    public long getId() {
        return class_id;
    }

    public void setId(long id) {
        this.class_id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
