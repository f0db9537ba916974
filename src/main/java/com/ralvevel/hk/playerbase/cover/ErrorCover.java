/*
 * Keeps a hidden error screen in step with player events. onPlayerEvent records the last reported
 * position and clears it on a new source. onErrorEvent shows the screen once. onClick passes the
 * kept position, or a back request, on to the other receivers. The errorShown flag and the cover's
 * visibility change together, only through setErrorShown.
 */
package com.ralvevel.hk.playerbase.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Error screen over the player: an error event shows it with a retry button that restarts from
 * the last known position; a new source hides it. In landscape (setPlaying(true)) it also has a
 * back button, sent on as the controller's back event (-100).
 */
public class ErrorCover extends BaseCover implements View.OnClickListener {

    private TextView infoText;
    private TextView retryButton;
    private View backButton;
    private boolean errorShown;
    private boolean isLandscape;
    /**
     * This is the position from the latest -99019 bundle. It is reset to 0 by -99001, so a retry
     * right after a new source starts from the beginning.
     */
    private int currentPosition;

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_error_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        infoText = findViewById(R.id.tv_error_info);
        retryButton = findViewById(R.id.tv_retry);
        backButton = findViewById(R.id.iv_error_back);
        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The cover starts hidden and appears only after an error event.
        setErrorShown(false);
    }

    /**
     * onReceiverBind must have run first, because backButton is looked up there.
     */
    public void setPlaying(boolean isLandscape) {
        this.isLandscape = isLandscape;
        backButton.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
    }

    private void setErrorShown(boolean shown) {
        errorShown = shown;
        setCoverVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
                currentPosition = 0;
                setErrorShown(false);
                break;
            case -99019:
                if (bundle != null) {
                    currentPosition = bundle.getInt("int_arg1");
                }
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Further errors while the screen is already showing leave its text and visibility as they
        // are.
        if (!errorShown) {
            infoText.setText(R.string.player_error_info);
            setErrorShown(true);
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        // Retry hides the screen before sending -66011 with int_data set to the kept position. For
        // example, if the last -99019 carried 42000, then 42000 is sent.
        if (v.getId() == R.id.tv_retry) {
            setErrorShown(false);
            Bundle bundle = new Bundle();
            bundle.putInt("int_data", currentPosition);
            notifyReceiverEvent(-66011, bundle);
        } else if (v.getId() == R.id.iv_error_back && isLandscape) {
            notifyReceiverEvent(-100, null);
        }
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(30);
    }
}
