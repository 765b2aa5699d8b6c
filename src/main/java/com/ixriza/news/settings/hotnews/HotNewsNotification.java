/*
 * Drives an ongoing notification that shows one hot news title at a time and moves to the next
 * every minute. The constructor builds a single Notification with a custom layout. start takes a
 * list and restarts a 60-second timer. Each tick rebuilds the views for the current item, wires a
 * tap on the title to WidgetActivity and a tap on the settings icon to MainActivity, attaches the
 * views to the shared notification and hands it to the listener, which posts it. During the first
 * pass through the list, each shown item is also reported to SessionTracker.
 */
package com.ixriza.news.settings.hotnews;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ixriza.news.R;
import com.ixriza.news.base.util.IntervalTimer;
import com.ixriza.news.deeplink.DeeplinkData;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.tracking.SessionTracker;

import java.util.List;
import java.util.TreeMap;

public final class HotNewsNotification {
    Context context;
    Notification notification;
    List<HotNewsItem> items;
    RemoteViews views;
    /**
     * Timer for the rotation; HotNewsService stops it directly when it is destroyed.
     */
    IntervalTimer scheduler = new IntervalTimer();
    /**
     * Position of the item the next tick shows; count keeps the list size used for wrap-around.
     */
    int index = 0;
    int count = 0;
    /**
     * Increased for every shown item, so each tick's PendingIntents get a new request code.
     */
    int requestCode = 0;
    /**
     * Number of completed passes through the list; display events are tracked only while it is 0.
     */
    int cycleCount = 0;
    /**
     * Receives the notification after each update; when it is null the rotation still runs but
     * nothing is posted.
     */
    NotificationListener listener;

    public interface NotificationListener{
        void onNotificationReady(Notification notification);
    }


    public HotNewsNotification(Context h){
        context =h;
        views = new RemoteViews(h.getPackageName(),R.layout.hot_news_notification);
        // One notification object is reused for every tick; each tick builds fresh views with the
        // new text and click targets.
        // From API 26 a notification needs a channel, or startForeground fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((android.app.NotificationManager) h.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new android.app.NotificationChannel(
                    "hot_news", h.getString(R.string.news_setting_hot_news_notification_title), android.app.NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(h, "hot_news");
        int icon;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            icon = R.drawable.pw_notification;
        }else{
            icon = R.mipmap.ic_launcher;
        }
        builder.setContent(views).setSmallIcon(icon);
        builder.setGroup(context.getPackageName() + "_hot_news");
        // 2 equals NotificationCompat.PRIORITY_MAX, the highest priority on versions that predate
        // notification channels.
        builder.setPriority(2);
        builder.setWhen(System.currentTimeMillis());
        notification = builder.build();
    }



    /**
     * A null or empty list is ignored and leaves any current rotation running unchanged.
     */
    public void start(List<HotNewsItem> items){
        final HotNewsNotification hotNewsNotification=this;
        if(items != null && !items.isEmpty()){
            hotNewsNotification.items = items;
            hotNewsNotification.index = 0;
            hotNewsNotification.count = items.size();
            cycleCount =0;
            // Stopping first means a new list replaces the old rotation instead of running a
            // second timer beside it. The resets above make the new list start at its first item
            // and be tracked again.
            scheduler.stop();
            scheduler.start(60*1000, new Runnable() {
                @Override
                public void run() {
                    String title;
                    // Reads the list through the field, so after start is called again the tick
                    // uses the newest list.
                    HotNewsItem item =hotNewsNotification.items.get(hotNewsNotification.index);
                    boolean reportShow = hotNewsNotification.cycleCount == 0;
                    if(item != null){
                        requestCode++;
                        title = item.getTitle();
                        // Each tick gets fresh RemoteViews, so text and click actions from earlier
                        // items do not pile up on the shared notification.
                        views = new RemoteViews(context.getPackageName(),R.layout.hot_news_notification);
                        views.setTextViewText(R.id.tv_messages,title);

                        Intent i = new Intent(context, WidgetActivity.class);
                        i.putExtra("extra_hot_news",item);
                        // Because both the request code and the action change every tick,
                        // getActivity makes a new PendingIntent rather than matching one that
                        // still carries an older item.
                        i.setAction(String.valueOf(requestCode));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Uses FLAG_UPDATE_CURRENT on Lollipop and later and FLAG_CANCEL_CURRENT
                        // before it; the settings intent below makes the same choice with the
                        // condition written the other way round.
                        PendingIntent pendDetail = PendingIntent.getActivity(context,requestCode,
                                i,Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? PendingIntent.FLAG_UPDATE_CURRENT:PendingIntent.FLAG_CANCEL_CURRENT);
                        views.setOnClickPendingIntent(R.id.tv_messages,pendDetail);

                        Intent i2 = new Intent(context, MainActivity.class);
                        i2.putExtra("open_from_hot_news_notification", true);
                        i2.setAction(String.valueOf(requestCode));
                        i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Shares the request code with the title intent but targets a different
                        // activity, so the two PendingIntents stay separate.
                        PendingIntent pendSetting = PendingIntent.getActivity(context,requestCode,
                                i2,Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? PendingIntent.FLAG_CANCEL_CURRENT:PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.iv_setting,pendSetting);
                        // Replaces the content of the one Notification object built in the
                        // constructor.
                        notification.contentView =  views;
                        if (listener!=null){
                            listener.onNotificationReady(notification);
                        }

                        // Tracks contentId, contentType and type only when the item's deeplink has
                        // params; the TreeMap keeps the keys sorted.
                        if (reportShow){
                            DeeplinkData deeplinkData = item.getAction();
                            if(deeplinkData != null && deeplinkData.params!=null){
                                long id = deeplinkData.params.id;
                                String type= deeplinkData.action;
                                String sourceType = deeplinkData.params.type;
                                TreeMap<String, Object> itemMap = new TreeMap<>();
                                itemMap.put("contentId", id);
                                itemMap.put("contentType", type);
                                itemMap.put("type", sourceType);
                                SessionTracker.InstanceHolder.getInstance().trackEvent("widgetContentDisplay", itemMap, true);
                            }
                        }
                    }
                    // Example with count 3: index runs 0, 1, 2. At 2, cycleCount becomes 1 and
                    // index wraps to 0, so tracking stops after the first full pass. A null item
                    // skips display but still advances the index.
                    if(hotNewsNotification.index == hotNewsNotification.count - 1){
                        //循环播放
                        cycleCount ++;
                    }
                    hotNewsNotification.index = hotNewsNotification.index == hotNewsNotification.count - 1 ? 0 : hotNewsNotification.index + 1;
                }
            });
        }
    }
}
