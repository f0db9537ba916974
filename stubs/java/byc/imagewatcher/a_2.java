// Stand-in for ImageWatcher's ImageWatcherHelper (obfuscated a_2): builds the watcher for an activity and, on show, lays it over the
// activity's content starting at the tapped picture.
package byc.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class a_2 {
    private final Activity activity;
    private final ImageWatcher.l_2 loader;
    private int statusBarHeight;
    private int errorImageRes;
    private ImageWatcher.n_2 longPressListener;
    private ImageWatcher.o_2 stateListener;
    private ImageWatcher watcher;

    private a_2(Activity activity, ImageWatcher.l_2 loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static a_2 l(Activity activity, ImageWatcher.l_2 loader) {
        return new a_2(activity, loader);
    }

    public a_2 i(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
        return this;
    }

    public a_2 d(int errorImageRes) {
        this.errorImageRes = errorImageRes;
        return this;
    }

    public a_2 g(ImageWatcher.n_2 listener) {
        this.longPressListener = listener;
        return this;
    }

    public a_2 h(ImageWatcher.o_2 listener) {
        this.stateListener = listener;
        return this;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        if (watcher == null) {
            watcher = new ImageWatcher(activity);
            watcher.setLoader(loader);
            watcher.setErrorImageRes(errorImageRes);
            watcher.setOnPictureLongPressListener(longPressListener);
            if (stateListener != null) {
                watcher.addOnStateChangedListener(stateListener);
            }
            watcher.setPadding(0, statusBarHeight, 0, 0);
        }
        if (watcher.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int key = imageGroupList.indexOfValue(clicked);
        int position = key >= 0 ? imageGroupList.keyAt(key) : 0;
        watcher.show(clicked, urlList, Math.max(0, Math.min(position, urlList.size() - 1)));
    }
}
