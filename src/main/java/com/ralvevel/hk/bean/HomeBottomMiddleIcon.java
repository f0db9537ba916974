/*
 * Extends BusinessBean with an int isFold and a BottomMiddleIcon. That nested object describes one
 * icon: its normal and clicked image URLs, a name, a corner word and an H5HandleBean redirect.
 * Both the outer and nested classes implement Serializable. To write the object out, every
 * reachable field value has to be serializable as well, including redirect_package when it is not
 * null.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class HomeBottomMiddleIcon extends BusinessBean implements Serializable {

    private int isFold;
    private BottomMiddleIcon bottomMiddleIcon;

    public int getIsFold() {
        return isFold;
    }

    public void setIsFold(int isFold) {
        this.isFold = isFold;
    }

    public BottomMiddleIcon getBottomMiddleIcon() {
        return bottomMiddleIcon;
    }

    public void setBottomMiddleIcon(BottomMiddleIcon bottomMiddleIcon) {
        this.bottomMiddleIcon = bottomMiddleIcon;
    }

    /**
     * Static nested, so it can be created and serialized without an outer instance. icon_url and
     * click_icon_url are set separately, and neither falls back to the other.
     */
    public static class BottomMiddleIcon implements Serializable {

        private String icon_url;
        private String name;
        private String corner_word;
        private String click_icon_url;
        private H5HandleBean redirect_package;

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCorner_word() {
            return corner_word;
        }

        public void setCorner_word(String corner_word) {
            this.corner_word = corner_word;
        }

        public String getClick_icon_url() {
            return click_icon_url;
        }

        public void setClick_icon_url(String click_icon_url) {
            this.click_icon_url = click_icon_url;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }
    }
}
