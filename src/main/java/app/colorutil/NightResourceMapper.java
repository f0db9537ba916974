/*
 * Maps day-theme resource ids to night variants and styles label views by theme. Every map method
 * follows the same path: it returns its input untouched unless MyApplication.isLightTheme()
 * returns true, then switches on the id and falls back to the input for any id it does not list.
 * The mapping sets are separate per use (icon, background, line, drawable, text, title), so one
 * color id can map to different results depending on the method called. applyLabelStyle reads the
 * same flag but picks resources directly rather than calling the map methods.
 */
package app.colorutil;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;

public class NightResourceMapper {

    /**
     * 白天 -> 夜间: 图标
     */
    public static int mapIconToNight(int dayIcon) {
        // Mapping happens only when isLightTheme() is true; otherwise the day id passes straight
        // through.
        if (!MyApplication.isLightTheme()) return dayIcon;
        // Case labels work because R ids are compile-time constants; an id not listed, including
        // one that is already a night id, comes back unchanged.
        switch (dayIcon) {
            case R.drawable.ic_good_trend_2_31:
                return R.drawable.ic_good_trend_dark_2_31;
            case R.drawable.ic_more_detail_2_31:
                return R.drawable.ic_more_detail_dark_2_31;
            case R.drawable.img_follow_none_2_31:
                return R.drawable.img_follow_none_dark_2_31;
            case R.drawable.ic_goodblack_v2_3:
                return R.drawable.night_message_center_like;
            case R.drawable.ic_stop_v2_16:
                return R.drawable.night_readbook_float_stop;
            case R.drawable.ic_start_v2_16:
                return R.drawable.night_readbook_float_start;
            case R.drawable.ic_practice_v2_10:
                return R.drawable.night_exercise_icon;
            case R.drawable.share:
                return R.drawable.night_video_detail_share;
            case R.drawable.download_icon:
                return R.drawable.night_video_detail_download_over;
            // Two day icons share one night icon, so the mapping cannot be reversed.
            case R.drawable.tab_collect_un:
            case R.drawable.ic_like_v2_3:
                return R.drawable.night_video_collect_unselect;
            case R.drawable.ic_downplay_v2_18:
                return R.drawable.night_download_doing_start;
            case R.drawable.ic_downstop_v2_18:
                return R.drawable.night_download_doing_stop;
            case R.drawable.ic_vipdownload_v2_4:
                return R.drawable.ic_download_vip;
            case R.drawable.prompt_pg:
                return R.drawable.night_login_tip_image;
            case R.drawable.ic_search_notes_2_30:
                return R.drawable.home_ic_search;
            case R.drawable.book_next:
                return R.drawable.book_next_night;
            case R.drawable.book_previous:
                return R.drawable.book_previous_night;
            case R.drawable.book_next_unlick:
                return R.drawable.book_next_unlick_night;
            case R.drawable.book_previous_unclick:
                return R.drawable.book_previous_unclick_night;
            case R.drawable.ic_code_v2_9:
                return R.drawable.ic_qrcode_dark;
            // Here the day input is itself a dark-named icon and maps to a white-named one.
            case R.drawable.ic_common_up_icon_dark:
                return R.drawable.ic_common_up_icon_white;
            case R.drawable.ic_common_down_icon_dark:
                return R.drawable.ic_common_down_icon_white;
            // Maps one chat-bubble background to another, not to a night-named resource.
            case R.drawable.bg_chatleft_v2_52x:
                return R.drawable.bg_chatleft_v2_20;
            default:
                return dayIcon;
        }
    }

    /**
     * 白天 -> 夜间: 背景色
     */
    public static int mapBackgroundColorToNight(int dayColor) {
        // Mapping is not idempotent: textTitleColor gives white, and feeding that white back in
        // gives common_dark_bg, so each id must pass through this method only once.
        if (!MyApplication.isLightTheme()) return dayColor;
        switch (dayColor) {
            case R.color.white:
                return R.color.common_dark_bg;
            case R.color.textTitleColor:
                return R.color.white;
            default:
                return dayColor;
        }
    }

    /**
     * 白天 -> 夜间: 分割线颜色
     */
    public static int mapLineColorToNight(int dayColor) {
        if (!MyApplication.isLightTheme()) return dayColor;
        switch (dayColor) {
            case R.color.CEFEFF6:
                return R.color.line_bg_dark;
            // A text color id passed as a line color gets a gray night value, distinct from what
            // mapTextColorToNight returns for it.
            case R.color.textContentColor:
                return R.color.common_text_color_content_gray;
            default:
                return dayColor;
        }
    }

