// Stand-in for ImageWatcher: a full-screen black pager of the tapped picture and its siblings; tap closes it, long press reports the picture.
// Nested types keep the obfuscated names the code uses: k_2 load callback, l_2 loader, n_2 long-press listener, o_2 state listener.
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

    public interface k_2 {
        void a(Drawable resource);

        void b(Drawable placeholder);

        void c(Drawable errorDrawable);
    }

    public interface l_2 {
        void a(Context context, Uri uri, k_2 callback);
    }

    public interface n_2 {
        void W(ImageView view, Uri uri, int pos);
    }

    public interface o_2 {
        void a(ImageWatcher v, int position, Uri uri, int actionTag);

        void b(ImageWatcher v, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);
    }

    private final ViewPager pager;
    private l_2 loader;
    private int errorImageRes;
    private n_2 longPressListener;
    private final List<o_2> stateListeners = new ArrayList<>();
    private List<Uri> urls = new ArrayList<>();
    private ImageView clicked;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setLoader(l_2 loader) {
        this.loader = loader;
    }

    void setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
    }

    void setOnPictureLongPressListener(n_2 listener) {
        this.longPressListener = listener;
    }

    void addOnStateChangedListener(o_2 listener) {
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
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void notifyState(int position, int actionTag) {
        Uri uri = position >= 0 && position < urls.size() ? urls.get(position) : null;
        for (o_2 listener : stateListeners) {
            listener.b(this, clicked, position, uri, 1f, actionTag);
            listener.a(this, position, uri, actionTag);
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
                        longPressListener.W(imageView, urls.get(position), position);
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
                loader.a(getContext(), urls.get(position), new k_2() {
                    @Override
                    public void a(Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void b(Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void c(Drawable errorDrawable) {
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
