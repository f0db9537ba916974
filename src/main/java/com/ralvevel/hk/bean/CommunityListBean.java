package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class CommunityListBean implements Serializable {
    private String latestId;
    private List<ListBean> list;
    private PageInfo pageInfo;
    private List<Object> recommendTopics;
    private List<RecommendUser> recommendUser;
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

    public List<Object> getRecommendTopics() {
        return recommendTopics;
    }

    public void setRecommendTopics(List<Object> recommendTopics) {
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

    public static class ListBean implements Serializable {
        private boolean user;
        private int dynamic;
        private ShareDataBean share_data;
        private List<Object> subjects;
        private String topic;
        private String video;
        private List<CommunityListBean.ListBean.RecentlyRepliesBean> recentlyReplies;
        private boolean addDynamicRecommend;
        private boolean addUserRecommend;

        public boolean isUser() {
            return user;
        }

        public void setUser(boolean user) {
            this.user = user;
        }

        public int getDynamic() {
            return dynamic;
        }

        public void setDynamic(int dynamic) {
            this.dynamic = dynamic;
        }

        public ShareDataBean getShare_data() {
            return share_data;
        }

        public void setShare_data(ShareDataBean share_data) {
            this.share_data = share_data;
        }

        public List<Object> getSubjects() {
            return subjects;
        }

        public void setSubjects(List<Object> subjects) {
            this.subjects = subjects;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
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

        public static class TopicBean implements Serializable {
            private String id;
            private boolean isLiked;
            private int likes_count;
            private String connectType;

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

            public String getConnectType() {
                return connectType;
            }

            public void setConnectType(String connectType) {
                this.connectType = connectType;
            }
        }

        public static class UserBean implements Serializable {
            private String uid;
            private boolean subscribed;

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
        }
    }

    public static class RecommendUser implements Serializable {
        private String uid;
        private boolean subscribe;
        private String avatar;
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

    public static class SubjectInfo implements Serializable {
    }
}
