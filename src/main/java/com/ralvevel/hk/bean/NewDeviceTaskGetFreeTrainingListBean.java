/*
 * Holds a list of TrainItem entries, each with id, img, name, a start string and an H5HandleBean
 * redirect_package.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class NewDeviceTaskGetFreeTrainingListBean implements Serializable {
    private List<TrainItem> list;

    public List<TrainItem> getList() {
        return list;
    }

    public void setList(List<TrainItem> list) {
        this.list = list;
    }

    public static class TrainItem implements Serializable {
        private String id;
        private String img;
        private String name;
        /**
         * H5HandleBean is declared elsewhere; Java serialization of a TrainItem also writes a
         * non-null value here, so it must be Serializable or writing throws
         * NotSerializableException.
         */
        private H5HandleBean redirect_package;
        /**
         * start is a String, so no date or time parsing happens here and null stays null.
         */
        private String start;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }
    }
}
