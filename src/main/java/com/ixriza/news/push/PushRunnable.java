/*
 * Shows one PushMessage as a notification through a chain of steps: run fetches the logo,
 * loadPicture fetches the big image, and show builds and posts the notification. Each step passes
 * null on to the next when its URL is empty or its download fails, so a notification is still
 * shown. The tap and delete actions are broadcasts that carry the message as JSON and are caught
 * by the receiver that PushManager.ensureReceiver registers before anything is shown. After
 * posting, the result listener is told.
 */
package com.ixriza.news.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.news.R;
import com.ixriza.news.base.util.ImageDownloader;
import com.ixriza.news.push.model.PushMessage;

/**
 * Shows one push message as a notification (big picture when it has an image, large icon from
 * its logo); tapping or swiping it goes back to PushManager's callbacks. Runs on the main thread.
 */
public class PushRunnable implements Runnable {
    static final String CHANNEL_ID = "push";
    final PushManager manager;
    final PushMessage message;
    final boolean foreground;

    public PushRunnable(PushManager manager, PushMessage message, boolean isForeground) {
        this.manager = manager;
        this.message = message;
        this.foreground = isForeground;
    }

    @Override
    public void run() {
        // With no context set on the manager, nothing is shown and no listener is called.
        final Context context = manager.context;
        if (context == null) {
            return;
        }
        // The receiver is registered before the notification exists, so a quick tap or swipe is
        // not lost.
        manager.ensureReceiver(context.getApplicationContext());
        if (TextUtils.isEmpty(message.logo)) {
            loadPicture(context, null);
        } else {
            ImageDownloader.fetchBitmap(context, Uri.parse(message.logo), new ImageDownloader.ImageCallback() {
                @Override
                public void onFailure() {
                    loadPicture(context, null);
                }

                @Override
                public void onSuccess(Bitmap response) {
                    loadPicture(context, response);
                }
            });
        }
    }

    /**
     * The logo, or null, is carried through to show; an empty pushImage skips the second download.
     */
    final void loadPicture(final Context context, final Bitmap logo) {
        if (TextUtils.isEmpty(message.pushImage)) {
            show(context, logo, null);
            return;
        }
        ImageDownloader.fetchBitmap(context, Uri.parse(message.pushImage), new ImageDownloader.ImageCallback() {
            @Override
            public void onFailure() {
                show(context, logo, null);
            }

            @Override
            public void onSuccess(Bitmap response) {
                show(context, logo, response);
            }
        });
    }

    final void show(Context context, Bitmap logo, Bitmap picture) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every show is allowed: an existing channel keeps its user
            // settings and only takes the new name.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // Equal msgIds give the same id, so a repeated message replaces its earlier notification
        // instead of adding a second one.
        int id = message.msgId.hashCode();
        // Default priority is used while in the foreground and high otherwise; on Android O and
        // later, the channel's high importance governs instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.title)
                .setContentText(message.body)
                .setAutoCancel(true)
                .setPriority(foreground ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(broadcast(context, PushManager.ACTION_CLICK, id))
                .setDeleteIntent(broadcast(context, PushManager.ACTION_DISMISS, id));
        if (logo != null) {
            builder.setLargeIcon(logo);
        }
        if (picture != null) {
            // With a picture, the expanded view shows it with the body as the summary; otherwise
            // the full body is shown as expanded text.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message.body));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message.body));
        }
        nm.notify(id, builder.build());
        // Reached only after notify, so the "show" event is reported only for a posted
        // notification.
        if (manager.callbacks.resultListener != null) {
            manager.callbacks.resultListener.onMessage(context, message);
        }
    }

    private PendingIntent broadcast(Context context, String action, int id) {
        Intent intent = new Intent(action).setPackage(context.getPackageName())
                .putExtra(PushManager.EXTRA_MESSAGE, new Gson().toJson(message));
        // Request codes are id*2 for a tap and id*2+1 for a swipe, e.g. id 7 gives 14 and 15, so
        // the two PendingIntents of one notification never replace each other; FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing one.
        return PendingIntent.getBroadcast(context, id * 2 + (PushManager.ACTION_CLICK.equals(action) ? 0 : 1), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
