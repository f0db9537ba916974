/*
 * Models one page of entries: a list of ListBean items, a latestId string and a PageInfo object.
 * Each ListBean holds its texts, a ConnectBean with content, an OriginalBean wrapping an
 * H5HandleBean and a ConnectUserBean for the other user. The outer getters and setters pass
 * references through unchanged, so the list handed to setList is the same list later returned by
 * getList.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MessageCenterListBean implements Serializable {
    private String latestId;
    private List<ListBean> list;
    /**
     * PageInfo is declared elsewhere; with Java serialization a non-null value must also be
     * Serializable, or writing this bean throws NotSerializableException.
     */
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

    /**
     * One entry; created_at is kept as a String, so no date parsing or time-zone handling happens
     * in this class.
     */
    public static class ListBean implements Serializable {
        private String created_at;
        private ConnectBean connect;
        private ConnectUserBean connectUser;
        private String contextPrefix;
        private String contextSuffix;
        private OriginalBean original;
        private String sub_title;
        private String title;
        private String uid;
        private String url;
        /**
         * subscribe on the entry and isSubscribed on ConnectUserBean are separate fields; setting
         * one never changes the other, so code that flips a follow state must update the one it
         * later reads.
         */
        private boolean subscribe;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public ConnectBean getConnect() {
            return connect;
        }

        public void setConnect(ConnectBean connect) {
            this.connect = connect;
        }

        public ConnectUserBean getConnectUser() {
            return connectUser;
        }

        public void setConnectUser(ConnectUserBean connectUser) {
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

        public OriginalBean getOriginal() {
            return original;
        }

        public void setOriginal(OriginalBean original) {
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isSubscribe() {
            return subscribe;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }

        /**
         * ConnectBean, OriginalBean, and the avatar and username of ConnectUserBean have getters
         * only, so this file never assigns them; they stay null unless restored by deserialization
         * or set reflectively.
         */
        public static class ConnectBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }
        }

        public static class OriginalBean implements Serializable {
            private H5HandleBean redirectPackage;

            public H5HandleBean getRedirectPackage() {
                return redirectPackage;
            }
        }

        public static class ConnectUserBean implements Serializable {
            private String uid;
            private String avatar;
            private String username;
            private boolean isSubscribed;

            public String getAvatar() {
                return avatar;
            }

            public String getUsername() {
                return username;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * The accessor is isIsSubscribed, not isSubscribed, because the boolean field's own
             * name already begins with is and the getter adds another prefix.
             */
            public boolean isIsSubscribed() {
                return isSubscribed;
            }

            public void setIsSubscribed(boolean isSubscribed) {
                this.isSubscribed = isSubscribed;
            }
        }
    }
}
