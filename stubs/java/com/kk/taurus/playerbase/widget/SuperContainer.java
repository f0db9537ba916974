// Stand-in for PlayerBase (com.kk.taurus.playerbase) widget.SuperContainer: holds the render view under the covers of a receiver group, binds the receivers, and hands player, error, receiver and touch events to them.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.player.AVPlayer;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperContainer extends FrameLayout {

    private final AVPlayer mPlayer;
    private final FrameLayout mRenderContainer;
    private final FrameLayout mCoverContainer;
    private final GestureDetector mGestureDetector;
    private ReceiverGroup mReceiverGroup;
    private OnReceiverEventListener mOnReceiverEventListener;
    private Surface mSurface;
    private final Map<View, Integer> mCoverLevels = new HashMap<>();

    public SuperContainer(Context context, AVPlayer player) {
        super(context);
        mPlayer = player;
        mRenderContainer = new FrameLayout(context);
        addView(mRenderContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCoverContainer = new FrameLayout(context);
        addView(mCoverContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextureView render = new TextureView(context);
        render.setSurfaceTextureListener(mSurfaceTextureListener);
        mRenderContainer.addView(render, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mSurface = new Surface(surface);
            mPlayer.setSurface(mSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mPlayer.setSurface(null);
            if (mSurface != null) mSurface.release();
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        mOnReceiverEventListener = listener;
    }

    private final PlayerStateGetter mStateGetter = new PlayerStateGetter() {
        @Override
        public int getState() {
            return mPlayer.getState();
        }

        @Override
        public boolean isBuffering() {
            return mPlayer.isBuffering();
        }
    };

    private final OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            if (mOnReceiverEventListener != null) mOnReceiverEventListener.onReceiverEvent(eventCode, bundle);
            for (BaseCover receiver : receivers()) receiver.onReceiverEvent(eventCode, bundle);
        }
    };

    private final ReceiverGroup.OnReceiverGroupChangeListener mGroupChangeListener = new ReceiverGroup.OnReceiverGroupChangeListener() {
        @Override
        public void onReceiverAdded(String key, BaseCover receiver) {
            attachReceiver(key, receiver);
        }

        @Override
        public void onReceiverRemoved(String key, BaseCover receiver) {
            detachReceiver(receiver);
        }
    };

    public void setReceiverGroup(ReceiverGroup group) {
        if (group == mReceiverGroup) return;
        if (mReceiverGroup != null) {
            mReceiverGroup.removeOnReceiverGroupChangeListener(mGroupChangeListener);
            for (BaseCover receiver : receivers()) detachReceiver(receiver);
        }
        mReceiverGroup = group;
        if (group == null) return;
        for (Map.Entry<String, BaseCover> entry : new ArrayList<>(group.getReceivers().entrySet())) {
            attachReceiver(entry.getKey(), entry.getValue());
        }
        group.addOnReceiverGroupChangeListener(mGroupChangeListener);
    }

    private void attachReceiver(String key, BaseCover receiver) {
        receiver.bind(key, mReceiverGroup, mStateGetter, mInternalReceiverEventListener);
        receiver.onReceiverBind();
        View view = receiver.getView();
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        int level = receiver.getCoverLevel();
        int index = 0;
        for (; index < mCoverContainer.getChildCount(); index++) {
            Integer childLevel = mCoverLevels.get(mCoverContainer.getChildAt(index));
            if (childLevel != null && childLevel > level) break;
        }
        mCoverLevels.put(view, level);
        mCoverContainer.addView(view, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detachReceiver(BaseCover receiver) {
        View view = receiver.getView();
        if (view != null && view.getParent() == mCoverContainer) mCoverContainer.removeView(view);
        mCoverLevels.remove(view);
        receiver.onReceiverUnBind();
        receiver.bind(null, null, null, null);
    }

    private List<BaseCover> receivers() {
        return mReceiverGroup == null ? new ArrayList<BaseCover>() : new ArrayList<>(mReceiverGroup.getReceivers().values());
    }

    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        for (BaseCover receiver : receivers()) {
            if (eventCode == -99019 && bundle != null && receiver instanceof OnTimerUpdateListener) {
                ((OnTimerUpdateListener) receiver).onTimerUpdate(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"), bundle.getInt("int_arg3"));
            }
            receiver.onPlayerEvent(eventCode, bundle);
        }
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        for (BaseCover receiver : receivers()) receiver.onErrorEvent(eventCode, bundle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (BaseCover receiver : receivers()) {
                if (receiver instanceof OnTouchGestureListener) ((OnTouchGestureListener) receiver).onEndGesture();
            }
        }
        return handled || super.onTouchEvent(event);
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            for (BaseCover receiver : receivers()) {
                if (receiver instanceof OnTouchGestureListener) ((OnTouchGestureListener) receiver).onSingleTapUp(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            for (BaseCover receiver : receivers()) {
                if (receiver instanceof OnTouchGestureListener) ((OnTouchGestureListener) receiver).onDoubleTap(e);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            for (BaseCover receiver : receivers()) {
                if (receiver instanceof OnTouchGestureListener) ((OnTouchGestureListener) receiver).onDown(e);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            for (BaseCover receiver : receivers()) {
                if (receiver instanceof OnTouchGestureListener) ((OnTouchGestureListener) receiver).onScroll(e1, e2, distanceX, distanceY);
            }
            return true;
        }
    };
}
