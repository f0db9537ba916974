/*
 * Base class for grid image adapters. Subclasses must bind each item to an ImageView. By default,
 * createImageView returns a ShapeImageView with corner radius 5 and center-crop scaling,
 * onImagesLaidOut does nothing, and onLongPress returns false.
 */
package com.ralvevel.hk.widget.grid.nine;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ImageView;

import com.ralvevel.hk.widget.cirimage.ShapeImageView;

import java.util.List;

/**
 * @描述: 九宫格图片控件适配器
 */
public abstract class NineImageAdapter<T> {


    protected ImageView createImageView(Context context) {
        ShapeImageView iv = new ShapeImageView(context);
        iv.setCornerRadius(5);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    protected abstract void bindImage(Context context, ImageView imageView, T var, int i);

    protected void onImagesLaidOut(Context context, ImageView imageView, int sum, List<T> data, SparseArray<ImageView> imageList) {
    }

    protected boolean onLongPress(Context context, ImageView imageView, int i, List<T> urlList) {
        //长按图片回调
        return false;
    }

}
