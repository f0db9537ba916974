/*
 * Builds and keeps the notification for an audio service. The constructor creates a low-importance
 * channel on Android 8 and later. update rebuilds the whole notification from the play state, the
 * book and the cover. getNotification returns the last build, which is null until update has run
 * once.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BookInfo;

/**
 * The foreground notification of the read-book audio service: book title and author, the blurred
 * cover, and previous / play-pause / next / close buttons that broadcast NotificationActionFilter's
 * actions.
 */
public class ReadAudioNotificationHelper {
    private static final String CHANNEL_ID = "read_audio";
    private final Service service;
    private final NotificationManager notificationManager;
    private Notification notification;

    public ReadAudioNotificationHelper(Service service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW posts without sound; NotificationChannel exists only from Android 8,
            // hence the version check.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    private PendingIntent broadcast(String action, int requestCode) {
        // setPackage limits the broadcast to this app's own receivers.
        Intent intent = new Intent(action).setPackage(service.getPackageName());
        // Distinct request codes and actions keep the four PendingIntents apart; FLAG_IMMUTABLE is
        // required from Android 12.
        return PendingIntent.getBroadcast(service, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Rebuilds the notification for the book and play state; post it with getNotification(). */
    public void update(boolean playing, BookInfo bookInfo, Bitmap cover) {
        // The notification is ongoing only while playing, so a paused one can be swiped away.
        // While playing, the middle button shows pause and sends ACTION_PAUSE; otherwise it shows
        // play and sends ACTION_PLAY. Only-alert-once stops rebuilds from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .setLargeIcon(cover)
                .addAction(R.drawable.book_previous, "", broadcast(NotificationActionFilter.ACTION_PREV, 1))
                .addAction(playing ? R.drawable.audio_pause : R.drawable.audio_start, "",
                        broadcast(playing ? NotificationActionFilter.ACTION_PAUSE : NotificationActionFilter.ACTION_PLAY, 2))
                .addAction(R.drawable.book_next, "", broadcast(NotificationActionFilter.ACTION_NEXT, 3))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "", broadcast(NotificationActionFilter.ACTION_CLOSE, 4));
        // With no book, the notification keeps its buttons and cover but has no title or text.
        if (bookInfo != null) {
            builder.setContentTitle(bookInfo.getTitle()).setContentText(bookInfo.getAuthor());
        }
        notification = builder.build();
    }

    public Notification getNotification() {
        return notification;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
