/*
 * Builds a BaseVideoView with a loading cover and an error cover and plays a URL that the
 * Robolectric shadow player has no media info for. It checks that the error cover shows and the
 * loading cover hides. It then registers media for that URL and taps retry, expecting the error
 * cover gone and the view in state 3.
 */
package com.ralvevel.hk.playerbase.cover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.ralvevel.hk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A lesson URL the player cannot open shows the error cover; its retry opens it again and plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerErrorRetryTest {

    @Test
    public void failedSourceShowsErrorAndRetryPlays() {
        Context context = RuntimeEnvironment.getApplication();
        BaseVideoView videoView = new BaseVideoView(context);
        ErrorCover errorCover = new ErrorCover(context);
        LoadingCover loadingCover = new LoadingCover(context);
        ReceiverGroup group = new ReceiverGroup();
        group.addReceiver("loading_cover", loadingCover);
        group.addReceiver("error_cover", errorCover);
        videoView.setReceiverGroup(group);
        videoView.setEventHandler(new OnVideoViewEventHandler());

        String url = "http://127.0.0.1:9/media/course-9001.mp4";
        DataSource source = new DataSource();
        source.setData(url);
        videoView.setDataSource(source);
        videoView.start();
        // Idling the main looper runs the queued player callbacks, so the error has reached both
        // covers before their visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, errorCover.getView().getVisibility());
        assertEquals(View.GONE, loadingCover.getView().getVisibility());

        // Registers a 60000 ms duration with no preparation delay for the same URL, so the retried
        // open succeeds where the first failed.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        errorCover.getView().findViewById(R.id.tv_retry).performClick();
        // The retry's events are also posted, so the looper is idled again before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, errorCover.getView().getVisibility());
        assertEquals(3, videoView.getState());
    }
}
