/*
 * Holds four lists as plain mutable, serializable data: image entries that each carry an
 * H5HandleBean, message entries, SubjectsBean items and tab entries. Each tab in turn owns a list
 * of name/value filter pairs and a list of checkable order options. Every accessor reads or writes
 * its field directly, with no copying, validation or defaults. A list obtained from a getter is
 * therefore the same instance the bean holds, and edits made through it are seen by every other
 * holder of the bean.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change will then fail to read
 * back. Serializing works only if each list instance and element stored here is itself
 * serializable; otherwise writeObject throws NotSerializableException.
 */
public class CommunityIndexBean implements Serializable {
    /**
     * Each list field starts null, not empty, until a setter or deserialization fills it, so
     * callers must check for null before iterating.
     */
    private List<ADData> ad_data;
    private List<CarouselMessage> carousel_message;
    private List<SubjectsBean> subjects;
    private List<TabsBean> tabs;

    public List<ADData> getAd_data() {
        return ad_data;
    }

    public void setAd_data(List<ADData> ad_data) {
        this.ad_data = ad_data;
    }

    public List<CarouselMessage> getCarousel_message() {
        return carousel_message;
    }

    public void setCarousel_message(List<CarouselMessage> carousel_message) {
        this.carousel_message = carousel_message;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectsBean> subjects) {
        this.subjects = subjects;
    }

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsBean> tabs) {
        this.tabs = tabs;
    }

    /**
     * Pairs an image address string with an H5HandleBean whose class name, parameter list and push
     * type travel with this entry when it is serialized.
     */
    public static class ADData implements Serializable {
        private String img_url;
        private H5HandleBean redirect_package;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }
    }

    public static class CarouselMessage implements Serializable {
        private String connectType;
        private String message;
        private String topic_id;
        private String username;

        public String getConnectType() {
            return connectType;
        }

        public void setConnectType(String connectType) {
            this.connectType = connectType;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public static class Order implements Serializable {
        private String id;
        private String name;
        /**
         * Starts false, and setChecked changes it in place, so an Order instance that sits in two
         * lists shows the same checked state in both.
         */
        private boolean checked;
        private String key;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    public static class PageFilter implements Serializable {
        private String parameterName;
        private String parameterValue;

        public String getParameterName() {
            return parameterName;
        }

        public void setParameterName(String parameterName) {
            this.parameterName = parameterName;
        }

        public String getParameterValue() {
            return parameterValue;
        }

        public void setParameterValue(String parameterValue) {
            this.parameterValue = parameterValue;
        }
    }

    /**
     * Declares getters but no setters, and nothing in the class assigns its fields. They stay at
     * null, 0 or false unless deserialization or reflection fills them, so isHasCarouselMessage
     * returns false by default.
     */
    public static class TabsBean implements Serializable {
        private String name;
        private int type;
        private List<PageFilter> page_filter;
        private boolean hasCarouselMessage;
        private List<Order> order;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public List<PageFilter> getPage_filter() {
            return page_filter;
        }

        public boolean isHasCarouselMessage() {
            return hasCarouselMessage;
        }

        public List<Order> getOrder() {
            return order;
        }
    }
}
