package com.ralvevel.hk.playerbase.fragment;

import android.widget.ImageView;

/** The video screen flies a dot from the tapped download icon to its download entry. */
public interface DownloadAnimator {

    void addDownloadAnimation(ImageView downloadIcon);
}
