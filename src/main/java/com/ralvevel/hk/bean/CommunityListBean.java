/*
 * Models one page of feed data: a latest id, a page of ListBean entries, a second ListBean list of
 * recommended topics, recommended users, and PageInfo and SubjectInfo objects. Each ListBean
 * bundles an author UserBean, a DynamicBean with content fields, a TopicBean with counters and
 * flags, a VideoBean, share data, subjects and a list of short reply snippets. Every class here is
 * a mutable serializable holder whose accessors read and write fields directly. Objects returned
 * from getters are shared, not copied.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

/**
 * Serializing works only if every object reachable from these fields, including the PageInfo, the
 * SubjectInfo and all list elements, is serializable; otherwise writeObject throws
 * NotSerializableException. With no serialVersionUID, any field change alters the computed id and
 * breaks reading older serialized copies.
 */
public class CommunityListBean implements Serializable {
    /**
     * Kept as text and returned exactly as set, with no parsing or comparison here; it is null
     * until a setter or deserialization fills it.
     */
    private String latestId;
    private List<ListBean> list;
    private PageInfo pageInfo;
    /**
     * Uses the same ListBean type as list, so a recommended entry has the full entry shape and is
     * accepted by any method that takes a regular ListBean.
     */
    private List<ListBean> recommendTopics;
    /**
     * Holds RecommendUser objects, not ListBean.UserBean, so a recommended user has the subscribe,
     * descPrefix and descSuffix fields instead of the teacher and VIP fields of an entry's author.
     */
    private List<RecommendUser> recommendUser;
    /**
     * Typed as SubjectInfo, which extends SubjectsBean and adds no members, so this value can be
     * passed wherever a SubjectsBean is expected.
     */
    private SubjectInfo subjectInfo;

    public String getLatestId() {
        return latestId;
    }

    public void setLatestId(String latestId) {
        this.latestId = latestId;
    }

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

    public List<ListBean> getRecommendTopics() {
        return recommendTopics;
    }

    public void setRecommendTopics(List<ListBean> recommendTopics) {
        this.recommendTopics = recommendTopics;
    }

    public List<RecommendUser> getRecommendUser() {
        return recommendUser;
    }

    public void setRecommendUser(List<RecommendUser> recommendUser) {
        this.recommendUser = recommendUser;
    }

