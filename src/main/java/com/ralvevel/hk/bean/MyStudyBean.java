/*
 * Gathers a study summary: a motto, a StudyStats pair of counts, an AchievementInfo with an
 * unclaimed count and an H5HandleBean, a hasMore int and a list of RecentStudiedList items. Every
 * top-level field has a getter and setter except motto, which only has a getter. Every field
 * starts null, 0 or false, so a freshly built instance holds nothing useful until setters run or
 * deserialization fills it.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MyStudyBean implements Serializable {
    /**
     * motto has no setter, so nothing in this class assigns it; it stays null unless restored by
     * deserialization or set reflectively.
     */
    private String motto;

    public String getMotto() {
        return motto;
    }

    private StudyStats studyStats;
    private AchievementInfo achievement_info;
    /**
     * hasMore is an int, not a boolean; this class gives its values no meaning, so callers must
     * agree on which values they test for.
     */
    private int hasMore;
    private List<RecentStudiedList> recentStudiedList;

    public StudyStats getStudyStats() {
        return studyStats;
    }

    public void setStudyStats(StudyStats studyStats) {
        this.studyStats = studyStats;
    }

    public AchievementInfo getAchievement_info() {
        return achievement_info;
    }

    public void setAchievement_info(AchievementInfo achievement_info) {
        this.achievement_info = achievement_info;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<RecentStudiedList> getRecentStudiedList() {
        return recentStudiedList;
    }

    public void setRecentStudiedList(List<RecentStudiedList> recentStudiedList) {
        this.recentStudiedList = recentStudiedList;
    }

    /**
     * Each instance is a single record of scalar fields; the outer recentStudiedList holds many of
     * them.
     */
    public static class RecentStudiedList implements Serializable {
        private String cover;
        private String title;
        private String video_id;
        /**
         * Counts are mixed: doc_count and study_progress are strings while master_count and
         * slave_count are ints, so only the int ones can be used in arithmetic without parsing.
         */
        private String doc_count;
        private int is_show_deadline;
        private int master_count;
        private String root_id;
        /**
         * root_type, like is_show_deadline, is an int stored as given with no range check.
         */
        private int root_type;
        private int slave_count;
        private String study_progress;
        private boolean icon_show;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getDoc_count() {
            return doc_count;
        }

        public void setDoc_count(String doc_count) {
            this.doc_count = doc_count;
        }

        public int getIs_show_deadline() {
            return is_show_deadline;
        }

        public void setIs_show_deadline(int is_show_deadline) {
            this.is_show_deadline = is_show_deadline;
        }

        public int getMaster_count() {
            return master_count;
        }

        public void setMaster_count(int master_count) {
            this.master_count = master_count;
        }

        public String getRoot_id() {
            return root_id;
        }

        public void setRoot_id(String root_id) {
            this.root_id = root_id;
        }

        public int getRoot_type() {
            return root_type;
        }

        public void setRoot_type(int root_type) {
            this.root_type = root_type;
        }

        public int getSlave_count() {
            return slave_count;
        }

        public void setSlave_count(int slave_count) {
            this.slave_count = slave_count;
        }

        public String getStudy_progress() {
            return study_progress;
        }

        public void setStudy_progress(String study_progress) {
            this.study_progress = study_progress;
        }

        public boolean isIcon_show() {
            return icon_show;
        }

        public void setIcon_show(boolean icon_show) {
            this.icon_show = icon_show;
        }
    }

    /**
     * Both counts are strings, so a caller summing them must parse first; adding "3" and "4" as
     * strings concatenates to "34".
     */
    public static class StudyStats implements Serializable {
        private String full_count;
        private String today_count;

        public String getFull_count() {
            return full_count;
        }

        public void setFull_count(String full_count) {
            this.full_count = full_count;
        }

        public String getToday_count() {
            return today_count;
        }

        public void setToday_count(String today_count) {
            this.today_count = today_count;
        }
    }

    /**
     * Getters only: unclaimedAchieveCount stays 0 and redirect_package null unless restored by
     * deserialization or set reflectively.
     */
    public static class AchievementInfo implements Serializable {
        private int unclaimedAchieveCount;
        private H5HandleBean redirect_package;

        public int getUnclaimedAchieveCount() {
            return unclaimedAchieveCount;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }
    }
}
