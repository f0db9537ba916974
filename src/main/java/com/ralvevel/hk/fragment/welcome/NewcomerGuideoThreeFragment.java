/*
 * Shows one guide page with a start GIF that plays once and an end GIF, loaded through Glide only
 * when the page becomes visible after its views are bound. When the start GIF is ready, its frame
 * delays are read by reflection into Glide internals and added up, and the start view is hidden
 * after that many milliseconds. Hiding the page stops the end GIF. Tapping the end view calls the
 * registered GuideThreeFinishListener.
 */
package com.ralvevel.hk.fragment.welcome;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseFragment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NewcomerGuideoThreeFragment extends BaseFragment {

    private ImageView startImageView;
    private ImageView endImageView;
    /**
     * Set from outside through setOnFinishListener; while it is null, taps on the end view do
     * nothing.
     */
    private GuideThreeFinishListener finishListener;

    /**
     * Puts the position into the arguments Bundle under the key "position", so it survives when
     * the fragment is recreated.
     */
    public static NewcomerGuideoThreeFragment newInstance(int position) {
        NewcomerGuideoThreeFragment fragment = new NewcomerGuideoThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Uses the guide-one layout, so that layout must contain the ids mStartImageView and
        // mEndImageView.
        return R.layout.fragment_newcomer_guide_one;
    }

    @Override
    protected void initViews(View parentView) {
        // Nothing is loaded here; images start only when setUserVisibleHint(true) arrives after
        // these fields are set.
        startImageView = (ImageView) parentView.findViewById(R.id.mStartImageView);
        endImageView = (ImageView) parentView.findViewById(R.id.mEndImageView);
        endImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after initViews still applies.
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both views must already be bound; a hint that arrives before initViews is ignored
        // entirely.
        if (startImageView != null && endImageView != null) {
            if (isVisibleToUser) {
                // Each visible hint sends new Glide requests for both views and schedules another
                // delayed hide of the start view.
                loadGuideImage();
            } else {
                // The cast assumes the end view holds the GifDrawable loaded by loadGuideImage.
                GifDrawable drawable = (GifDrawable) endImageView.getDrawable();
                if (drawable != null && drawable.isRunning()) drawable.stop();
            }
        }
    }

    public void setOnFinishListener(GuideThreeFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void loadGuideImage() {
        RequestOptions options = new RequestOptions()
                .centerInside();
        Glide.with(getContext()).asGif()
                .load(R.drawable.landingpage3b)
                .apply(options)
                .into(endImageView);

        Glide.with(getContext()).asGif()
                .apply(options).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                // Returning false leaves failure handling to Glide's default for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                try {
                    // A single play-through makes the summed frame delays equal the start GIF's
                    // time on screen.
                    resource.setLoopCount(1);
                    // Sum the frame delays of the decoder so the start image is hidden once the GIF has played through.
                    Field timerField = GifDrawable.class.getDeclaredField("state");
                    timerField.setAccessible(true);
                    Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                    frameLoaderField.setAccessible(true);
                    Field gifDecorderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                    gifDecorderField.setAccessible(true);
                    Class aClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

                    // Reads GifDrawable.state, then GifState.frameLoader, then
                    // GifFrameLoader.gifDecoder; a missing name goes to the catch and no hide is
                    // scheduled.
                    Object gifDecoder = gifDecorderField.get(frameLoaderField.get(timerField.get(resource)));
                    Method getDelay = aClass.getDeclaredMethod("getDelay", int.class);
                    getDelay.setAccessible(true);
                    int frameCount = resource.getFrameCount();
                    int totalDuration = 0;
                    // Example: frames of 50, 50 and 300 ms sum to 400, so the start view hides 400
                    // ms later; a frame count of 0 gives a delay of 0.
                    for (int i = 0; i < frameCount; i++) {
                        int duration = (int) getDelay.invoke(gifDecoder, i);
                        totalDuration += duration;
                    }
                    startImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startImageView.setVisibility(View.GONE);
                        }
                    }, totalDuration);
                } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    // Failures are only logged, and the start view stays visible.
                    e.printStackTrace();
                }
                // Returning false lets Glide still set the drawable into startImageView.
                return false;
            }
        })
                .load(R.drawable.landingpage3a)
                .into(startImageView);
    }


    public interface GuideThreeFinishListener {
        void onFinish();
    }

}
