/*
 * Holds one page of team members with team-wide values: an is_admin int, a members String, a
 * teacher_id and totalPage. Each member row is a nested ListBean carrying its own is_admin,
 * is_owner and forbid_talk ints, so the outer is_admin and each row's is_admin are separate fields
 * and can differ.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class TeamMemberBean implements Serializable {
    private int is_admin;
    private List<ListBean> list;
    /**
     * A String, and nothing here keeps it equal to list.size().
     */
    private String members;
    private String teacher_id;
    /**
     * Defaults to 0 until set, so code paging by this value sees zero pages on an unfilled
     * instance.
     */
    private int totalPage;

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Member flags are ints defaulting to 0; the class enforces no rule between them, so is_owner
     * and is_admin can both be nonzero at once.
     */
    public static class ListBean implements Serializable {
        private String avatar;
        private int forbid_talk;
        private int is_admin;
        private int is_owner;
        private String uid;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getForbid_talk() {
            return forbid_talk;
        }

        public void setForbid_talk(int forbid_talk) {
            this.forbid_talk = forbid_talk;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public int getIs_owner() {
            return is_owner;
        }

        public void setIs_owner(int is_owner) {
            this.is_owner = is_owner;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
