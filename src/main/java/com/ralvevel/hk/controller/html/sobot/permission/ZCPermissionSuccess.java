package com.ralvevel.hk.controller.html.sobot.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   :  权限申请成功时的回调
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ZCPermissionSuccess {
    /***
     * 对应发起请求的code
     */
    int requestCode();
}
