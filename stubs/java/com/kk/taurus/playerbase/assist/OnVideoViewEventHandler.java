// Stand-in for PlayerBase (com.kk.taurus.playerbase) assist.OnVideoViewEventHandler: carries out the covers' requests (-66001 pause, -66003 resume, -66005 seek, -66007 stop, -66009 reset, -66011 retry, -66013 replay, -66014 play a data source) on a BaseVideoView; requestRetry plays the source again.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {

    public void onAssistHandle(BaseVideoView videoView, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -66001:
                if (videoView.isInPlaybackState()) videoView.pause();
                else videoView.stop();
                break;
            case -66003:
                if (videoView.isInPlaybackState()) videoView.resume();
                else requestRetry(videoView, bundle);
                break;
            case -66005:
                if (bundle != null) videoView.seekTo(bundle.getInt("int_data"));
                break;
            case -66007:
            case -66009:
                videoView.stop();
                break;
            case -66011:
                requestRetry(videoView, bundle);
                break;
            case -66013:
                videoView.rePlay(0);
                break;
            case -66014:
                DataSource data = bundle != null ? (DataSource) bundle.getSerializable("serializable_data") : null;
                if (data != null) {
                    videoView.stop();
                    videoView.setDataSource(data);
                    videoView.start();
                }
                break;
        }
    }

    public void requestRetry(BaseVideoView videoView, Bundle bundle) {
        videoView.rePlay(bundle != null ? bundle.getInt("int_data") : 0);
    }
}
