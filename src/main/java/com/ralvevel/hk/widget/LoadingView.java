/*
 * Covers a content area with one of three panels inflated from a layout: loading, empty and error.
 * notifyDataChanged records the State and shows only the matching panel, or hides the whole view
 * for done; each new view starts in the loading state. Clicks on the view itself and on the empty
 * panel's operation button both reach onClick, which uses the recorded state to choose between the
 * retry listener (error) and the operation listener (empty). The remaining setters change the
 * empty panel's hint, image and button, or replace its contents.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

/**
 * <p>Description:加载状态view，用来显示数据加载中，加载完毕，要结束view
 */

public class LoadingView extends FrameLayout implements View.OnClickListener{
    /**
     * notifyDataChanged toggles these panels; while the view is shown, exactly one of them is
     * visible.
     */
    private LinearLayout empty, loading, error;
    private  TextView mEmptyHintText;
    private  ImageView mEmptyImageView;
    private  RoundTextView mEmptyOperation;
    private RetryListener listener;
    private OperationListener operation;
    /**
     * Holds the last state passed to notifyDataChanged; onClick reads it to decide which listener
     * runs.
     */
    private State state;

    public LoadingView(Context context) {
        super(context);
        initializeView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    private void initializeView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.widget_loading_view, this);

        setBackgroundColor(getContext().getResources().getColor(R.color.windowBg));

        empty = (LinearLayout) findViewById(R.id.empty);
        mEmptyHintText=(TextView)findViewById(R.id.mEmptyHintText);
        mEmptyImageView=(ImageView)findViewById(R.id.mEmptyImageView);
        mEmptyOperation=(RoundTextView)findViewById(R.id.mEmptyOperation);
        loading = (LinearLayout) findViewById(R.id.loading);
        error = (LinearLayout) findViewById(R.id.error);
        // Because the whole view is the click target, a tap anywhere on the error panel can
        // trigger a retry.
        this.setOnClickListener(this);

        notifyDataChanged(State.ing);
        mEmptyOperation.setOnClickListener(this);

    }
    public  void setmEmptyHintText(String mEmptyHintText_){
        mEmptyHintText.setText(mEmptyHintText_);
    }

    public  void setEmptyImageViewSrc(int ResId){
        mEmptyImageView.setImageResource(ResId);
    }
    public  void setmEmptyOperaition(String  mEmptyOperation_){
        // A null or empty label leaves the empty panel unchanged.
        if (TextUtils.isEmpty(mEmptyOperation_)){
            return;
        }
        // Switches the empty panel to its button form: the image is hidden, the hint becomes a
        // fixed 13sp message, and the button is shown with the given label.
        mEmptyImageView.setVisibility(GONE);
        mEmptyHintText.setTextSize(13);
        mEmptyHintText.setText("这里欠缺一位像你这样勇于发言的人");
        mEmptyOperation.setVisibility(VISIBLE);
        mEmptyOperation.setText(mEmptyOperation_);
    }
    public void setState(State newState) {
        notifyDataChanged(newState);
    }

    public void notifyDataChanged(State newState) {
        this.state = newState;
        switch (state) {
            case ing:
                setVisibility(VISIBLE);
                loading.setVisibility(VISIBLE);
                empty.setVisibility(GONE);
                error.setVisibility(GONE);
                break;
            case empty:
                setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
                break;
            case error:
                setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                break;
            // Only the outer view is hidden. The panels keep their visibility, and the next state
            // call sets them all again.
            case done:
                setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both checks run on every click, but the recorded state can match at most one of them, so
        // at most one listener fires; in the loading and done states nothing happens.
        if (listener != null&& state==State.error)
            listener.onRetry();

        if(null!=operation&&state==State.empty){
            operation.onOperate();
        }
    }

    /**
     * The argument goes straight to setBackgroundColor, so it must be a color value, not a
     * resource id; all three panels receive it.
     */
    public void setEmptyBgColor(int colorId) {
        empty.setBackgroundColor(colorId);
        loading.setBackgroundColor(colorId);
        error.setBackgroundColor(colorId);
    }

    public void setEmptyView(View emptyView) {
        // Removes every child of the empty panel, including the hint, image and button, so the
        // setters for those no longer change what is shown.
        empty.removeAllViews();
        empty.addView(emptyView);
    }

    public State getState() {
        return state;
    }

    public void setOnRetryListener(RetryListener listener) {
        this.listener = listener;
    }


    public void setOperation(OperationListener operation){
        this.operation=operation;
    }

    public interface RetryListener {
        void onRetry();
    }
    public interface OperationListener {
        void onOperate();
    }
    public enum State {
        ing, error, done, empty,
    }

}
