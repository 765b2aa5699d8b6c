/*
 * Foreground service behind the hot news notification. onCreate builds a HotNewsNotification whose
 * listener calls startForeground, and a HotNewsLoader whose results start the notification's
 * rotation. A "start" command launches a 30-minute timer that runs the loader. onDestroy stops
 * both timers and removes the notification.
 */
package com.ixriza.news.settings.hotnews;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Lifecycle;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.util.IntervalTimer;

import java.util.List;

/**
 * 每30分钟读取一次热点事件(每1分钟切换显示)
 * 热点事件常驻通知
 */
public class HotNewsService extends Service{
    private HotNewsNotification notification = null;
    private boolean started = false;
    private IntervalTimer timer = new IntervalTimer();
    Lifecycle loader;
    /**
     * The same id is passed to startForeground on every tick, so each update replaces the one
     * notification.
     */
    public static int notificationId = 100;

    @Override
    public void onCreate() {
        super.onCreate();
        notification = new HotNewsNotification(getApplicationContext());
        notification.listener = new HotNewsNotification.NotificationListener() {
            @Override
            public void onNotificationReady(Notification notification) {
                startForeground(notificationId,notification);
            }
        };
        loader = new HotNewsLoader(new Consumer<HotNewsResponse>() {
            @Override
            public void accept(Supplier2<HotNewsResponse> response) {
                // A response without a list still reaches start, which ignores null lists.
                if (response != null && response.get() != null){
                    List<HotNewsItem> list = response.get().getList();
                    notification.start(list);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a sticky restart may deliver, leaves the timer as it is.
        if (intent != null){
            String action = intent.getAction();
            if ("start".equals(action)){
                // The started flag keeps repeated "start" commands from adding more timers;
                // onDestroy resets it.
                if (!started){
                    timer.start(30*60*1000, new Runnable() {
                        @Override
                        public void run() {
                            loader.start();
                        }
                    });
                    started = true;
                }
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        timer.stop();
        started = false;
        // The rotation timer belongs to the notification helper and must be stopped separately
        // from the fetch timer.
        notification.scheduler.stop();
    }
}
