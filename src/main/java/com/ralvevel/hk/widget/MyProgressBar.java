/*
 * Shows the progress of a download held by DownloadManager and reports it through callbacks. start
 * looks up the entity for an id, or creates one for the url. It then registers the watcher, draws
 * the current state and asks the manager to act on that state. The watcher replaces the stored
 * entity with each changed one and redraws it, feeding ProgressCallback with percentages and
 * SuccessCallback with the finished file's path. Registration of the watcher follows window
 * attachment, and touches are routed to a separate click listener.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.DownloadObserver;
import com.ralvevel.hk.download.FilePathUtils;
import com.ralvevel.hk.framework.Logger;

public class MyProgressBar extends RelativeLayout {

    private SuccessCallback successCallback;
    private ProgressCallback progressCallback;

    private ClickListener clickListener;
    private RelativeLayout mRel;
    private TextView mBtn;
    private ProgressBar mProg;
    private Context mContext;

    /**
     * The entity being shown. It is null until start runs, and onAttachedToWindow checks for that
     * before registering the watcher.
     */
    private DownloadEntity entity;

    public MyProgressBar(Context context) {
        super(context);
        init(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private String getDownloadId(String url) {
        url.substring(url.lastIndexOf("/")+1);
        return url;
    }

    private void handlerDownload() {
        // Picks a manager call based on the entity's current state; done makes no call and only
        // logs the file path built from the entity id.
        switch (entity.state) {
            case paused:
                DownloadManager.getInstance(MyApplication.getInstance().getApplication()).pauseDownload(entity);
                break;
            case idle:
                DownloadManager.getInstance(MyApplication.getInstance().getApplication()).startDownload(entity);
                break;
            case done:
                Logger.debugWithTag("framework", FilePathUtils.getFilePath(entity.id));
                break;
            case ing:
            case wait:
            case connect:
                DownloadManager.getInstance(MyApplication.getInstance().getApplication()).stopDownload(entity);
                break;
            case error:
                DownloadManager.getInstance(MyApplication.getInstance().getApplication()).pauseDownload(entity);
                break;
        }
    }

    private void init(Context context) {
        mContext=context;
        LayoutInflater.from(context).inflate(R.layout.widget_progress, this);
        mBtn = (TextView) findViewById(R.id.down_button);
        mRel = (RelativeLayout) findViewById(R.id.down_rel);
        mProg = (ProgressBar) findViewById(R.id.mProg);

        mRel.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    clickListener.onClicked();
                }
            }
        });
    }

    /**
     * With a click listener set, every touch event is consumed here and only the release is reported
     * to it, so child views never receive it. Without one, false is returned and nothing handles
     * the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(clickListener!=null){
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                clickListener.onClicked();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setClickListener(ClickListener clickListener){
        // A null argument is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (clickListener!=null){
            this.clickListener = clickListener;
        }
    }
    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setSuccessCallback(SuccessCallback successCallback) {
        // Follows the same null rule as setClickListener.
        if (successCallback!=null){
            this.successCallback = successCallback;
        }
    }

    public void setUpdateInfo(DownloadEntity entity) {
        // Logs the state on every update, whatever its kind.
        Logger.error("setUpdateInfo state:"+entity.state.name());
        switch (entity.state) {
            case ing:
                // Computed in double and then truncated: 512 of 2048 bytes gives 25, and 1023 of
                // 2048 gives 49.
                int progress = (int) ((double) 100 * entity.currentLength / entity.contentLength);
                mProg.setProgress(progress);
                // progressCallback has no null check here, so it must be set before start and
                // before any download update arrives.
                progressCallback.onProgress(progress);
                break;
            case done:
                progressCallback.onProgress(100);
                mProg.setProgress(100);
                // The path comes from the entity id. Without a success callback, the method
                // returns once the bar is filled.
                String url=FilePathUtils.getFilePath(entity.id);
                if(successCallback==null){
                    return;
                }
                successCallback.onSuccess(url);
                break;
            default:
                break;
        }
    }

    /**
     * The observer is added before the first render, so changes reported after this call reach the
     * view. setUpdateInfo runs before handlerDownload, so the bar shows the stored state, such as
     * a partial download, before the manager is told to act.
     */
    public void start(String apkUrl, String updataId) {
        entity = DownloadManager.getInstance(mContext).getEntity(updataId);
        if (entity == null) {
            entity = new DownloadEntity(updataId, apkUrl);
        }
        DownloadManager.getInstance(mContext).addObserver(watcher);
        setUpdateInfo(entity);
        handlerDownload();
    }
    
    /**
     * The watcher is removed when the view leaves its window, so the manager no longer holds the
     * view and its context, and added again if a started view is attached again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (entity != null) {
            DownloadManager.getInstance(mContext).addObserver(watcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.getInstance(mContext).removeObserver(watcher);
    }

    /**
     * Kept in a field so that the same instance is added in start and onAttachedToWindow and
     * removed in onDetachedFromWindow.
     */
    private DownloadObserver watcher = new DownloadObserver() {
        @Override
        protected void onEntityChanged(DownloadEntity entity) {
            // Storing the reported entity keeps the field current for later reads in this view.
            MyProgressBar.this.entity = entity;
            setUpdateInfo(entity);
        }
    };


    public interface ProgressCallback {
        public void onProgress(int progress);
    }

    public interface ClickListener{
        public void onClicked();
    }
    public interface SuccessCallback {
        public void onSuccess(String url);
    }
}
