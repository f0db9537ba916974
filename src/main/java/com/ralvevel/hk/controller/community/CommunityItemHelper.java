/*
 * Maps raw server item types to view-type constants, inflates the list item layout for each view
 * type, and wraps activity names in hash marks for display. The result of mapType is meant to be
 * passed as the type argument of createItemView. Both methods fall back to the sync-detail case
 * for values they do not recognise.
 */
package com.ralvevel.hk.controller.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;

public class CommunityItemHelper {
    public static int TYPE_NONE = 0;
    public static int TYPE_SYNC_DETAIL = 1;
    public static int TYPE_LECTURER_COURSE = 2;
    public static int TYPE_LIVE_COURSE = 3;
    public static int TYPE_WORKS = 4;

    public static int TYPE_OTHER = 99;
    public static int TYPE_EXTRA = 100;

    /**
     * Raw 0 and 1 both map to TYPE_SYNC_DETAIL, and 2 to 4 map to themselves. Any other value, for
     * example 7 or -1, also gets TYPE_SYNC_DETAIL because that is the starting result.
     */
    public static int mapType(int type) {
        int result = TYPE_SYNC_DETAIL;
        if (type == 0 || type == 1) {
            result = TYPE_SYNC_DETAIL;
        } else if (type == 2) {
            result = TYPE_LECTURER_COURSE;
        } else if (type == 3) {
            result = TYPE_LIVE_COURSE;
        } else if (type == 4) {
            result = TYPE_WORKS;
        }
        return result;
    }

    public static View createItemView(Context context, int type, ViewGroup viewGroup) {
        // This layout is inflated first so that a type with no branch below still returns the
        // sync-detail layout instead of null. TYPE_NONE, TYPE_OTHER and TYPE_EXTRA all take that
        // path.
        View view = LayoutInflater.from(context).inflate(R.layout.community_sycchronization_detail, viewGroup, false);

        if (type == TYPE_SYNC_DETAIL) {
            view = LayoutInflater.from(context).inflate(R.layout.community_sycchronization_detail, viewGroup, false);
        } else if (type == TYPE_LECTURER_COURSE) {
            view = LayoutInflater.from(context).inflate(R.layout.lecturer_course_item, viewGroup, false);
        } else if (type == TYPE_LIVE_COURSE) {
            view = LayoutInflater.from(context).inflate(R.layout.live_course_item, viewGroup, false);
        } else if (type == TYPE_WORKS) {
            view = LayoutInflater.from(context).inflate(R.layout.works_item, viewGroup, false);
        }
        return view;
    }

    /**
     * Empty or null input yields "#?#"; otherwise "run" becomes "#run#".
     */
    public static String wrapHashtag(String actName) {
        if (TextUtils.isEmpty(actName)) {
            return "#?#";
        } else {
            return "#" + actName + "#";
        }
    }

}
