package com.ralvevel.hk.bean;

/** The jobs of one job field: the same list shape as JobDataBean. */
public class SetJobDetailsBean extends JobDataBean {
}
