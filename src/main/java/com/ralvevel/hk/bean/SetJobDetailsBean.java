package com.ralvevel.hk.bean;

public class SetJobDetailsBean {
}
