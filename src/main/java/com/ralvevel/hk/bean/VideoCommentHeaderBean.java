/*
 * Carries a video's difficulty label, exercise and question counts, score, reply count and desktop
 * link as plain mutable fields, read and written through getters and setters with no logic of its
 * own; unset numbers read as 0 and unset strings as null.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class VideoCommentHeaderBean  extends BusinessBean implements Serializable {
    private String diff;

    private int    exercise_count;

    private String pc_url;

    private int    question_count;

    /**
     * score is a double here, while VideoDetailBean keeps its score as a String, so moving a value
     * between the two needs parsing or formatting.
     */
    private double score;

    private int    video_reply;

    public String getDiff() {
        return diff;
    }

    public int getExercise_count() {
        return exercise_count;
    }

    public String getPc_url() {
        return pc_url;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public double getScore() {
        return score;
    }

    public int getVideo_reply() {
        return video_reply;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setExercise_count(int exercise_count) {
        this.exercise_count = exercise_count;
    }

    public void setPc_url(String pc_url) {
        this.pc_url = pc_url;
    }

    public void setQuestion_count(int question_count) {
        this.question_count = question_count;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setVideo_reply(int video_reply) {
        this.video_reply = video_reply;
    }
}
