/*
 * Callback contract invoked with the context, the pressed ImageView, its index i and the whole
 * list.
 */
package com.ralvevel.hk.widget.grid.nine;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * @描述: 图片长按接口
 */
public interface ImageLongClickListener<T> {

    boolean onLongClick(Context context, ImageView imageView, int i, List<T> urlList);

}
