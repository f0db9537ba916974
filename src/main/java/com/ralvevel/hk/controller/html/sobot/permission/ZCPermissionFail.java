package com.ralvevel.hk.controller.html.sobot.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   : 权限被拒绝时的回调
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ZCPermissionFail {
    /**
     * 对应接收请求的code
     */
    int requestCode();
}
