/*
 * Copies a detail bean's fields onto a list item, but only fields the detail actually has a value
 * for, so the item's existing values survive empty or missing ones.
 */
package com.ralvevel.hk.utils;

import android.text.TextUtils;

import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoListBean;

public class VideoBeanUtils {
    public static void copyVideoDetail(VideoListBean.ListBean dest, VideoDetailBean src) {
        if (!TextUtils.isEmpty(src.getVideo_id())) {
            dest.setVideo_id(src.getVideo_id());
        }
        if (!TextUtils.isEmpty(src.getVideo_title())) {
            dest.setVideo_titel(src.getVideo_title());
        }
        if (!TextUtils.isEmpty(src.getImg_cover_url())) {
            dest.setImg_cover_url(src.getImg_cover_url());
        }
        // The video type is numeric on the detail bean and text on the list item, and negative
        // values count as absent. For example, 6 is stored as "6".
        if (src.getVideo_type() >= 0) {
            dest.setVideo_type(src.getVideo_type() + "");
        }
        if (!TextUtils.isEmpty(src.getVideo_duration())) {
            dest.setVideo_duration(src.getVideo_duration());
        }
        if (!TextUtils.isEmpty(src.getViedeo_difficulty())) {
            dest.setViedeo_difficulty(src.getViedeo_difficulty());
        }
        if (!TextUtils.isEmpty(src.getVideo_url())) {
            dest.setVideo_url(src.getVideo_url());
        }
        if (!TextUtils.isEmpty(src.getVideo_application())) {
            dest.setVideo_application(src.getVideo_application());
        }
    }
}
