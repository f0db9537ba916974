/*
 * Names the five actions that the notification buttons broadcast, and builds a new IntentFilter
 * holding all of them, so a receiver registered with create() gets every button. These strings
 * must stay equal to the ones ReadAudioNotificationHelper puts in its intents.
 */
package notification;

import android.content.IntentFilter;

/** The broadcasts the read-book notification's buttons send; the audio player listens for them. */
public class NotificationActionFilter {
    public static final String ACTION_PREV = "com.hk.prev";
    public static final String ACTION_PLAY = "com.hk.play";
    public static final String ACTION_PAUSE = "com.hk.pause";
    public static final String ACTION_NEXT = "com.hk.next";
    public static final String ACTION_CLOSE = "com.hk.close";

    public static IntentFilter create() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PREV);
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_NEXT);
        filter.addAction(ACTION_CLOSE);
        return filter;
    }
}
