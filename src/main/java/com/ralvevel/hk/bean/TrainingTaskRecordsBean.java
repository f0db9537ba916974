package com.ralvevel.hk.bean;

public class TrainingTaskRecordsBean {
}
