/*
 * Inflates the video_catalogue layout and keeps its root plus its loading view, list and scroll
 * container, found by id, so callers can use these fields instead of searching the view tree.
 */
package com.ralvevel.hk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.loading.INLoadingView;

/**
 * View binding of layout video_catalogue: its root and the views it names.
 */
public final class VideoCatalogueBinding {

    private final View rootView;
    public final INLoadingView loadingView;
    public final RecyclerView recyclerView;
    public final NestedScrollView scrollView;

    private VideoCatalogueBinding(View rootView) {
        this.rootView = rootView;
        loadingView = rootView.findViewById(R.id.loadingView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        scrollView = rootView.findViewById(R.id.scrollView);
    }

    public View getRoot() {
        return rootView;
    }

    public static VideoCatalogueBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false gives a detached root, so the caller must add
        // getRoot() to a window or parent itself.
        return new VideoCatalogueBinding(inflater.inflate(R.layout.video_catalogue, null, false));
    }
}
