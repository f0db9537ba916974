/*
 * Wraps the training-claim response. The outer bean extends BusinessBean and holds one Data
 * section carrying share data, a start value and a teacher QR code string. Nothing creates Data
 * automatically, so getData() returns null until setData is called.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

/**
 * 新手任务领取培训返回数据
 */
public class NewDeviceTaskReceiveTrainingBean extends BusinessBean implements Serializable{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{

        /**
         * For a Data instance to serialize, the ShareDataBean object stored here must itself be
         * serializable.
         */
        private ShareDataBean share_data;
        private String start;
        private String teacher_qrcode;

        public ShareDataBean getShare_data() {
            return share_data;
        }

        public String getStart() {
            return start;
        }

        public String getTeacher_qrcode() {
            return teacher_qrcode;
        }

        public void setShare_data(ShareDataBean share_data) {
            this.share_data = share_data;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setTeacher_qrcode(String teacher_qrcode) {
            this.teacher_qrcode = teacher_qrcode;
        }
    }
}
