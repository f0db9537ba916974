/*
 * Models a paged list of notes grouped into sections. The outer object holds a list of ListBean
 * sections and a PageInfo. Each section has a title, an open flag and its own list of NotesBean
 * entries. Each entry holds one note's text, timing, video link, privacy and like data, plus its
 * author's name and avatar. No method does more than read or write its own field, so a getter
 * returns the same list instance that was set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class NotesListBean implements Serializable {
    private List<ListBean> list;
    private PageInfo pageInfo;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * One titled group of notes; open is a plain boolean with no link to the notes list, so it
     * defaults to false and changes only through setOpen.
     */
    public static class ListBean implements Serializable {
        /**
         * Written with the full nested name; it resolves to the NotesBean type declared below.
         */
        private List<NotesListBean.ListBean.NotesBean> notes;
        private boolean open;
        private String title;

        public List<NotesListBean.ListBean.NotesBean> getNotes() {
            return notes;
        }

        public void setNotes(List<NotesListBean.ListBean.NotesBean> notes) {
            this.notes = notes;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One note entry. Its time appears twice, as point_of_time text and as seconds in an int,
         * and the setters keep no link between them, so a caller that changes one must also change
         * the other.
         */
        public static class NotesBean implements Serializable {
            private String point_of_time;
            /**
             * Stored as an int rather than a boolean, so any value can be held; nothing here
             * limits it to 0 or 1.
             */
            private int is_private;
            private String id;
            private String notes;
            private String screenshot;
            private int seconds;
            private String video_id;
            /**
             * liked and likes_count are separate ints; setLiked does not touch likes_count, so
             * toggling a like must update both.
             */
            private int liked;
            private int likes_count;
            /**
             * Kept as text, not parsed, so any ordering by date must parse it first.
             */
            private String created_at;
            private String title;
            private String avatar;
            private String username;

            public String getPoint_of_time() {
                return point_of_time;
            }

            public void setPoint_of_time(String point_of_time) {
                this.point_of_time = point_of_time;
            }

            public int getIs_private() {
                return is_private;
            }

            public void setIs_private(int is_private) {
                this.is_private = is_private;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNotes() {
                return notes;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }

            public String getScreenshot() {
                return screenshot;
            }

            public void setScreenshot(String screenshot) {
                this.screenshot = screenshot;
            }

            public int getSeconds() {
                return seconds;
            }

            public void setSeconds(int seconds) {
                this.seconds = seconds;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public int getLiked() {
                return liked;
            }

            public void setLiked(int liked) {
                this.liked = liked;
            }

            public int getLikes_count() {
                return likes_count;
            }

            public void setLikes_count(int likes_count) {
                this.likes_count = likes_count;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