    public SubjectInfo getSubjectInfo() {
        return subjectInfo;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    /**
     * One feed entry. Nothing enforces which parts are present: each nested object stays null
     * until set, so an entry may have a topic but no video, or the reverse, and readers must
     * null-check each part.
     */
    public static class ListBean implements Serializable {
        private UserBean user;
        private DynamicBean dynamic;
        private ShareDataBean share_data;
        private List<SubjectsBean> subjects;
        private TopicBean topic;
        private VideoBean video;
        /**
         * Written with the fully qualified nested name, which resolves to the same
         * RecentlyRepliesBean type declared inside this class.
         */
        private List<CommunityListBean.ListBean.RecentlyRepliesBean> recentlyReplies;
        /**
         * Both flags default to false and are independent. Because ListBean is a static nested
         * class with no reference to the enclosing CommunityListBean, the flags are not checked
         * against its recommendTopics or recommendUser lists.
         */
        private boolean addDynamicRecommend;
        private boolean addUserRecommend;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public DynamicBean getDynamic() {
            return dynamic;
        }

        public void setDynamic(DynamicBean dynamic) {
            this.dynamic = dynamic;
        }

        public ShareDataBean getShare_data() {
            return share_data;
        }

        public void setShare_data(ShareDataBean share_data) {
            this.share_data = share_data;
        }

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public void setSubjects(List<SubjectsBean> subjects) {
            this.subjects = subjects;
        }

        public TopicBean getTopic() {
            return topic;
        }

        public void setTopic(TopicBean topic) {
            this.topic = topic;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public List<CommunityListBean.ListBean.RecentlyRepliesBean> getRecentlyReplies() {
            return recentlyReplies;
        }

        public void setRecentlyReplies(List<CommunityListBean.ListBean.RecentlyRepliesBean> recentlyReplies) {
            this.recentlyReplies = recentlyReplies;
        }

        public boolean isAddDynamicRecommend() {
            return addDynamicRecommend;
        }

        public void setAddDynamicRecommend(boolean addDynamicRecommend) {
            this.addDynamicRecommend = addDynamicRecommend;
        }

        public boolean isAddUserRecommend() {
            return addUserRecommend;
        }

        public void setAddUserRecommend(boolean addUserRecommend) {
            this.addUserRecommend = addUserRecommend;
        }

        /**
         * Holds only the reply text and a username, with no id. It keeps Object's identity equals,
         * so two instances with the same content and username still compare unequal.
         */
        public static class RecentlyRepliesBean implements Serializable {
            private String content;
            private String username;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * The counters are ints that start at 0, and the bean does no arithmetic on them, so a
         * like or reply change must be written back through the setters; for example,
         * setLikes_count(getLikes_count() + 1) turns 4 into 5.
         */
        public static class TopicBean implements Serializable {
            private String id;
            /**
             * The getter for this boolean is isIsLiked, so under JavaBeans naming the property is
             * reported as isLiked, and the setter is setIsLiked.
             */
            private boolean isLiked;
            private int likes_count;
            private int reply_count;
            private String connectType;
            /**
             * Kept as a String; no date parsing or format check happens here, so any text set is
             * returned unchanged.
             */
            private String created_at;
            private String content;
            private String url;
            /**
             * The getter is isIs_top, following the field name, so the JavaBeans property is
             * is_top.
             */
            private boolean is_top;
            /**
             * Has a getter but no setter, so only deserialization or reflection can make it true;
             * otherwise isCanDelete returns false.
             */
            private boolean canDelete;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public boolean isIsLiked() {
                return isLiked;
            }

            public void setIsLiked(boolean isLiked) {
                this.isLiked = isLiked;
            }

            public int getLikes_count() {
                return likes_count;
            }

            public void setLikes_count(int likes_count) {
                this.likes_count = likes_count;
            }

            public int getReply_count() {
                return reply_count;
            }

            public void setReply_count(int reply_count) {
                this.reply_count = reply_count;
            }

            public String getConnectType() {
                return connectType;
            }

            public void setConnectType(String connectType) {
                this.connectType = connectType;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isCanDelete() {
                return canDelete;
            }

            public boolean isIs_top() {
                return is_top;
            }

            public void setIs_top(boolean is_top) {
                this.is_top = is_top;
            }
        }

        /**
         * uid, teacherId and the teacher flag are stored independently: setting teacherId does not
         * set teacher, and the reverse is also true. Any consistency between them has to be kept
         * by whoever fills the bean. userVipType is a plain int that defaults to 0.
         */
        public static class UserBean implements Serializable {
            private String uid;
            private boolean subscribed;
            private String avatar;
            private String username;
            private String teacherId;
            private int userVipType;
            private boolean hideSubscribe;
            private boolean teacher;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public boolean isSubscribed() {
                return subscribed;
            }

            public void setSubscribed(boolean subscribed) {
                this.subscribed = subscribed;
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

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public int getUserVipType() {
                return userVipType;
            }

            public void setUserVipType(int userVipType) {
                this.userVipType = userVipType;
            }

            public boolean isHideSubscribe() {
                return hideSubscribe;
            }

            public void setHideSubscribe(boolean hideSubscribe) {
                this.hideSubscribe = hideSubscribe;
            }

            public boolean isTeacher() {
                return teacher;
            }

            public void setTeacher(boolean teacher) {
                this.teacher = teacher;
            }
        }

        /**
         * Holds a single imageUrl, an images list and a cover side by side, each set
         * independently. contentType is a plain int with no mapping in this class, so which of
         * these fields are filled for a given type is not decided here.
         */
        public static class DynamicBean implements Serializable {
            private int contentType;
            private String title;
            private String description;
            private String cover;
            private String imageUrl;
            private List<String> images;
            /**
             * duration and startAt are text and are returned as set, with no parsing into numbers
             * or times.
             */
            private String duration;
            private String startAt;
            private String smallId;
            private String courseId;
            /**
             * This videoId is separate from VideoBean's videoId on the same entry; setting one
             * does not update the other.
             */
            private String videoId;

            public int getContentType() {
                return contentType;
            }

            public void setContentType(int contentType) {
                this.contentType = contentType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public List<String> getImages() {
                return images;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getStartAt() {
                return startAt;
            }

            public void setStartAt(String startAt) {
                this.startAt = startAt;
            }

            public String getSmallId() {
                return smallId;
            }

            public void setSmallId(String smallId) {
                this.smallId = smallId;
            }

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }
        }

        /**
         * teacherId and teacherUid are two distinct strings; neither is derived from the other,
         * and both stay null until set.
         */
        public static class VideoBean implements Serializable {
            private String videoId;
            private String cover;
            private String title;
            private String teacherName;
            private String teacherAvatar;
            private String teacherId;
            private String teacherUid;

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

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

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTeacherAvatar() {
                return teacherAvatar;
            }

            public void setTeacherAvatar(String teacherAvatar) {
                this.teacherAvatar = teacherAvatar;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public String getTeacherUid() {
                return teacherUid;
            }

            public void setTeacherUid(String teacherUid) {
                this.teacherUid = teacherUid;
            }
        }
    }

    /**
     * The field is named subscribe here, while UserBean's field is subscribed, so code copying
     * between the two types must map the names by hand.
     */
    public static class RecommendUser implements Serializable {
        private String uid;
        private boolean subscribe;
        private String avatar;
        /**
         * descPrefix and descSuffix are stored apart and never joined by this class, so any
         * combined description has to be built by the reader.
         */
        private String descPrefix;
        private String descSuffix;
        private String username;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public boolean isSubscribe() {
            return subscribe;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDescPrefix() {
            return descPrefix;
        }

        public void setDescPrefix(String descPrefix) {
            this.descPrefix = descPrefix;
        }

        public String getDescSuffix() {
            return descSuffix;
        }

        public void setDescSuffix(String descSuffix) {
            this.descSuffix = descSuffix;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /** The same fields as SubjectsBean. */
    public static class SubjectInfo extends SubjectsBean {
    }
}
