/*
 * Inflates the floating-window controller layout and, once bound, sets itself as the click
 * listener of the mBackground view. Player, error and receiver events are all ignored.
 */
package com.ralvevel.hk.playerbase.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.receiver.BaseCover;

public class FloatingWindowCover extends BaseCover implements View.OnClickListener {

    public FloatingWindowCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_controller_floating_window, null);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The layout must contain a view with id mBackground, or findViewById returns null and
        // binding throws.
        findViewById(R.id.mBackground).setOnClickListener(this);
    }
}
