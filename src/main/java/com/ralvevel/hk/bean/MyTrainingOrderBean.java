/*
 * Holds a list of training order entries and an is_end int; each ListBean keeps ids, a name, a
 * fee, state fields and an is_expire int.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MyTrainingOrderBean implements Serializable {
    /**
     * is_end starts at 0 and this class gives its values no meaning, so callers must agree on
     * which values they test for.
     */
    private int is_end;
    private List<ListBean> list;

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * entry_fee is text, so no currency or rounding logic applies here.
         */
        private String entry_fee;
        /**
         * Each entry carries three identifiers, id, order_number and training_id, all strings and
         * independent; setting one never updates another.
         */
        private String id;
        private String img;
        /**
         * is_expire is an int while state is a String; the class never cross-checks them, so an
         * entry can hold any combination.
         */
        private int is_expire;
        private String name;
        private String order_number;
        private String state;
        /**
         * state_desc is stored apart from state, so changing state through setState leaves
         * state_desc unchanged.
         */
        private String state_desc;
        private String training_cycle;
        private String training_id;

        public String getEntry_fee() {
            return entry_fee;
        }

        public void setEntry_fee(String entry_fee) {
            this.entry_fee = entry_fee;
        }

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

        public int getIs_expire() {
            return is_expire;
        }

        public void setIs_expire(int is_expire) {
            this.is_expire = is_expire;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getState_desc() {
            return state_desc;
        }

        public void setState_desc(String state_desc) {
            this.state_desc = state_desc;
        }

        public String getTraining_cycle() {
            return training_cycle;
        }

        public void setTraining_cycle(String training_cycle) {
            this.training_cycle = training_cycle;
        }

        public String getTraining_id() {
            return training_id;
        }

        public void setTraining_id(String training_id) {
            this.training_id = training_id;
        }
    }
}
