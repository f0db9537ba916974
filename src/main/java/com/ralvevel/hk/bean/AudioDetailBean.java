package com.ralvevel.hk.bean;

public class AudioDetailBean {
    private String audio_info;
    private String teacher_info;

    public String getAudio_info() {
        return audio_info;
    }

    public void setAudio_info(String audio_info) {
        this.audio_info = audio_info;
    }

    public String getTeacher_info() {
        return teacher_info;
    }

    public void setTeacher_info(String teacher_info) {
        this.teacher_info = teacher_info;
    }
}
