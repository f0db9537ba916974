/*
 * Exposes a read-only list of id and name entries. Neither class has a setter, so until the
 * private fields are filled from outside the accessors, getList and both item getters return null.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

public class JobDataBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
