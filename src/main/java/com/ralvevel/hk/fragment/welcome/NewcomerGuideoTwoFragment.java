/*
 * Shows one guide page with a start GIF that plays once and an end GIF, requested through Glide
 * each time the page becomes visible once its views are bound. After the start GIF decodes, its
 * frame delays are read by reflection into Glide internals and added up, and the start view is
 * hidden after that total in milliseconds. Hiding the page stops the end GIF, and a tap on the end
 * view calls the registered GuideTwoFinishListener.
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

public class NewcomerGuideoTwoFragment extends BaseFragment {

    private ImageView startImageView;
    private ImageView endImageView;
    /**
     * Set through setOnFinishListener; while it is null, taps on the end view are ignored.
     */
    private GuideTwoFinishListener finishListener;

    /**
     * Stores the position in the arguments Bundle under "position", so it is kept when the
     * fragment is recreated.
     */
    public static NewcomerGuideoTwoFragment newInstance(int position) {
        NewcomerGuideoTwoFragment fragment = new NewcomerGuideoTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Shares the guide-one layout, so the ids mStartImageView and mEndImageView must be
        // defined there.
        return R.layout.fragment_newcomer_guide_one;
    }

    @Override
    protected void initViews(View parentView) {
        // No images are requested here; loading waits for setUserVisibleHint(true) after these
        // fields are set.
        startImageView = (ImageView) parentView.findViewById(R.id.mStartImageView);
        endImageView = (ImageView) parentView.findViewById(R.id.mEndImageView);
        endImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on each click, so a listener set later still takes effect.
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Both views must already be bound; a hint that comes earlier does nothing.
        if (startImageView != null && endImageView != null) {
            if (isVisibleToUser) {
                // Every visible hint sends new Glide requests and schedules one more delayed hide
                // of the start view.
                loadGuideImage();
            } else {
                // The cast assumes the end view holds the GifDrawable that loadGuideImage set.
                GifDrawable drawable = (GifDrawable) endImageView.getDrawable();
                if (drawable != null && drawable.isRunning()) drawable.stop();
            }
        }
    }


    public void setOnFinishListener(GuideTwoFinishListener finishListener) {
        this.finishListener = finishListener;
    }


    private void loadGuideImage() {
        RequestOptions options = new RequestOptions()
                .centerInside();
        Glide.with(getContext()).asGif()
                .load(R.drawable.landingpage2b)
                .apply(options)
                .into(endImageView);

        Glide.with(getContext()).asGif()
                .apply(options).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                // Returning false keeps Glide's default failure handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                try {
                    // Limiting the start GIF to one loop makes the summed frame delays match how
                    // long it plays.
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
                    // GifFrameLoader.gifDecoder; any missing name goes to the catch and the start
                    // view is never hidden.
                    Object gifDecoder = gifDecorderField.get(frameLoaderField.get(timerField.get(resource)));
                    Method getDelay = aClass.getDeclaredMethod("getDelay", int.class);
                    getDelay.setAccessible(true);
                    int frameCount = resource.getFrameCount();
                    int totalDuration = 0;
                    // Example: four frames of 100 ms each give totalDuration 400, so the hide runs
                    // 400 ms later; no frames give a delay of 0.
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
                    // Failures are only logged, and the start view stays shown.
                    e.printStackTrace();
                }
                // Returning false lets Glide still place the drawable into startImageView.
                return false;
            }
        })
                .load(R.drawable.landingpage2a)
                .into(startImageView);
    }


    public interface GuideTwoFinishListener {
        void onFinish();
    }
}