    /**
     * 白天 -> 夜间: 图片 drawable
     */
    public static int mapDrawableToNight(int dayImg) {
        if (!MyApplication.isLightTheme()) return dayImg;
        switch (dayImg) {
            case R.drawable.selector_tab_home_btn:
                return R.drawable.selector_tab_home_btn_night;
            case R.drawable.selector_tab_read_book_btn:
                return R.drawable.selector_tab_read_book_btn_night;
            case R.drawable.selector_tab_mine_btn:
                return R.drawable.selector_tab_mine_btn_night;
            case R.drawable.selector_tab_mine_btn_red:
                return R.drawable.selector_tab_mine_btn_red_night;
            case R.drawable.selector_tab_collect_btn:
                return R.drawable.selector_tab_collect_btn_night;
            case R.drawable.selector_tab_classify_btn:
                return R.drawable.selector_tab_classify_btn_night;
            case R.drawable.selector_tab_community_btn:
                return R.drawable.selector_tab_community_btn_night;
            case R.drawable.shape_solidgray_border_40dp:
                return R.drawable.shape_solidgray_border_40dp_night;
            case R.drawable.bg_vip_delay_v2_18:
                return R.drawable.bg_vip_delay_v2_20;
            case R.drawable.filtrate_item_shap_noselector:
                return R.drawable.filtrate_item_shap_noselector_night;
            case R.drawable.selector_tab_label:
                return R.drawable.selector_tab_label_night;
            // The only entry whose input is a mipmap id; it maps to a drawable id.
            case R.mipmap.indicator_no_selected:
                return R.drawable.banner_d;
            default:
                return dayImg;
        }
    }

    /**
     * 白天 -> 夜间: 文字颜色
     */
    public static int mapTextColorToNight(int dayColor) {
        if (!MyApplication.isLightTheme()) return dayColor;
        switch (dayColor) {
            case R.color.textContentColor:
                return R.color.common_text_color_content_gray_night;
            case R.color.textHintColor:
                return R.color.common_text_color_lightgrey_night;
            case R.color.textTitleColor:
                return R.color.common_text_color_dark_night;
            // backgroundColor used as a text color maps to the dark line color.
            case R.color.backgroundColor:
                return R.color.line_bg_dark;
            default:
                return dayColor;
        }
    }

    /**
     * 白天 -> 夜间: 标题字体颜色
     */
    public static int mapTitleColorToNight(int dayColor) {
        if (!MyApplication.isLightTheme()) return dayColor;
        switch (dayColor) {
            // Four light background colors collapse to one gray, and the three text colors below
            // collapse to common_text_color_dark, so distinct day colors cannot be told apart
            // afterwards.
            case R.color.CEFEFF6:
            case R.color.Cf3f3f6:
            case R.color.backgroundColor:
            case R.color.white:
                return R.color.common_text_color_content_gray_night;
            case R.color.textContentColor:
            case R.color.textHintColor:
            case R.color.textTitleColor:
                return R.color.common_text_color_dark;
            default:
                return dayColor;
        }
    }

    /**
     * 标签 选中/未选中 UI
     */
    public static void applyLabelStyle(Context context, RoundTextView view, boolean isSelect, String name) {
        // Same flag the map methods use; true selects the night resource set below.
        boolean isNight = MyApplication.isLightTheme();

        RoundViewDelegate delegate = view.getDelegate();
        view.setText(name);
        if (isSelect) {
            // Selected labels have no border, so no stroke color is set in this branch.
            delegate.setStrokeWidth(0f);
            if (isNight) {
                delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.lable_color_selected_night_bg));
                view.setTextColor(ContextCompat.getColor(context, R.color.lable_color_selected_night_text));
            } else {
                delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.lable_color_selected_day_bg));
                view.setTextColor(ContextCompat.getColor(context, R.color.lable_color_selected_day_text));
            }

        } else {
            // Unselected labels get a 1-unit border whose color matches the text color, in both
            // themes.
            delegate.setStrokeWidth(1f);
            if (isNight) {
                delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.lable_color_un_selected_night_bg));
                delegate.setStrokeColor(ContextCompat.getColor(context, R.color.lable_color_un_selected_night_text));
                view.setTextColor(ContextCompat.getColor(context, R.color.lable_color_un_selected_night_text));
            } else {
                delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.lable_color_un_selected_day_bg));
                view.setTextColor(ContextCompat.getColor(context, R.color.lable_color_un_selected_day_text));
                delegate.setStrokeColor(ContextCompat.getColor(context, R.color.lable_color_un_selected_day_text));
            }
        }
    }

}
