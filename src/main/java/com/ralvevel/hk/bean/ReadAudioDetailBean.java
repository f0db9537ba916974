/*
 * Groups one audio detail response into nested holders: playback data in PlayInfo, book data in
 * BookInfo, and neighbouring entries in RelateVBook. It also holds a redirect package, share data
 * and the next course id. It extends BusinessBean and inherits whatever that defines. Getters
 * return fields as last set, so unset objects read as null and unset numbers as 0 (false for
 * BookGood.is_show). Unlike the types in PayVipBean, none of these nested classes declares
 * Serializable.
 */
package com.ralvevel.hk.bean;

public class ReadAudioDetailBean extends BusinessBean {
    private RelateVBook relate_book;
    /**
     * Same H5HandleBean type used for redirect_package in RedirectInfoBean and BookGood.
     */
    private H5HandleBean context_redirect; //导流信息
    /**
     * The only camelCase field in this class; anything matching by field name must use playInfo.
     */
    private PlayInfo playInfo;
    private BookInfo book_info;
    /**
     * Held separately from RelateVBook's next_book course id, and nothing here keeps the two in
     * step.
     */
    private String next_course_id;
    private ShareDataBean share_data;

    public BookInfo getBook_info() {
        return book_info;
    }

    public H5HandleBean getContext_redirect() {
        return context_redirect;
    }

    public String getNext_course_id() {
        return next_course_id;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public RelateVBook getRelate_book() {
        return relate_book;
    }

    public ShareDataBean getShare_data() {
        return share_data;
    }

    public void setBook_info(BookInfo book_info) {
        this.book_info = book_info;
    }

    public void setContext_redirect(H5HandleBean context_redirect) {
        this.context_redirect = context_redirect;
    }

    public void setNext_course_id(String next_course_id) {
        this.next_course_id = next_course_id;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setRelate_book(RelateVBook relate_book) {
        this.relate_book = relate_book;
    }

    public void setShare_data(ShareDataBean share_data) {
        this.share_data = share_data;
    }

    /**
     * Playback data for one course; every field is independent, with no derived values.
     */
    public static class PlayInfo {
        /**
         * A long, while free_time is an int. Neither unit is fixed here, so callers must agree on
         * them before comparing.
         */
        private long last_degree;
        private String play_url_qn;
        private String course_id;
        /**
         * Int flags like is_free below, both 0 until set. Nothing here relates them to each other
         * or to free_time.
         */
        private int can_play;
        private int is_free;
        private int free_time;
        /**
         * A String here, while the PayVipBean offer types keep vip_type as an int, so comparing
         * across them needs a conversion.
         */
        private String vip_type;

        public int getCan_play() {
            return can_play;
        }

        public String getCourse_id() {
            return course_id;
        }

        public int getFree_time() {
            return free_time;
        }

        public int getIs_free() {
            return is_free;
        }

        public long getLast_degree() {
            return last_degree;
        }

        public String getPlay_url_qn() {
            return play_url_qn;
        }

        public String getVip_type() {
            return vip_type;
        }

        public void setCan_play(int can_play) {
            this.can_play = can_play;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public void setFree_time(int free_time) {
            this.free_time = free_time;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setLast_degree(long last_degree) {
            this.last_degree = last_degree;
        }

        public void setPlay_url_qn(String play_url_qn) {
            this.play_url_qn = play_url_qn;
        }

        public void setVip_type(String vip_type) {
            this.vip_type = vip_type;
        }
    }

    /**
     * Book data for the detail response; some counts are ints and one is a String.
     */
    public static class BookInfo {
        private int is_free;
        private String course_title;
        /**
         * A String while comment_number, collect_number and course_num are ints. Adding it to
         * those needs parsing first.
         */
        private String listen_number;
        private BookGood book_goods; //商品数据
        private String author;
        private String book_title;
        private String last_updated_at;
        private int course_num;
        private String cover;
        /**
         * Int flag defaulting to 0, not a boolean like BookGood.is_show.
         */
        private int is_collected;
        private String introduce;
        private int comment_number;
        private int collect_number;

        public String getAuthor() {
            return author;
        }

        public BookGood getBook_goods() {
            return book_goods;
        }

        public String getBook_title() {
            return book_title;
        }

        public int getCollect_number() {
            return collect_number;
        }

        public int getComment_number() {
            return comment_number;
        }

        public int getCourse_num() {
            return course_num;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getCover() {
            return cover;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIs_collected() {
            return is_collected;
        }

        public int getIs_free() {
            return is_free;
        }

        public String getLast_updated_at() {
            return last_updated_at;
        }

        public String getListen_number() {
            return listen_number;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBook_goods(BookGood book_goods) {
            this.book_goods = book_goods;
        }

        public void setBook_title(String book_title) {
            this.book_title = book_title;
        }

        public void setCollect_number(int collect_number) {
            this.collect_number = collect_number;
        }

        public void setComment_number(int comment_number) {
            this.comment_number = comment_number;
        }

        public void setCourse_num(int course_num) {
            this.course_num = course_num;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setIs_collected(int is_collected) {
            this.is_collected = is_collected;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setLast_updated_at(String last_updated_at) {
            this.last_updated_at = last_updated_at;
        }

        public void setListen_number(String listen_number) {
            this.listen_number = listen_number;
        }

        /**
         * Pairs a redirect package with a show flag.
         */
        public static class BookGood {
            private H5HandleBean redirect_package;
            private boolean is_show;

            public H5HandleBean getRedirect_package() {
                return redirect_package;
            }

            /**
             * Named by the boolean getter convention of prefixing "is" to the field name, which
             * gives isIs_show.
             */
            public boolean isIs_show() {
                return is_show;
            }

            public void setIs_show(boolean is_show) {
                this.is_show = is_show;
            }

            public void setRedirect_package(H5HandleBean redirect_package) {
                this.redirect_package = redirect_package;
            }
        }
    }

    /**
     * Links to the entries on either side of this one, plus an int flag that reads 0 until set.
     */
    public static class RelateVBook {
        private int is_play_voice;
        /**
         * Declared as RelateVBook.Book, the same type the getters name as Book. This field and
         * next_book stay null until set, so check for null before reading their ids.
         */
        private RelateVBook.Book last_book;
        private RelateVBook.Book next_book;

        public int getIs_play_voice() {
            return is_play_voice;
        }

        public Book getLast_book() {
            return last_book;
        }

        public Book getNext_book() {
            return next_book;
        }

        public void setIs_play_voice(int is_play_voice) {
            this.is_play_voice = is_play_voice;
        }

        public void setLast_book(Book last_book) {
            this.last_book = last_book;
        }

        public void setNext_book(Book next_book) {
            this.next_book = next_book;
        }

        /**
         * Two string ids, book and course, with no checks on either.
         */
        public static class Book {
            private String book_id;
            private String course_id;

            public String getBook_id() {
                return book_id;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setBook_id(String book_id) {
                this.book_id = book_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }
        }
    }

}
