// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.BaseCover: a receiver with a view (onCreateCoverView) stacked over the player by its cover level; it hears player, error, receiver and private events, reads the group's GroupValue and the PlayerStateGetter, and sends receiver events and the requestResume/Pause/Seek/Replay requests (-66003/-66001/-66005/-66013).
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover implements View.OnAttachStateChangeListener {

    private final Context context;
    private View view;
    private String key;
    private ReceiverGroup group;
    private PlayerStateGetter stateGetter;
    private OnReceiverEventListener eventListener;

    public BaseCover(Context context) {
        this.context = context;
        view = onCreateCoverView(context);
        if (view != null) view.addOnAttachStateChangeListener(this);
    }

    protected abstract View onCreateCoverView(Context context);

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    public int getCoverLevel() {
        return levelLow(0);
    }

    protected int levelLow(int level) {
        return level;
    }

    protected int levelMedium(int level) {
        return 32 + level;
    }

    public final void setCoverVisibility(int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public final View getView() {
        return view;
    }

    public final String getKey() {
        return key;
    }

    protected final Context getContext() {
        return context;
    }

    protected final GroupValue getGroupValue() {
        return group != null ? group.getGroupValue() : null;
    }

    protected final PlayerStateGetter getPlayerStateGetter() {
        return stateGetter;
    }

    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (eventListener != null) eventListener.onReceiverEvent(eventCode, bundle);
    }

    protected final void requestResume(Bundle bundle) {
        notifyReceiverEvent(-66003, bundle);
    }

    protected final void requestPause(Bundle bundle) {
        notifyReceiverEvent(-66001, bundle);
    }

    protected final void requestSeek(Bundle bundle) {
        notifyReceiverEvent(-66005, bundle);
    }

    protected final void requestReplay(Bundle bundle) {
        notifyReceiverEvent(-66013, bundle);
    }

    /** Called by the view hosting the group when this receiver joins it. */
    public final void bind(String key, ReceiverGroup group, PlayerStateGetter stateGetter, OnReceiverEventListener eventListener) {
        this.key = key;
        this.group = group;
        this.stateGetter = stateGetter;
        this.eventListener = eventListener;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        onCoverAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        onCoverDetachedToWindow();
    }
}
