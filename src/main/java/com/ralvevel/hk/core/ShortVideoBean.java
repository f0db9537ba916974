package com.ralvevel.hk.core;

import java.util.List;

public class ShortVideoBean {

    public static class ListsBean {
        private List<Object> teacher;

        public List<Object> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<Object> teacher) {
            this.teacher = teacher;
        }
    }
}
