package com.ralvevel.hk.bean;

public class UserHomeHeaderBean {
    private String user;
    private boolean teacher;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }
}
