/*
 * Holds one image item as a Bitmap, a file path, a Uri and an idAdd flag. The flag is independent
 * of the other three fields, so an item can carry it with or without any image data set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import android.graphics.Bitmap;
import android.net.Uri;

public class PicGridImageBean implements Serializable {
    private Bitmap bitmap;
    private boolean idAdd;
    private String path;
    private Uri uri;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isIdAdd() {
        return idAdd;
    }

    public void setIdAdd(boolean idAdd) {
        this.idAdd = idAdd;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
