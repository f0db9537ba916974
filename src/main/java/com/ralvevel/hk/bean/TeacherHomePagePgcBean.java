package com.ralvevel.hk.bean;

/** A teacher's paid course on the teacher home page: the same fields as a course row of PgcBean. */
public class TeacherHomePagePgcBean extends PgcBean.CourseListBean {
}
