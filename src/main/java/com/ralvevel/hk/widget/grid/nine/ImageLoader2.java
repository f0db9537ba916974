/*
 * Callback contract for loading the image at index i of urlList into the given ImageView.
 */
package com.ralvevel.hk.widget.grid.nine;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * @描述: 图片加载器接口
 */
public interface ImageLoader2<T> {

    void load(Context context, ImageView imageView, int i, List<T> urlList);

}
