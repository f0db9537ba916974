/*
 * Models a nested result. The top level holds a list of titled path groups, a business code and
 * message, a source string, and sub-objects for career info, a head guide, share data and earlier
 * study. PathInfoBean groups ChildrenBean entries under a title. StudiedBeforeInfoBean pairs a
 * LastStudiedBean with a count. The top level, PathInfoBean, ChildrenBean and
 * StudiedBeforeInfoBean have setters, while HeadGuide, CareerInfoBean and LastStudiedBean expose
 * getters only. Every nested type is static and Serializable, so Java serialization can write the
 * whole tree only if each non-null object it references is serializable too.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class CareerDetailBean implements Serializable {
    /**
     * This is null until setPathInfo is called. Code that walks it, and each group's children
     * list, must null-check both levels before iterating.
     */
    private List<CareerDetailBean.PathInfoBean> pathInfo;
    /**
     * This defaults to 0 when never set. The class does not check it against business_message or
     * any other field.
     */
    private int business_code;
    private String business_message;
    private CareerInfoBean careerInfo;
    private HeadGuide headGuide;
    private ShareDataBean shareInfo;
    private String source;
    /**
     * Its lastStudied may be null while studiedCount holds a value, because the two have separate
     * setters.
     */
    private StudiedBeforeInfoBean studiedBeforeInfo;

    public List<CareerDetailBean.PathInfoBean> getPathInfo() {
        return pathInfo;
    }

    public void setPathInfo(List<CareerDetailBean.PathInfoBean> pathInfo) {
        this.pathInfo = pathInfo;
    }

    public int getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(int business_code) {
        this.business_code = business_code;
    }

    public String getBusiness_message() {
        return business_message;
    }

    public void setBusiness_message(String business_message) {
        this.business_message = business_message;
    }

    public CareerInfoBean getCareerInfo() {
        return careerInfo;
    }

    public void setCareerInfo(CareerInfoBean careerInfo) {
        this.careerInfo = careerInfo;
    }

    public HeadGuide getHeadGuide() {
        return headGuide;
    }

    public void setHeadGuide(HeadGuide headGuide) {
        this.headGuide = headGuide;
    }

    public ShareDataBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareDataBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public StudiedBeforeInfoBean getStudiedBeforeInfo() {
        return studiedBeforeInfo;
    }

    public void setStudiedBeforeInfo(StudiedBeforeInfoBean studiedBeforeInfo) {
        this.studiedBeforeInfo = studiedBeforeInfo;
    }

    /**
     * Static nested class: instances hold no reference to an enclosing CareerDetailBean, so they
     * can be built and serialized on their own.
     */
    public static class PathInfoBean implements Serializable {
        private List<ChildrenBean> children;
        private String title;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Every field here is a String, course_count included. A caller needing a number must
         * parse it and handle null.
         */
        public static class ChildrenBean implements Serializable {
            private String chapter_id;
            private String id;
            private String video_id;
            private String course_count;
            private String title;

            public String getChapter_id() {
                return chapter_id;
            }

            public void setChapter_id(String chapter_id) {
                this.chapter_id = chapter_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getCourse_count() {
                return course_count;
            }

            public void setCourse_count(String course_count) {
                this.course_count = course_count;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    public static class StudiedBeforeInfoBean implements Serializable {
        private LastStudiedBean lastStudied;
        /**
         * This defaults to 0 when never set. A 0 therefore cannot tell "none studied" apart from
         * "never provided".
         */
        private int studiedCount;

        public LastStudiedBean getLastStudied() {
            return lastStudied;
        }

        public void setLastStudied(LastStudiedBean lastStudied) {
            this.lastStudied = lastStudied;
        }

        public int getStudiedCount() {
            return studiedCount;
        }

        public void setStudiedCount(int studiedCount) {
            this.studiedCount = studiedCount;
        }
    }

    /**
     * This class has only getters, so none of its own methods set is_show, string or
     * redirect_package. By default is_show reads false and the others read null, unless field
     * access such as reflection or Java deserialization fills them.
     */
    public static class HeadGuide implements Serializable {
        private boolean is_show;
        private String string;
        private H5HandleBean redirect_package;

        public boolean isIs_show() {
            return is_show;
        }

        public String getString() {
            return string;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }
    }

    /**
     * This class has getters only. Its course_count, chapter_count and total_time are kept as
     * text, so any sum or comparison needs them parsed first.
     */
    public static class CareerInfoBean implements Serializable {
        private String course_count;
        private String title;
        private String total_time;
        private String chapter_count;
        private String description;

        public String getCourse_count() {
            return course_count;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_time() {
            return total_time;
        }

        public String getChapter_count() {
            return chapter_count;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * This class has getters only, and chapter_sort is text. Compared as strings, "10" sorts
     * before "9", so numeric ordering needs parsing.
     */
    public static class LastStudiedBean implements Serializable {
        private String chapter_sort;
        private String video_title;
        private String video_id;
        private String chapter_id;
        private String section_id;

        public String getChapter_sort() {
            return chapter_sort;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public String getSection_id() {
            return section_id;
        }
    }
}
