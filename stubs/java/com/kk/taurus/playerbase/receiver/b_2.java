// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.BaseCover, kept under the names the code uses: L = onCreateCoverView, s/g = onReceiverBind/UnBind, J/K = onCoverAttached/DetachedToWindow, onPlayerEvent, a = onErrorEvent, c = onReceiverEvent, x = onPrivateEvent, u = getCoverLevel, G/H = levelLow/levelMedium, w = setCoverVisibility, E = findViewById, y = getContext, z = getGroupValue, h = getPlayerStateGetter, B = notifyReceiverEvent, m/t/l/k = requestResume/Pause/Seek/Replay.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class b_2 implements View.OnAttachStateChangeListener {

    private final Context context;
    private View view;
    private String key;
    private ReceiverGroup group;
    private PlayerStateGetter stateGetter;
    private OnReceiverEventListener eventListener;

    public b_2(Context context) {
        this.context = context;
        view = L(context);
        if (view != null) view.addOnAttachStateChangeListener(this);
    }

    protected abstract View L(Context context);

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void a(int eventCode, Bundle bundle);

    public abstract void c(int eventCode, Bundle bundle);

    public Bundle x(int eventCode, Bundle bundle) {
        return null;
    }

    public void s() {
    }

    public void g() {
    }

    protected void J() {
    }

    protected void K() {
    }

    public int u() {
        return G(0);
    }

    protected int G(int level) {
        return level;
    }

    protected int H(int level) {
        return 32 + level;
    }

    public final void w(int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T E(int id) {
        return (T) view.findViewById(id);
    }

    public final View getView() {
        return view;
    }

    public final String getKey() {
        return key;
    }

    protected final Context y() {
        return context;
    }

    protected final GroupValue z() {
        return group != null ? group.getGroupValue() : null;
    }

    protected final PlayerStateGetter h() {
        return stateGetter;
    }

    protected final void B(int eventCode, Bundle bundle) {
        if (eventListener != null) eventListener.onReceiverEvent(eventCode, bundle);
    }

    protected final void m(Bundle bundle) {
        B(-66003, bundle);
    }

    protected final void t(Bundle bundle) {
        B(-66001, bundle);
    }

    protected final void l(Bundle bundle) {
        B(-66005, bundle);
    }

    protected final void k(Bundle bundle) {
        B(-66013, bundle);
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
        J();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        K();
    }
}
