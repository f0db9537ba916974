package com.ralvevel.hk.bean;

/** A teacher's short videos: the same fields as UserHomeShortVideoList. */
public class TeacherHomeShortVideoList extends UserHomeShortVideoList {
}
