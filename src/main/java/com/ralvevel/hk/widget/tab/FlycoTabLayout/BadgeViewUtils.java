/*
 * Static helpers that resize and relabel a MsgView badge by editing its
 * RelativeLayout.LayoutParams in place and reapplying them. setBadgeCount picks one of four badge
 * shapes from the count, scaling dp values by the screen density.
 */
package com.ralvevel.hk.widget.tab.FlycoTabLayout;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public class BadgeViewUtils {

    public static void setSize(MsgView v, int size) {
        if (v == null)
            return;
        // The cast needs the badge to sit inside a RelativeLayout; the same pixel size goes to
        // width and height, so the badge stays square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.width = size;
        params.height = size;
        v.setLayoutParams(params);
    }

    public static void setBadgeCount(MsgView v, int count) {
        if (v == null)
            return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        DisplayMetrics dm = v.getResources().getDisplayMetrics();
        v.setVisibility(View.VISIBLE);
        // Zero or negative counts give an unlabelled dot with no stroke, for example 10x10 px at
        // density 2.0.
        if (count <= 0) {
            v.setStrokeWidth(0);
            v.setText("");
            params.width = (int) (5 * dm.density);
            params.height = (int) (5 * dm.density);
            v.setLayoutParams(params);
        } else {
            params.height = (int) (18 * dm.density);
            // Counts 1 to 9 get an 18dp square; 10 to 99 wrap the width with 6dp side padding; 100
            // and above show "99+", wrapped both ways with 2 px vertical padding.
            if (count > 0 && count < 10) {
                params.width = (int) (18 * dm.density);
                v.setText(count + "");
            } else if (count > 9 && count < 100) {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                v.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                v.setText(count + "");
            } else {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
                v.setPadding((int) (4 * dm.density), 2, (int) (4 * dm.density), 2);
                v.setText("99+");
            }
            v.setLayoutParams(params);
        }
    }
}
