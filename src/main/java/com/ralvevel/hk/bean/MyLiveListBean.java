/*
 * Carries a list of ListBean entries, a separate list of ClassListBean options and a pageTotal
 * int. Each ListBean holds display strings and a nested list of TeacherBean records with avator
 * and name. The two lists are independent: nothing here links a ClassListBean's classVal to any
 * ListBean field.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MyLiveListBean implements Serializable {
    private List<ClassListBean> classList;
    private List<ListBean> list;
    private int pageTotal;

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * check is a mutable boolean with a setter, so its state can be toggled on the bean itself; it
     * starts false, and nothing in this class keeps at most one item set to true.
     */
    public static class ClassListBean implements Serializable {
        private String name;
        private boolean check;
        private int classVal;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getClassVal() {
            return classVal;
        }

        public void setClassVal(int classVal) {
            this.classVal = classVal;
        }
    }

    public static class ListBean implements Serializable {
        private String cover;
        /**
         * live_status and start_live_at are strings; this class does no parsing or validation, so
         * any status code or time format is interpreted by callers.
         */
        private String live_status;
        private String name;
        private String smallid;
        private String start_live_at;
        /**
         * The fully qualified type names the nested TeacherBean below; the list is null until
         * setTeacher runs, so callers must check before iterating.
         */
        private List<MyLiveListBean.ListBean.TeacherBean> teacher;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSmallid() {
            return smallid;
        }

        public void setSmallid(String smallid) {
            this.smallid = smallid;
        }

        public String getStart_live_at() {
            return start_live_at;
        }

        public void setStart_live_at(String start_live_at) {
            this.start_live_at = start_live_at;
        }

        public List<MyLiveListBean.ListBean.TeacherBean> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<MyLiveListBean.ListBean.TeacherBean> teacher) {
            this.teacher = teacher;
        }

        public static class TeacherBean implements Serializable {
            /**
             * Spelled avator, matching getAvator and setAvator.
             */
            private String avator;
            private String name;

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
