/*
 * Holds a directory made of two parts: a DirDataBean header and a three-level tree of DirListBean,
 * ChildrenBeanX and ChildrenBean entries. Every level is a plain Serializable holder. Each getter
 * returns the stored reference directly, so a list taken from a getter is the same list the bean
 * keeps, and changes to it show through the bean. Nothing is computed or validated: on a new
 * instance, unset object fields read as null, ints as 0 and booleans as false. No serialVersionUID
 * is declared, so the JVM derives one from each class's shape, and changing its fields or methods
 * can alter it.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

/**
 * Top-level holder: dir_data describes the whole directory and dir_list carries its tree. A setter
 * replaces the whole stored reference rather than merging new entries into the old ones.
 */
public class RouteBatchDownloadBean implements Serializable {
    private DirDataBean dir_data;
    /**
     * Outermost node list. It is null on a new instance, so code walking the tree must check it,
     * and each nested children list, before iterating.
     */
    private List<RouteBatchDownloadBean.DirListBean> dir_list;

    public DirDataBean getDir_data() {
        return dir_data;
    }

    public void setDir_data(DirDataBean dir_data) {
        this.dir_data = dir_data;
    }

    public List<RouteBatchDownloadBean.DirListBean> getDir_list() {
        return dir_list;
    }

    public void setDir_list(List<RouteBatchDownloadBean.DirListBean> dir_list) {
        this.dir_list = dir_list;
    }

    /**
     * Chapter-level node holding a title, a chapter_id and the ChildrenBeanX entries beneath it.
     * It is the outermost of the three node levels and the only one without video fields.
     */
    public static class DirListBean implements Serializable {
        private List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> children;
        private String title;
        /**
         * Held as a String, so sorting by it compares text: "10" sorts before "9". Parse it first
         * if numeric order is wanted.
         */
        private String chapter_id;

        public List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> getChildren() {
            return children;
        }

        public void setChildren(List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX> children) {
            this.children = children;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        /**
         * Middle node: it has the video fields of ChildrenBean plus title, section_id and its own
         * children list, so one entry can carry both video data and nested entries. It has both
         * title and video_title, while ChildrenBean has only video_title, so code that treats both
         * levels alike must choose which title to read.
         */
        public static class ChildrenBeanX implements Serializable {
            /**
             * Leaf entries under this node. The list may be null or empty, and a caller must
             * handle both cases before descending.
             */
            private List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> children;
            private String video_id;
            private String video_type;
            /**
             * Mutable flag held with the data. It is false on a new instance, and setChecked is
             * its only writer in this class. The parent and child checked values are separate
             * fields, and nothing here keeps them in step.
             */
            private boolean checked;
            private String title;
            private String img_cover_url;
            private String section_id;
            private String video_application;
            private String video_duration;
            private String video_title;
            private String video_url;
            /**
             * The field and its accessors share this spelling. Renaming any of them changes the
             * property name seen by reflection and by Java serialization, so data serialized
             * earlier would no longer fill it.
             */
            private String viedeo_difficulty;
            /**
             * An int rather than a boolean: a new instance holds 0, and callers test the value
             * themselves.
             */
            private int can_download;
            /**
             * Its boolean getter is isIs_default, which is the is-prefix applied to the full field
             * name.
             */
            private boolean is_default;

            public List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> children) {
                this.children = children;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getVideo_type() {
                return video_type;
            }

            public void setVideo_type(String video_type) {
                this.video_type = video_type;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }

            public String getSection_id() {
                return section_id;
            }

            public void setSection_id(String section_id) {
                this.section_id = section_id;
            }

            public String getVideo_application() {
                return video_application;
            }

            public void setVideo_application(String video_application) {
                this.video_application = video_application;
            }

            public String getVideo_duration() {
                return video_duration;
            }

            public void setVideo_duration(String video_duration) {
                this.video_duration = video_duration;
            }

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getViedeo_difficulty() {
                return viedeo_difficulty;
            }

            public void setViedeo_difficulty(String viedeo_difficulty) {
                this.viedeo_difficulty = viedeo_difficulty;
            }

            public int getCan_download() {
                return can_download;
            }

            public void setCan_download(int can_download) {
                this.can_download = can_download;
            }

            public boolean isIs_default() {
                return is_default;
            }

            public void setIs_default(boolean is_default) {
                this.is_default = is_default;
            }

            /**
             * Leaf node: it has the video fields of ChildrenBeanX without title, section_id or
             * children, so the tree stops here. Its checked and can_download values are separate
             * from those on its parent entry.
             */
            public static class ChildrenBean implements Serializable {
                private String video_id;
                private String video_type;
                private boolean checked;
                private String video_title;
                private String img_cover_url;
                private String video_application;
                private String video_duration;
                private String video_url;
                private String viedeo_difficulty;
                private int can_download;
                private boolean is_default;

                public String getVideo_id() {
                    return video_id;
                }

                public void setVideo_id(String video_id) {
                    this.video_id = video_id;
                }

                public String getVideo_type() {
                    return video_type;
                }

                public void setVideo_type(String video_type) {
                    this.video_type = video_type;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                public String getVideo_title() {
                    return video_title;
                }

                public void setVideo_title(String video_title) {
                    this.video_title = video_title;
                }

                public String getImg_cover_url() {
                    return img_cover_url;
                }

                public void setImg_cover_url(String img_cover_url) {
                    this.img_cover_url = img_cover_url;
                }

                public String getVideo_application() {
                    return video_application;
                }

                public void setVideo_application(String video_application) {
                    this.video_application = video_application;
                }

                public String getVideo_duration() {
                    return video_duration;
                }

                public void setVideo_duration(String video_duration) {
                    this.video_duration = video_duration;
                }

                public String getVideo_url() {
                    return video_url;
                }

                public void setVideo_url(String video_url) {
                    this.video_url = video_url;
                }

                public String getViedeo_difficulty() {
                    return viedeo_difficulty;
                }

                public void setViedeo_difficulty(String viedeo_difficulty) {
                    this.viedeo_difficulty = viedeo_difficulty;
                }

                public int getCan_download() {
                    return can_download;
                }

                public void setCan_download(int can_download) {
                    this.can_download = can_download;
                }

                public boolean isIs_default() {
                    return is_default;
                }

                public void setIs_default(boolean is_default) {
                    this.is_default = is_default;
                }
            }
        }
    }

    /**
     * Header with four getters and no setters. No code in this class assigns these fields, so a
     * new instance reports null for each, and values arrive only through reflective filling such
     * as Java deserialization.
     */
    public static class DirDataBean implements Serializable {
        private String dir_id;
        private String video_type;
        private String img_cover_url;
        private String title;

        public String getDir_id() {
            return dir_id;
        }

        public String getVideo_type() {
            return video_type;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
