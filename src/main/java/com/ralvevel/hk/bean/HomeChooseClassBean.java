/*
 * Pairs a ClassListBean, which holds selected and not-selected ChannelEntity lists, with an
 * H5HandleBean redirect; both classes are marked Serializable.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeChooseClassBean implements Serializable {
    private ClassListBean class_list;
    private H5HandleBean redirect_package;

    public ClassListBean getClass_list() {
        return class_list;
    }

    public void setClass_list(ClassListBean class_list) {
        this.class_list = class_list;
    }

    public H5HandleBean getRedirect_package() {
        return redirect_package;
    }

    public void setRedirect_package(H5HandleBean redirect_package) {
        this.redirect_package = redirect_package;
    }

    public static class ClassListBean implements Serializable {
        /**
         * Declared as ArrayList rather than List, so the setters accept only ArrayList instances.
         * ArrayList is itself serializable, but its ChannelEntity elements must be too when the
         * bean is serialized. The two lists are independent fields, so nothing here keeps an entry
         * from appearing in both.
         */
        private ArrayList<ChannelEntity> not_selected_class;
        private ArrayList<ChannelEntity> selected_class;

        public ArrayList<ChannelEntity> getNot_selected_class() {
            return not_selected_class;
        }

        public void setNot_selected_class(ArrayList<ChannelEntity> not_selected_class) {
            this.not_selected_class = not_selected_class;
        }

        public ArrayList<ChannelEntity> getSelected_class() {
            return selected_class;
        }

        public void setSelected_class(ArrayList<ChannelEntity> selected_class) {
            this.selected_class = selected_class;
        }

    }

}
