package com.ralvevel.hk.bean;

import java.io.Serializable;

public class JobDataBean implements Serializable {
}
