/*
 * Overlay that shows one of three inflated panels (loading, error or empty) or hides itself,
 * according to a State. It starts in State.ing. setState and notifyDataChanged both store the
 * state and update visibility. A click anywhere on the view calls the retry listener only while
 * the state is error, and setEmptyView swaps the content of the empty panel.
 */
package com.ralvevel.hk.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;

public class INLoadingView extends FrameLayout implements View.OnClickListener {

    public enum State {
        /**
         * ing shows the loading panel, and done hides the whole view.
         */
        ing, error, done, empty
    }

    private Context context;

    private State state;

    private LinearLayout empty;
    private LinearLayout loading;
    private LinearLayout error;

    private OnRetryListener listener;

    public INLoadingView(Context context) {
        super(context);
        initializeView(context);
    }

    public INLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public INLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    public State getState() {
        return state;
    }

    private void initializeView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.in_widget_loading_view, this);
        setBackgroundColor(getContext().getResources().getColor(R.color.windowBg));

        empty = (LinearLayout) findViewById(R.id.empty);
        loading = (LinearLayout) findViewById(R.id.loading);
        error = (LinearLayout) findViewById(R.id.error);
        // The click listener is on the whole frame, so a tap anywhere, not only on the error
        // panel, can trigger a retry.
        setOnClickListener(this);

        // The view shows the loading panel from the moment it is created, before any caller sets a
        // state.
        notifyDataChanged(State.ing);
    }

    /**
     * 设置loading的背景色
     *
     * @param color
     */
    public void setLoadingBgColor(int color) {
        // color is a color resource id that is resolved through ContextCompat, not an ARGB value.
        loading.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    public void setState(State newState) {
        notifyDataChanged(newState);
    }

    public void notifyDataChanged(State newState) {
        this.state = newState;
        switch (newState) {
            case ing:
                setVisibility(VISIBLE);
                loading.setVisibility(VISIBLE);
                empty.setVisibility(GONE);
                error.setVisibility(GONE);
                break;
            case error:
                setVisibility(VISIBLE);
                loading.setVisibility(GONE);
                empty.setVisibility(GONE);
                error.setVisibility(VISIBLE);
                break;
            // Only the frame is hidden and the child visibilities stay as they were; every visible
            // state resets all three panels, so none is left over afterwards.
            case done:
                setVisibility(GONE);
                break;
            case empty:
                setVisibility(VISIBLE);
                loading.setVisibility(GONE);
                empty.setVisibility(VISIBLE);
                error.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored in every other state and when no listener is set.
        if (listener != null && state == State.error) {
            listener.onRetry();
        }
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.listener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public void setEmptyView(View view) {
        // Existing children are cleared first, so the empty panel holds exactly the last view
        // passed in.
        empty.removeAllViews();
        empty.addView(view);
    }
}
