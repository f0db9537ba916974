// Stand-in for niftynotification NiftyNotificationView: a text bar laid over the top of a view group, animated in, shown for a while, animated out.
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gitonway.lee.niftynotification.lib.effects.BaseEffect;

public class NiftyNotificationView {
    private final Activity activity;
    private final CharSequence text;
    private final Effects effects;
    private final int viewGroupResId;
    private final Configuration configuration;
    private View.OnClickListener onClickListener;

    private NiftyNotificationView(Activity activity, CharSequence text, Effects effects, int viewGroupResId, Configuration configuration) {
        this.activity = activity;
        this.text = text;
        this.effects = effects;
        this.viewGroupResId = viewGroupResId;
        this.configuration = configuration;
    }

    public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effects, int viewGroupResId, Configuration configuration) {
        return new NiftyNotificationView(activity, text, effects, viewGroupResId, configuration);
    }

    public NiftyNotificationView setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    /**
     * Each call adds its bar at once in this stub, so bars shown close together stack up. The
     * library's view instead hands itself to a queue that shows notifications one at a time.
     */
    public void show() {
        final ViewGroup parent = activity.findViewById(viewGroupResId);
        if (parent == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        final TextView view = new TextView(activity);
        view.setText(text);
        view.setBackgroundColor(configuration.backgroundColor);
        view.setTextColor(configuration.textColor);
        int padding = (int) (configuration.textPadding * density);
        view.setPadding(padding, padding, padding, padding);
        view.setMaxLines(configuration.textLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(configuration.textGravity);
        view.setOnClickListener(onClickListener);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (configuration.viewHeight * density)));
        final BaseEffect effect = effects.getAnimator();
        effect.mDuration = configuration.animDuration;
        effect.startSlideIn(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                effect.startSlideOut(view);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                }, configuration.animDuration);
            }
        }, configuration.animDuration + configuration.displayDuration);
    }
}
