/*
 * Returns a theme-dependent color resource id for page background, panel background or divider,
 * choosing the dark id when MyApplication.isLightTheme() returns true.
 */
package app.colorutil;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;

public class NightThemeColors {

    public static int getBackgroundColor() {
        return MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg;
    }

    public static int getPanelBackgroundColor() {
        return MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.white;
    }

    public static int getDividerColor() {
        return MyApplication.isLightTheme() ? R.color.line_bg_dark : R.color.line_bg_white;
    }

}
