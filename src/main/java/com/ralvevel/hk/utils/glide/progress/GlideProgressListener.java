package com.ralvevel.hk.utils.glide.progress;

/** Download progress of one image URL, 0 to 100. */
public interface GlideProgressListener {
    void onProgress(int progress);
}
