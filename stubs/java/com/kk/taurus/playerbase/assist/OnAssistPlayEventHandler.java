// Stand-in for PlayerBase (com.kk.taurus.playerbase) assist.OnAssistPlayEventHandler: onAssistHandle carries out the covers' requests (-66001 pause, -66003 resume, -66005 seek, -66007 stop, -66011 retry, -66013 replay) on an AssistPlay.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

public class OnAssistPlayEventHandler {

    public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
        // Here -66014 does nothing and -66009 only stops. The library's handler plays the bundle's
        // data source for -66014 and resets for -66009.
        switch (eventCode) {
            case -66001:
                if (assist.isInPlaybackState()) assist.pause();
                else assist.stop();
                break;
            case -66003:
                if (assist.isInPlaybackState()) assist.resume();
                else assist.rePlay(bundle != null ? bundle.getInt("int_data") : 0);
                break;
            case -66005:
                if (bundle != null) assist.seekTo(bundle.getInt("int_data"));
                break;
            case -66007:
            case -66009:
                assist.stop();
                break;
            case -66011:
                assist.rePlay(bundle != null ? bundle.getInt("int_data") : 0);
                break;
            case -66013:
                assist.rePlay(0);
                break;
        }
    }
}
