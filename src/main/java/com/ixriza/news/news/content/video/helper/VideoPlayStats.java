/*
 * Reports the start and end of one video playback to the session tracker. reportVideoStart records
 * a start time and logs videoStart, then asks the server to mark the content read, once per
 * content id that succeeds. reportVideoEnd turns the start time into elapsed seconds, logs
 * videoEnd and builds a VideoPlayEvent. The public fields must be set before either call, and an
 * end reports nothing unless a start came first.
 */
package com.ixriza.news.news.content.video.helper;

import android.support.v4.util.ArraySet;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.tracking.SessionTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class VideoPlayStats {
    public String videoId;
    public long contentId;
    public String contentType;
    public String contentSource;
    /**
     * Static, so it is shared by every instance. A player error sets it so that the next end
     * report records zero duration, and that report clears it.
     */
    public static boolean errorOccurred;

    // 0: idle, 1: started, 3: ended
    private int playState = 0;
    /**
     * While playing, this holds the start timestamp in milliseconds. reportVideoEnd reuses it for
     * elapsed seconds and then resets it to 0.
     */
    private long playStartTime = 0;
    /**
     * Holds only ids the server answered successfully. A failed mark-read request is therefore
     * sent again on the next start of the same content.
     */
    ArraySet<Long> readContentIds = new ArraySet<>();

    public final void reportVideoStart() {
        // A second start while already in state 1 is ignored. A start from the ended state 3
        // begins timing again.
        if (!StringUtils.isEmpty(videoId) && !StringUtils.isEmpty(contentType) && playState != 1) {
            playState = 1;
            playStartTime = System.currentTimeMillis();

            Map<String, Object> trackParams = new TreeMap<>();
            trackParams.put("contentId", contentId);
            trackParams.put("contentType", contentType);
            trackParams.put("contentSource", contentSource);
            trackParams.put("videoId", videoId);

            SessionTracker.InstanceHolder.getInstance().trackEvent("videoStart", trackParams, false);

            // Captured so the callback stores the id that was actually sent, even if the public
            // contentId is reassigned before the response arrives.
            final long currentContentId = contentId;
            // This check comes after the tracking call, so videoStart is logged on every start
            // even when the read request is skipped.
            if (readContentIds.contains(contentId)) {
                return;
            }

            Map<String, Object> readParams = new HashMap<>();
            readParams.put("id", currentContentId);
            NewsApiClient.getInstance().request(new ApiRequest.ApiRequestBuilder()
                    .setUrl("article/setArticleReaded")
                    .setParams(readParams)
                    .setDataClass(String.class)
                    .setCallback(new LogCallback() {
                        @Override
                        public void onResult(Object o) {
                            readContentIds.add(currentContentId);
                        }

                        @Override
                        public void logError(String logTag, String errorMsg, Throwable e) {

                        }
                    }).build());
        }
    }

    public final void reportVideoEnd() {
        // Only a started session (state 1) is reported. Idle or already-ended sessions are
        // skipped, so a repeated end call does nothing.
        if (!StringUtils.isEmpty(videoId) && !StringUtils.isEmpty(contentType) && playState != 0 && playState != 3) {
            if (errorOccurred) {
                playStartTime = 0;
                errorOccurred = false;
            } else {
                // Example: a start at 10000 ms and an end at 12750 ms give 2750 / 1000 = 2
                // seconds, because integer division truncates.
                playStartTime = (System.currentTimeMillis() - playStartTime) / 1000;
            }

            playState = 3;

            Map<String, Object> trackParams = new TreeMap<>();
            trackParams.put("contentId", contentId);
            trackParams.put("contentType", contentType);
            trackParams.put("contentSource", contentSource);
            trackParams.put("videoId", videoId);
            // The value is converted back to milliseconds, so the truncated figure is reported:
            // 2000 in the example above.
            trackParams.put("playDuration", playStartTime * 1000);
            SessionTracker.InstanceHolder.getInstance().trackEvent("videoEnd", trackParams, false);

            VideoPlayEvent event = new VideoPlayEvent();
            event.setContentId(contentId);
            event.setContentType(contentType);
            event.setVideoId(videoId);
            event.setPlayDuration(playStartTime);
            event.setVideoSource(contentSource);

            // The reset leaves the next start to set a fresh timestamp.
            playStartTime = 0;
        }
    }
}
