/*
 * Describes a block of free live items: a title and a more string for the block, plus a list of
 * ListBean entries. Each entry holds the live-time, teacher, price and enrollment fields for one
 * item, together with an H5HandleBean redirect. Every accessor reads or writes one field directly,
 * with no validation or derived values, so the object holds exactly what was last set. The list is
 * shared by reference between setList and getList, not copied.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class FreeLiveItemBean{

    /**
     * more and title belong to the block as a whole and are separate from the per-entry names
     * inside list.
     */
    private String more;
    private String title;
    private List<ListBean> list;

    public String getMore(){
        return more ;
    }

    public void setMore(String more){
        this.more = more ;
    }

    public String getTitle(){
        return title ;
    }

    public void setTitle(String title){
        this.title = title ;
    }

    public List<ListBean> getList(){
        return list ;
    }

    public void setList(List<ListBean> list){
        this.list = list ;
    }

    /**
     * One entry of the list. Its ids differ in type: id, course_id and teacher_id are Strings but
     * video_id is an int, so one side must be converted before they can be compared.
     */
    public static class ListBean {

        private String id;
        private String course_id;
        private String name;
        private String tag_left_up ;
        /**
         * These three flags are ints rather than booleans, so the class accepts any number it is
         * given and each one reads 0 when unset.
         */
        private int is_in_live_time;
        private int is_in_a_hour;
        private int live_status;
        /**
         * start_live_at and end_live_at are ints, while the _str fields hold text forms of the
         * same times. The two forms are set separately, so updating one never refreshes the other,
         * and they can disagree.
         */
        private int start_live_at;
        private int end_live_at ;
        private String start_live_at_str ;
        private String end_live_at_str ;
        private String surface_url ;
        private int video_id ;
        private int lession_num ;
        private String teacher_id ;
        private String teacher_name ;
        private String teacher_avator ;
        /**
         * is_charge is an int flag, while price and price_desc are Strings stored verbatim, so any
         * amount must be parsed before arithmetic.
         */
        private int is_charge ;
        private String price ;
        private String price_desc ;
        private String source ;
        /**
         * The only field with an m prefix, so its accessors are named getmRightFreeText and
         * setmRightFreeText; renaming the field means renaming both.
         */
        private String mRightFreeText ;

        private String view;

        /**
         * A camel-case int unlike its neighbours; it reads 0 until setIsEnroll runs.
         */
        private int isEnroll;

        private String end_desc;
        /**
         * Null until setRedirect runs. The getter returns the same H5HandleBean instance that was
         * stored, so changes made through it affect this entry.
         */
        private H5HandleBean redirect ;

        public String getView() {
            return view;
        }

        public void setView(String view) {
            this.view = view;
        }

        public String getId(){
            return id ;
        }

        public void setId(String id){
            this.id = id ;
        }

        public String getCourse_id(){
            return course_id ;
        }

        public void setCourse_id(String course_id){
            this.course_id = course_id ;
        }

        public String getName(){
            return name ;
        }

        public void setName(String name){
            this.name = name ;
        }

        public String getTag_left_up(){
            return tag_left_up ;
        }

        public void setTag_left_up(String tag_left_up){
            this.tag_left_up = tag_left_up ;
        }

        public int getIs_in_live_time(){
            return is_in_live_time ;
        }

        public void setIs_in_live_time(int is_in_live_time){
            this.is_in_live_time = is_in_live_time ;
        }

        public int getIs_in_a_hour(){
            return is_in_a_hour ;
        }

        public void setIs_in_a_hour(int is_in_a_hour){
            this.is_in_a_hour = is_in_a_hour ;
        }

        public int getLive_status(){
            return live_status ;
        }

        public void setLive_status(int live_status){
            this.live_status = live_status ;
        }

        public int getStart_live_at(){
            return start_live_at ;
        }

        public void setStart_live_at(int start_live_at){
            this.start_live_at = start_live_at ;
        }

        public int getEnd_live_at() {
            return end_live_at;
        }

        public void setEnd_live_at(int end_live_at) {
            this.end_live_at = end_live_at;
        }

        public String getStart_live_at_str(){
            return start_live_at_str ;
        }

        public void setStart_live_at_str(String start_live_at_str){
            this.start_live_at_str = start_live_at_str ;
        }

        public String getEnd_live_at_str() {
            return end_live_at_str;
        }

        public void setEnd_live_at_str(String end_live_at_str) {
            this.end_live_at_str = end_live_at_str;
        }

        public String getSurface_url(){
            return surface_url ;
        }

        public void setSurface_url(String surface_url){
            this.surface_url = surface_url ;
        }

        public int getVideo_id(){
            return video_id ;
        }

        public void setVideo_id(int video_id){
            this.video_id = video_id ;
        }

        public int getLession_num(){
            return lession_num ;
        }

        public void setLession_num(int lession_num){
            this.lession_num = lession_num ;
        }

        public String getTeacher_id(){
            return teacher_id ;
        }

        public void setTeacher_id(String teacher_id){
            this.teacher_id = teacher_id ;
        }

        public String getTeacher_name(){
            return teacher_name ;
        }

        public void setTeacher_name(String teacher_name){
            this.teacher_name = teacher_name ;
        }

        public String getTeacher_avator(){
            return teacher_avator ;
        }

        public void setTeacher_avator(String teacher_avator){
            this.teacher_avator = teacher_avator ;
        }

        public int getIs_charge(){
            return is_charge ;
        }

        public void setIs_charge(int is_charge){
            this.is_charge = is_charge ;
        }

        public String getPrice(){
            return price ;
        }

        public void setPrice(String price){
            this.price = price ;
        }

        public String getPrice_desc(){
            return price_desc ;
        }

        public void setPrice_desc(String price_desc){
            this.price_desc = price_desc ;
        }

        public String getSource(){
            return source ;
        }

        public void setSource(String source){
            this.source = source ;
        }

        public int getIsEnroll() {
            return isEnroll;
        }

        public void setIsEnroll(int isEnroll) {
            this.isEnroll = isEnroll;
        }

        public H5HandleBean getRedirect(){
            return redirect ;
        }

        public void setRedirect(H5HandleBean redirect){
            this.redirect = redirect ;
        }

        public String getmRightFreeText() {
            return mRightFreeText;
        }

        public void setmRightFreeText(String mRightFreeText) {
            this.mRightFreeText = mRightFreeText;
        }

        /**
         * end_desc is a separate String from end_live_at_str, and neither one is derived from
         * end_live_at.
         */
        public String getEnd_desc() {
            return end_desc;
        }

        public void setEnd_desc(String end_desc) {
            this.end_desc = end_desc;
        }
    }
}
