// Stand-in for GalleryFinal GFImageView: the gallery's image view.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GFImageView extends AppCompatImageView {
    public GFImageView(Context context) {
        super(context);
    }

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
