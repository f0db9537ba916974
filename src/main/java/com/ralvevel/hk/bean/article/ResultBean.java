package com.ralvevel.hk.bean.article;

public class ResultBean {
}
