/*
 * An invisible cover that relays player progress and a few player events to the other receivers as
 * receiver events. Each timer tick becomes event -140 carrying position, duration and buffer
 * percentage. Code -99015 is re-sent as -132 with an empty bundle, and four other codes are
 * re-sent under their own code with no bundle. Errors and receiver events are ignored.
 */
package com.ralvevel.hk.player.audio.read.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;

public class ReadAudioEventReceiver extends BaseCover implements OnTimerUpdateListener{

    public ReadAudioEventReceiver(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return new View(context);
    }

    // Forwards selected player events to the other receivers
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99015:
                notifyReceiverEvent(-132, new Bundle());
                break;
            case -99016:
                // These forwarded events carry a null bundle, unlike -132, so handlers must not
                // read extras from them.
                notifyReceiverEvent(-99016, null);
                break;
            case -99014:
                notifyReceiverEvent(-99014, null);
                break;
            case -99018:
                notifyReceiverEvent(-99018,null);
                break;
            case -99005:
                notifyReceiverEvent(-99005,null);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onTimerUpdate(int curr, int duration, int bufferPercentage) {
        // Each tick builds a new bundle, and receivers must read the same three keys written
        // below.
        Bundle bundle=new Bundle();
        bundle.putInt("read_audio_curr",curr);
        bundle.putInt("read_audio_duration",duration);
        bundle.putInt("read_audio_bufferPercentage",bufferPercentage);
        notifyReceiverEvent(-140,bundle);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
