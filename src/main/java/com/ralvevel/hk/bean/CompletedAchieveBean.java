/*
 * Holds the result of a completed achievement in three parts. The first is a status code with a
 * message and a title. The second is an AchieveInfoBean describing the achievement, and the third
 * is a ButtonInfoBean pairing a button label with an H5HandleBean redirect. Each field is set and
 * read only through its own plain accessor, with no checks, copies or derived values, so an unset
 * field reads as null, or as 0 for the int fields. Both nested classes are static, so either can
 * be built on its own without an enclosing instance.
 */
package com.ralvevel.hk.bean;

public class CompletedAchieveBean {

    /**
     * This status pair lives on this class itself; business_code reads 0 and business_message
     * reads null until their setters run.
     */
    private int business_code;
    private String business_message;
    private String title;
    /**
     * getAchieve_info returns null until setAchieve_info stores a value, so code reading its
     * fields has to allow for that.
     */
    private AchieveInfoBean achieve_info;
    private ButtonInfoBean button_info;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AchieveInfoBean getAchieve_info() {
        return achieve_info;
    }

    public void setAchieve_info(AchieveInfoBean achieve_info) {
        this.achieve_info = achieve_info;
    }

    public ButtonInfoBean getButton_info() {
        return button_info;
    }

    public void setButton_info(ButtonInfoBean button_info) {
        this.button_info = button_info;
    }

    /**
     * Static holder of the achievement details; completed_icon and level_icon are separate
     * Strings, so setting one never fills in the other.
     */
    public static class AchieveInfoBean {

        private String completed_icon;
        private String level_icon;
        private String name;
        private String level;
        private String condition_description;
        /**
         * type is the only int field in this class and reads 0 when unset; level stays a String,
         * so nothing here checks or parses it as a number.
         */
        private int type;
        private String cert_desc;

        public String getCompleted_icon() {
            return completed_icon;
        }

        public void setCompleted_icon(String completed_icon) {
            this.completed_icon = completed_icon;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getCondition_description() {
            return condition_description;
        }

        public void setCondition_description(String condition_description) {
            this.condition_description = condition_description;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCert_desc() {
            return cert_desc;
        }

        public void setCert_desc(String cert_desc) {
            this.cert_desc = cert_desc;
        }
    }

    public static class ButtonInfoBean {

        private String content;
        /**
         * The redirect travels with the button label, but the two are set independently and either
         * one may be null.
         */
        private H5HandleBean redirect_package;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }
    }
}
