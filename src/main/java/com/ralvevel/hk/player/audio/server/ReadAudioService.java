/*
 * A bound and started service that keeps a foreground notification for book audio in step with
 * playback. Start intents carry an int action and a serialized BookInfo. The action sets the
 * playing flag, refreshes or clears the notification, and for actions other than 3 and 4 starts a
 * Glide cover load whose blurred result triggers another refresh. Clients bind to reach the
 * service through LocalBinder, and id 10003 ties the foreground notification to its cancellation
 * in onDestroy.
 */
package com.ralvevel.hk.player.audio.server;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.bean.BookInfo;
import com.ralvevel.hk.server.AudioServiceExtras;
import com.ralvevel.hk.utils.BitmapUtils;

import notification.ReadAudioNotificationHelper;

import java.io.Serializable;

public class ReadAudioService extends Service {

    public LocalBinder binder = new LocalBinder();
    private BookInfo bookInfo;
    /**
     * Starts true, so a refresh before any play or pause action shows the playing state.
     */
    private boolean playing = true;
    private ReadAudioNotificationHelper notificationHelper;
    /**
     * Null until the first cover load succeeds, and refreshes before then pass null to the helper.
     */
    private Bitmap coverBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new ReadAudioNotificationHelper(this);
    }

    public class LocalBinder extends Binder {
        public ReadAudioService getService() {
            return ReadAudioService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int action = intent.getIntExtra(AudioServiceExtras.EXTRA_ACTION, -1);
            // Intents without an action or without a BookInfo extra change nothing. Otherwise
            // bookInfo is replaced before the action is examined.
            if (action != -1) {
                Serializable serializable = intent.getSerializableExtra(AudioServiceExtras.EXTRA_BOOK_INFO);
                if (null != serializable) {
                    bookInfo = (BookInfo) serializable;
                    // Action 3 only stores the book. Action 4 clears notifications and skips the
                    // cover load, whose callback would otherwise post the notification again.
                    if (action != 3) {
                        dispatchAction(action);
                        if (action != 4) {
                            loadCover(bookInfo);
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void dispatchAction(int action) {
        // Codes other than 1, 2, 4 and 5 change nothing here, but onStartCommand still starts a
        // cover load for them.
        switch (action) {
            case 1:
                playing = true;
                updateNotification();
                break;
            case 2:
                playing = false;
                updateNotification();
                break;
            case 4:
                notificationHelper.getNotificationManager().cancelAll();
                break;
            case 5:
                updateNotification();
                break;
        }
    }

    /**
     * 加载封面
     */
    private void loadCover(BookInfo bookInfo) {
        RequestOptions options = new RequestOptions()
                .autoClone()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The callback can arrive after later actions, so the refresh uses the playing
                // flag and book as they are at that moment.
                coverBitmap = BitmapUtils.blur(bitmap, 50f);
                updateNotification();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load keeps the previous cover, so the notification keeps showing the
                // last blurred image.
                super.onLoadFailed(errorDrawable);
            }
        };
        Glide.with(this)
                .asBitmap()
                .load(bookInfo.getUrl())
                .apply(options)
                .into(target);
    }

    private void updateNotification() {
        notificationHelper.update(playing, bookInfo, coverBitmap);
        // Every refresh re-enters the foreground with the same id, which replaces the posted
        // notification rather than adding a second one.
        startForeground(10003, notificationHelper.getNotification());
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
        // Cancels the same id used by startForeground in case the notification is still shown
        // after stopForeground.
        notificationHelper.getNotificationManager().cancel(10003);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
