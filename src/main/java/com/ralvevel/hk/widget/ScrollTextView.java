/*
 * Keeps a copy of the entries and shows the first. While scrolling, it reposts a runnable on the
 * view's handler that steps to the next entry every INTERVAL ms and wraps at the end. The
 * scrolling flag survives detaching, so onAttachedToWindow restarts the chain that
 * onDetachedFromWindow removed, and startScroll and stopScroll switch the flag.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/** One-line ticker: shows the entries of a list one after another, each sliding up into place every three seconds. */
public class ScrollTextView extends AppCompatTextView {
    private static final long INTERVAL = 3000;
    private final List<Object> list = new ArrayList<>();
    private int index;
    private boolean scrolling;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (list.isEmpty()) {
                return;
            }
            // Wraps around, so with three entries index 2 goes back to 0.
            index = (index + 1) % list.size();
            setText(String.valueOf(list.get(index)));
            // Slides the new text up from one view height below into place over 300 ms.
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(300);
            startAnimation(in);
            // Reposts itself, while an empty list returns above without reposting and so ends the
            // chain.
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setList(List<?> entries) {
        list.clear();
        if (entries != null) {
            list.addAll(entries);
        }
        // Restarts at the first entry, and an active scroll keeps running over the new list.
        index = 0;
        setText(list.isEmpty() ? "" : String.valueOf(list.get(0)));
    }

    public void startScroll() {
        // Removing first keeps only one chain pending, even when this is called twice.
        removeCallbacks(next);
        // A list with one entry or none never scrolls.
        scrolling = list.size() > 1;
        if (scrolling) {
            postDelayed(next, INTERVAL);
        }
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            removeCallbacks(next);
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
