/*
 * Holds one process-wide manager that forwards display requests to a pluggable ImageDisplayer set
 * through setDisplayer. setDisplayer must run before displayResource, displayWithOptions or
 * display, which throw IllegalArgumentException while no displayer is set. display fills in
 * default options whose placeholder and error image are both icon_default_bg.
 */
package com.ralvevel.hk.utils.glide;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralvevel.hk.R;

public class ImageDisplayManager {
    /**
     * Shared by all callers of the singleton; replacing it affects every later request.
     */
    private ImageDisplayer displayer;
    private static ImageDisplayManager INSTANCE;

    public static ImageDisplayManager getInstance() {
        synchronized (ImageDisplayManager.class) {
            if (INSTANCE == null) {
                synchronized (ImageDisplayManager.class) {
                    INSTANCE = new ImageDisplayManager();
                }
            }
            return INSTANCE;
        }
    }

   public void displayResource(int id,ImageView imageView){
        if (displayer!=null){
            displayer.displayResource(id,imageView);
        }else {
            throw new IllegalArgumentException("IImageDisplay can't null");
        }
   }

   public void displayWithOptions(String url, ImageView imageView,DisplayOptions options){
        if (displayer!=null){
            displayer.displayWithOptions(url,imageView,options);
        }else {
            throw new IllegalArgumentException("IImageDisplay can't null");
        }
   }
    /**
     * Android resource ids for the image shown while loading and the one shown after a failure.
     */
    public static class DisplayOptions {
        public int placeholderResId;
        public int errorResId;
    }
    /**
     * Builds a new options object on every call, so a caller may edit it without affecting other
     * requests.
     */
    public ImageDisplayManager.DisplayOptions createDefaultOptions() {
        DisplayOptions options = new DisplayOptions();
        options.placeholderResId = R.mipmap.icon_default_bg;
        options.errorResId = R.mipmap.icon_default_bg;
        return options;
    }

    private ImageDisplayManager() {
    }
    /**
     * 清理缓存
     */
    public void clearCache(){
        displayer.clearMemoryCache();
    }



    public void display(@NonNull final String url, @NonNull final ImageView imageView){
        displayWithOptions(url,imageView,createDefaultOptions());
    }

    /**
     * 设置显示的 ImageDisplay
     * @param imageDisplay(设置显示的 )
     */
    public void setDisplayer(ImageDisplayer imageDisplay) {
        displayer = imageDisplay;
    }
}
