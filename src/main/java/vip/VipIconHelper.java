/*
 * Maps a vip class to a badge drawable. Classes 1 to 5 each have their own resource, and any other
 * value maps to 0 and then to null. For example, 3 gives my_forevervip, while 0 or 6 give null.
 * The two other public getters return the same as getVipIcon.
 */
package vip;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;

/** The VIP badge of a user's vip class, as the VIP centre shows it; null for no VIP. */
public class VipIconHelper {

    private static int getVipIconRes(int vipClass) {
        switch (vipClass) {
            case 1:
                return R.drawable.my_vip;
            case 2:
                return R.drawable.my_allvip;
            case 3:
                return R.drawable.my_forevervip;
            case 4:
                return R.drawable.ic_vip_shopping_taocan_v2_1;
            case 5:
                return R.drawable.my_svip;
            default:
                return 0;
        }
    }

    public static Drawable getVipIcon(Context context, int vipClass) {
        int res = getVipIconRes(vipClass);
        // 0 marks "no badge" from getVipIconRes, so no resource lookup is made for it.
        return res == 0 ? null : ContextCompat.getDrawable(context, res);
    }

    public static Drawable getVipDrawable(Context context, int vipClass) {
        return getVipIcon(context, vipClass);
    }

    public static Drawable getVipIconDrawable(Context context, int vipClass) {
        return getVipIcon(context, vipClass);
    }
}
