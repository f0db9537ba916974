package com.ralvevel.hk.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.ralvevel.hk.pupwindow.InterestAnchorPopup;

/**
 * Keeps the home icon a tip popup points at: show(anchor) puts the tip above that icon,
 * showPopup(activity) shows it there again later (the home tab's train-camp reminder).
 */
public class PopupAnchor {

    private static PopupAnchor instance;

    private ImageView anchorView;
    private InterestAnchorPopup popup;

    public static PopupAnchor getInstance() {
        if (instance == null) {
            instance = new PopupAnchor();
        }
        return instance;
    }

    public void show(ImageView anchor) {
        anchorView = anchor;
        if (anchor.getContext() instanceof Activity) {
            showPopup((Activity) anchor.getContext());
        }
    }

    public void showPopup(Activity activity) {
        if (anchorView == null || activity == null) {
            return;
        }
        if (popup != null) {
            popup.dismissPopup();
        }
        popup = new InterestAnchorPopup(activity, anchorView);
        popup.showPopup();
    }
}
