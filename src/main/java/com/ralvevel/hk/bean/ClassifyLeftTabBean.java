/*
 * Wraps one list of LeftBean rows, which is null until setList runs. Each row holds a string id, a
 * name, a corner_word and two ints, has_free_living and type, with plain getters and setters.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ClassifyLeftTabBean implements Serializable {
    private List<ClassifyLeftTabBean.LeftBean> list;

    public List<ClassifyLeftTabBean.LeftBean> getList() {
        return list;
    }

    public void setList(List<ClassifyLeftTabBean.LeftBean> list) {
        this.list = list;
    }

    public static class LeftBean implements Serializable {
        /**
         * corner_word and has_free_living match the fields of the same names and types on
         * ClassTitleBean. Values can be copied between the two without conversion.
         */
        private String corner_word;
        private int has_free_living;
        /**
         * This is a String here, unlike the int id of ChooseLableBean, so comparing the two needs
         * a conversion.
         */
        private String id;
        private String name;
        private int type;

        public String getCorner_word() {
            return corner_word;
        }

        public void setCorner_word(String corner_word) {
            this.corner_word = corner_word;
        }

        public int getHas_free_living() {
            return has_free_living;
        }

        public void setHas_free_living(int has_free_living) {
            this.has_free_living = has_free_living;
        }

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
