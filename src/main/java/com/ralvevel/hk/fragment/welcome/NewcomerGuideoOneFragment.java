/*
 * Shows one guide page with two GIFs: a start GIF that plays once and an end GIF. Both are loaded
 * through Glide as soon as the views are bound. When the start GIF is decoded, its frame delays
 * are read by reflection into Glide internals and added up, and the start view is hidden after
 * that many milliseconds. Tapping the end view calls the registered GuideOneFinishListener, and
 * hiding the page stops the end GIF.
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

public class NewcomerGuideoOneFragment extends BaseFragment {

    private ImageView startImageView;
    private ImageView endImageView;
    /**
     * Set from outside through setOnFinishListener; while it is null, taps on the end view do
     * nothing.
     */
    private GuideOneFinishListener finishListener;

    /**
     * Puts the position into the arguments Bundle under the key "position", so it survives when
     * the fragment is recreated.
     */
    public static NewcomerGuideoOneFragment newInstance(int position) {
        NewcomerGuideoOneFragment fragment = new NewcomerGuideoOneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newcomer_guide_one;
    }

    @Override
    protected void initViews(View parentView) {
        startImageView = (ImageView) parentView.findViewById(R.id.mStartImageView);
        endImageView = (ImageView) parentView.findViewById(R.id.mEndImageView);
        // The listener field is read at click time, so a listener set after initViews still takes
        // effect.
        endImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        // Loading here starts both GIFs as soon as the views exist, whether or not the page is
        // visible yet.
        loadGuideImage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initViews has set the fields, so a null end view means there
        // is nothing to stop.
        if (!isVisibleToUser ) {
         if(endImageView!=null){
             // The cast assumes the end view holds the GifDrawable that loadGuideImage loaded into
             // it.
             GifDrawable drawable = (GifDrawable) endImageView.getDrawable();
             if (drawable != null && drawable.isRunning()) drawable.stop();
         }
        }
    }

    public void setOnFinishListener(GuideOneFinishListener finishListener) {
        this.finishListener = finishListener;
    }


    private void loadGuideImage() {
        RequestOptions options = new RequestOptions()
                .centerInside();
        // The end GIF has no listener and no loop count set, so it keeps the GIF's own loop
        // setting.
        Glide.with(getContext()).asGif()
                .load(R.drawable.landingpage1b)
                .apply(options)
                .into(endImageView);

        Glide.with(getContext()).asGif()
                .apply(options).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                // Returning false lets Glide carry on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                try {
                    // Playing the start GIF only once is what makes the summed delays equal the
                    // time it is on screen.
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
                    // GifFrameLoader.gifDecoder; if any of these names is absent, control goes to
                    // the catch and no hide is scheduled.
                    Object gifDecoder = gifDecorderField.get(frameLoaderField.get(timerField.get(resource)));
                    Method getDelay = aClass.getDeclaredMethod("getDelay", int.class);
                    getDelay.setAccessible(true);
                    int frameCount = resource.getFrameCount();
                    int totalDuration = 0;
                    // Example: frames of 100, 100 and 200 ms give totalDuration 400, so the start
                    // view hides 400 ms after this call; zero frames give 0 and it hides on the
                    // next pass of the message queue.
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
                // Returning false lets Glide still put the drawable into startImageView.
                return false;
            }
        })
                .load(R.drawable.landingpage1a)
                .into(startImageView);
    }


    public interface GuideOneFinishListener {
        void onFinish();
    }

}
