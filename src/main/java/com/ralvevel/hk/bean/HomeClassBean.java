/*
 * Holds the content of one home screen as a tree of serializable beans: a banner, a page info, a
 * banner URL, a book list and several section lists, each typed by a nested class or by an item
 * class borrowed from another bean. Callers fill it through the setters and read it back through
 * the getters; no method does more than store or return a field, so every reference field is null
 * and every int is 0 until set. Each setter keeps the reference it is given rather than a copy, so
 * later changes to a caller's list show through the getter. No serialVersionUID is declared, so
 * the JVM derives one from the class shape; adding, removing or retyping a field changes it and
 * stops older serialized streams from reading back.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class HomeClassBean implements Serializable {
    /**
     * Typed as the nested BannerInfoBean, which adds no fields to HomeAdBean. Code that assigns a
     * plain HomeAdBean here will not compile.
     */
    private BannerInfoBean bannerInfo;
    /**
     * Items are ClassBBean groups, each a title over a list of video entries.
     */
    private List<ClassBBean> class_b;
    private PageInfo pageInfo;
    private String banner_url;
    private List<BookBean> bookList;
    /**
     * classList, class_2 and class_3 all use ClassifyBean2 as their element type, so any change to
     * that nested class reshapes all three lists at once.
     */
    private List<ClassifyBean2> classList;
    /**
     * class_1 and classifyList share ClassifyBean1 as their element type, so the two lists have
     * one item layout.
     */
    private List<ClassifyBean1> class_1;
    private List<ClassifyBean2> class_2;
    private List<ClassifyBean2> class_3;
    /**
     * Borrows the deepest item type of CareerListBean. Changing
     * CareerListBean.FullListBean.ListBean also changes what this list holds.
     */
    private List<CareerListBean.FullListBean.ListBean> class_4;
    /**
     * Elements are ClassifyBean6, whose own list reuses LiveListBean.ListBean. Live items taken
     * from a LiveListBean can therefore be placed here without conversion.
     */
    private List<ClassifyBean6> class_6;
    private List<ClassCBean> class_c;
    private List<ClassifyBean1> classifyList;

    public BannerInfoBean getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerInfoBean bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public List<ClassBBean> getClass_b() {
        return class_b;
    }

    /**
     * Stores the caller's list itself. Clearing or adding to that list after the call alters what
     * getClass_b returns.
     */
    public void setClass_b(List<ClassBBean> class_b) {
        this.class_b = class_b;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public List<BookBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookBean> bookList) {
        this.bookList = bookList;
    }

    public List<ClassifyBean2> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassifyBean2> classList) {
        this.classList = classList;
    }

    public List<ClassifyBean1> getClass_1() {
        return class_1;
    }

    public void setClass_1(List<ClassifyBean1> class_1) {
        this.class_1 = class_1;
    }

    public List<ClassifyBean2> getClass_2() {
        return class_2;
    }

    public void setClass_2(List<ClassifyBean2> class_2) {
        this.class_2 = class_2;
    }

    public List<ClassifyBean2> getClass_3() {
        return class_3;
    }

    public void setClass_3(List<ClassifyBean2> class_3) {
        this.class_3 = class_3;
    }

    public List<CareerListBean.FullListBean.ListBean> getClass_4() {
        return class_4;
    }

    public void setClass_4(List<CareerListBean.FullListBean.ListBean> class_4) {
        this.class_4 = class_4;
    }

    public List<ClassifyBean6> getClass_6() {
        return class_6;
    }

    public void setClass_6(List<ClassifyBean6> class_6) {
        this.class_6 = class_6;
    }

    public List<ClassCBean> getClass_c() {
        return class_c;
    }

    public void setClass_c(List<ClassCBean> class_c) {
        this.class_c = class_c;
    }

    public List<ClassifyBean1> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<ClassifyBean1> classifyList) {
        this.classifyList = classifyList;
    }

    /**
     * Pairs a title with a list of video entries. ClassBBean.ListBean is a separate type from
     * ClassifyBean1.ListBean and LiveListBean.ListBean despite the shared simple name, so write it
     * qualified when more than one is imported.
     */
    public static class ClassBBean implements Serializable {
        private List<ListBean> list;
        private String title;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static class ListBean implements Serializable {
            private String class_id;
            private String name;
            private String tag1;
            /**
             * Held as a String here, while LiveListBean.ListBean keeps video_id as an int. Moving
             * a value between the two needs an explicit parse or format.
             */
            private String video_id;
            private String video_title;

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTag1() {
                return tag1;
            }

            public void setTag1(String tag1) {
                this.tag1 = tag1;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }
        }
    }

    /**
     * Wraps one list of teacher entries. The item type is named ListBeanX, so it does not clash
     * with the other nested ListBean classes in this file.
     */
    public static class ClassCBean implements Serializable {
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public static class ListBeanX implements Serializable {
            private String avator;
            private String name;
            private String teacher_id;

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTeacher_id() {
                return teacher_id;
            }

            public void setTeacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
            }
        }
    }

    /**
     * Pairs a title with a list of entries that carry an image, two int codes, a redirect and two
     * free strings.
     */
    public static class ClassifyBean1 implements Serializable {
        private List<ListBean> list;
        private String title;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static class ListBean implements Serializable {
            private String name;
            private String img_url;
            /**
             * An int, so an entry whose value is never set reads 0, the same as an explicit 0.
             */
            private int classX;
            private int class_type;
            /**
             * Stays null when no redirect is set, so callers must check it before following it.
             */
            private H5HandleBean redirect;
            private String string_1;
            private String string_2;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public int getClassX() {
                return classX;
            }

            public void setClassX(int classX) {
                this.classX = classX;
            }

            public int getClass_type() {
                return class_type;
            }

            public void setClass_type(int class_type) {
                this.class_type = class_type;
            }

            public H5HandleBean getRedirect() {
                return redirect;
            }

            public void setRedirect(H5HandleBean redirect) {
                this.redirect = redirect;
            }

            public String getString_1() {
                return string_1;
            }

            public void setString_1(String string_1) {
                this.string_1 = string_1;
            }

            public String getString_2() {
                return string_2;
            }

            public void setString_2(String string_2) {
                this.string_2 = string_2;
            }
        }
    }

    /**
     * The count is kept as text in video_count_string, not as a number, so it is shown as given
     * and must be parsed before any arithmetic.
     */
    public static class ClassifyBean2 implements Serializable {
        private String title;
        private List<ListBean> list;
        private String tag1;
        private String video_count_string;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getTag1() {
            return tag1;
        }

        public void setTag1(String tag1) {
            this.tag1 = tag1;
        }

        public String getVideo_count_string() {
            return video_count_string;
        }

        public void setVideo_count_string(String video_count_string) {
            this.video_count_string = video_count_string;
        }

        /** The same fields as a class tag of VideoDetailBean. */
        public static class ListBean extends VideoDetailBean.TagBean {
        }
    }

    /**
     * Groups live items under a title with a package redirect.
     */
    public static class ClassifyBean6 implements Serializable {
        /**
         * An int, so an unset value reads as 0.
         */
        private int klass;
        /**
         * Uses the same element type as LiveListBean's own list.
         */
        private List<LiveListBean.ListBean> list;
        private H5HandleBean redirect_package;
        private String title;

        public int getKlass() {
            return klass;
        }

        public void setKlass(int klass) {
            this.klass = klass;
        }

        public List<LiveListBean.ListBean> getList() {
            return list;
        }

        public void setList(List<LiveListBean.ListBean> list) {
            this.list = list;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /** The same fields as HomeAdBean. */
    public static class BannerInfoBean extends HomeAdBean {
    }
}
