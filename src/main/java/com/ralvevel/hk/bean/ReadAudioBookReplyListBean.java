package com.ralvevel.hk.bean;

/** A book's replies: the same fields as ReadAudioCollectedListBean. */
public class ReadAudioBookReplyListBean extends ReadAudioCollectedListBean {
}
