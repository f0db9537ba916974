package color;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** A colour resource as a colour value. */
public class ColorUtils2 {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
