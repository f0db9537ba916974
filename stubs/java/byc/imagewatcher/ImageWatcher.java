// Stand-in for ImageWatcher: a full-screen black pager of the tapped picture and its siblings; tap closes it, long press reports the picture.
// Nested types: LoadCallback, Loader, OnPictureLongPressListener, OnStateChangedListener.
package byc.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView view, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        void onStateChanged(ImageWatcher v, int position, Uri uri, int actionTag);

        void onStateChangeUpdate(ImageWatcher v, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);
    }

    private final ViewPager pager;
    private Loader loader;
    private int errorImageRes;
    private OnPictureLongPressListener longPressListener;
    private final List<OnStateChangedListener> stateListeners = new ArrayList<>();
    private List<Uri> urls = new ArrayList<>();
    private ImageView clicked;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setLoader(Loader loader) {
        this.loader = loader;
    }

    void setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
    }

    void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        this.longPressListener = listener;
    }

    void addOnStateChangedListener(OnStateChangedListener listener) {
        stateListeners.add(listener);
    }

    void show(ImageView clicked, List<Uri> urls, int position) {
        this.clicked = clicked;
        this.urls = urls;
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(position, false);
        setVisibility(VISIBLE);
        notifyState(position, STATE_ENTER_DISPLAYING);
    }

    void hide() {
        int position = pager.getCurrentItem();
        setVisibility(GONE);
        notifyState(position, STATE_EXIT_HIDING);
        // The watcher hides and takes itself out of its parent at once, with no exit animation,
        // unlike the library's watcher, which first animates back to the clicked picture.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void notifyState(int position, int actionTag) {
        Uri uri = position >= 0 && position < urls.size() ? urls.get(position) : null;
        for (OnStateChangedListener listener : stateListeners) {
            // Each state change sends exactly one update, with the value fixed at 1f, unlike the
            // library's watcher, which animates and reports the values in between.
            listener.onStateChangeUpdate(this, clicked, position, uri, 1f, actionTag);
            listener.onStateChanged(this, position, uri, actionTag);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final GestureDetector detector = new GestureDetector(container.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    hide();
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (longPressListener != null) {
                        longPressListener.onPictureLongPress(imageView, urls.get(position), position);
                    }
                }
            });
            imageView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
            if (loader != null) {
                loader.load(getContext(), urls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (errorDrawable != null) {
                            imageView.setImageDrawable(errorDrawable);
                        } else if (errorImageRes != 0) {
                            imageView.setImageResource(errorImageRes);
                        }
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
