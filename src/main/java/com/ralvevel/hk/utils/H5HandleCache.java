/*
 * Holds one list of H5 jump beans for the whole process, created lazily through a nested holder
 * class.
 */
package com.ralvevel.hk.utils;

import com.ralvevel.hk.bean.H5HandleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * H5 跳转数据列表的全局缓存（静态 holder 单例）。
 */
public class H5HandleCache {

    private H5HandleCache() {}

    private static class ListHolder {
        private static final List<H5HandleBean> handles = new ArrayList<>();
    }

    public synchronized static List<H5HandleBean> getH5HandleList() {
        // The live list is returned, so edits made by any caller are seen by all others.
        return ListHolder.handles;
    }
}
