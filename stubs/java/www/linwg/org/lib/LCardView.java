// Stand-in for LCardView: a FrameLayout card raised with an elevation shadow whose colour can be set.
package www.linwg.org.lib;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LCardView extends FrameLayout {

    public LCardView(Context context) {
        this(context, null);
    }

    public LCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setElevation(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setShadowColor(int color) {
        // Below Android P this stub ignores the colour; LCardView paints its own shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(color);
            setOutlineSpotShadowColor(color);
        }
    }
}
