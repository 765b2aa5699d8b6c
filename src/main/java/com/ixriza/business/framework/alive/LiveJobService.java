/*
 * Keeps a JobScheduler job recurring about once a minute and runs the KeepAliveManager callback
 * each time it fires. start schedules the job. On Android N and later it is a one-shot job with a
 * minimum delay that reschedules itself after each run; on Lollipop to M it is a periodic job.
 * Nothing is scheduled below Lollipop.
 */
package com.ixriza.business.framework.alive;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Keep;

@Keep
public class LiveJobService extends JobService {
    /**
     * Fixed id, so scheduling again replaces the pending job instead of adding a second one.
     */
    private static final int JOB_ID = 9966;
    /**
     * Milliseconds: the minimum delay on N and later, the period on older releases.
     */
    public static final int PERIODIC = 60000;

    public static void start(Context context) {
        scheduleJob(context);
    }

    private static void scheduleJob(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo jobInfo;
            // From Android N, periodic jobs run at most every 15 minutes, so here a one-shot job
            // with a 60-second minimum delay is chained from onStartJob instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, LiveJobService.class))
                        .setPersisted(true)
                        .setMinimumLatency(PERIODIC)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build();
            } else {
                jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, LiveJobService.class))
                        .setPersisted(true)
                        .setPeriodic(PERIODIC)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build();
            }
            if (scheduler != null) {
                try {
                    scheduler.schedule(jobInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // Runs synchronously on the thread that calls onStartJob, before any rescheduling.
        callWeakJob();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final HandlerThread thread = new HandlerThread("SomeOtherThread");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            // jobFinished and the next schedule run on a separate thread. Returning true keeps the
            // job active until jobFinished is called.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // 结束当前任务，并重新计划下一次job
                    jobFinished(params, false);
                    thread.quitSafely();
                    scheduleJob(getApplicationContext());
                }
            });
            return true;
        }
        // Below N the periodic job needs no rescheduling, so the job is reported done at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // 返回false表示不需要系统重新计划job
        return false;
    }

    private static void callWeakJob() {
        KeepAliveTask callback = KeepAliveManager.Holder.getInstance().callback;
        if (callback != null) {
            callback.execute();
        }
    }
}
