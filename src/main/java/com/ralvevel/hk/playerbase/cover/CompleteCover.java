/*
 * Shows a completion screen over the player when event -99016 arrives, and hides it on -99015 or
 * -99001. The screen also offers a replay button. Each visibility change is also written to the
 * group value as "complete_show". When the cover is attached to its window again, a true flag
 * brings the screen back. Detaching only hides the view and leaves the flag as it is.
 */
package com.ralvevel.hk.playerbase.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.receiver.BaseCover;

public class CompleteCover extends BaseCover {

    private TextView replayButton;
    /**
     * Any click routed here hides the screen and clears the flag, but only the replay view also
     * requests a replay. This listener is set only on the replay button, in onReceiverBind.
     */
    private View.OnClickListener replayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_replay) {
                requestReplay(null);
            }
            setCompleteVisible(false);
        }
    };

    public CompleteCover(Context context) {
        super(context);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Codes not listed here fall through and leave the screen at its current visibility.
        switch (eventCode) {
            case -99016:
                setCompleteVisible(true);
                break;
            case -99015:
            case -99001:
                setCompleteVisible(false);
                break;
        }
    }

    private void setCompleteVisible(boolean completeVisible) {
        setCoverVisibility(completeVisible ? View.VISIBLE : View.GONE);
        // The "complete_show" flag outlives this cover's visibility so onCoverAttachedToWindow() can bring the
        // completion screen back; VipTipCover.reset() writes the same key.
        getGroupValue().putBoolean("complete_show", completeVisible);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        if (getGroupValue().getBoolean("complete_show")) {
            setCompleteVisible(true);
        }
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        setCoverVisibility(View.GONE);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The cast and the listener call need the inflated layout to contain a TextView with id
        // tv_replay, or binding fails with an exception.
        replayButton = (TextView) findViewById(R.id.tv_replay);
        replayButton.setOnClickListener(replayClickListener);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_complete_cover, null);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    @Override
    public int getCoverLevel() {
        // Priority 20 inside the medium level band, which is higher than ControlPanelCover's
        // levelMedium(10).
        return levelMedium(20);
    }
}
