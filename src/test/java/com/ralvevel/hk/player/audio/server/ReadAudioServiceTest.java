/*
 * Starts the read-audio service under Robolectric with a book and an integer action, then reads
 * the foreground notification it last posted. Its title and text must be the book's title and
 * author, and its four buttons must carry the prev, pause, next and close actions in that order. A
 * second start command with another action makes the service post a new notification whose middle
 * button offers play.
 */
package com.ralvevel.hk.player.audio.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.ralvevel.hk.bean.BookInfo;
import com.ralvevel.hk.server.AudioServiceExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The read-audio service: its foreground notification shows the book and its buttons send the player's actions. */
@RunWith(RobolectricTestRunner.class)
public class ReadAudioServiceTest {

    /**
     * The start intent: the book and the integer action travel as extras under the service's own
     * extra keys.
     */
    private static Intent command(BookInfo book, int action) {
        return new Intent(RuntimeEnvironment.getApplication(), ReadAudioService.class)
                .putExtra(AudioServiceExtras.EXTRA_BOOK_INFO, book)
                .putExtra(AudioServiceExtras.EXTRA_ACTION, action);
    }

    /**
     * Reads the action string of the intent saved inside the button's PendingIntent through its
     * shadow; index is the position in the notification's actions array.
     */
    private static String action(Notification notification, int index) {
        return shadowOf(notification.actions[index].actionIntent).getSavedIntent().getAction();
    }

    @Test
    public void notificationShowsTheBookAndFollowsPlayAndPause() {
        BookInfo book = new BookInfo();
        book.setTitle("设计的法则");
        book.setAuthor("佚名");
        ServiceController<ReadAudioService> controller =
                Robolectric.buildService(ReadAudioService.class, command(book, 1)).create().startCommand(0, 1);
        ReadAudioService service = controller.get();

        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals("设计的法则", playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("佚名", playing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("com.hk.prev", action(playing, 0));
        assertEquals("com.hk.pause", action(playing, 1));
        assertEquals("com.hk.next", action(playing, 2));
        assertEquals("com.hk.close", action(playing, 3));

        // withIntent swaps the intent the next start command delivers, and start id 2 makes it a
        // second command to the same running service; after it the button at index 1 offers play
        // instead of pause.
        controller.withIntent(command(book, 2)).startCommand(0, 2);
        assertEquals("com.hk.play", action(shadowOf(service).getLastForegroundNotification(), 1));
    }
}
