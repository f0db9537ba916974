/*
 * Pairs a nested user record holding a teacher id with a separate teacher flag on the outer bean.
 * Nothing ties the flag to the id, so each must be set on its own.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class UserHomeHeaderBean implements Serializable {
    private UserBean user;
    private boolean teacher;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public static class UserBean implements Serializable {
        private String teacherId;

        /**
         * teacherId has no setter, so it can be filled only by reflection or deserialization and
         * is null on a freshly built instance.
         */
        public String getTeacherId() {
            return teacherId;
        }
    }
}
