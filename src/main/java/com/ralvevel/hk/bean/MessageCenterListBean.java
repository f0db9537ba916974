package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MessageCenterListBean implements Serializable {
    private String latestId;
    private List<ListBean> list;
    private PageInfo pageInfo;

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

    public static class ListBean implements Serializable {
        private List<Object> created_at;
        private String connect;
        private String connectUser;
        private String contextPrefix;
        private String contextSuffix;
        private String original;
        private String sub_title;
        private String title;
        private String uid;
        private List<Object> url;
        private boolean subscribe;

        public List<Object> getCreated_at() {
            return created_at;
        }

        public void setCreated_at(List<Object> created_at) {
            this.created_at = created_at;
        }

        public String getConnect() {
            return connect;
        }

        public void setConnect(String connect) {
            this.connect = connect;
        }

        public String getConnectUser() {
            return connectUser;
        }

        public void setConnectUser(String connectUser) {
            this.connectUser = connectUser;
        }

        public String getContextPrefix() {
            return contextPrefix;
        }

        public void setContextPrefix(String contextPrefix) {
            this.contextPrefix = contextPrefix;
        }

        public String getContextSuffix() {
            return contextSuffix;
        }

        public void setContextSuffix(String contextSuffix) {
            this.contextSuffix = contextSuffix;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public List<Object> getUrl() {
            return url;
        }

        public void setUrl(List<Object> url) {
            this.url = url;
        }

        public boolean isSubscribe() {
            return subscribe;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }

        public static class ConnectUserBean implements Serializable {
            private String uid;
            private boolean isSubscribed;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public boolean isIsSubscribed() {
                return isSubscribed;
            }

            public void setIsSubscribed(boolean isSubscribed) {
                this.isSubscribed = isSubscribed;
            }
        }
    }
}
