/*
 * Keeps, for one ad SDK, a first-in-first-out queue of loaded ads per place id, along with
 * per-place enabled flags, a timestamp store and a timing helper. Subclasses push ads in with
 * addCache, and callers take them out with pollAd or probe with hasAd. pollAd treats a place as
 * expired when its timestamp is missing or an hour old: it then clears that queue and calls
 * preload. init creates the maps, timestamp store and helper the other methods rely on, and
 * preload runs init on first use.
 */
package com.ixriza.news.news.ad;

import android.content.Context;

import com.ixriza.news.base.AppGlobals;
import com.ixriza.news.news.ad.timing.AdTimestampRecorder;
import com.ixriza.news.news.ad.timing.AdTimingHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AdCache<T> extends AdSdkAdapter {


    protected Context context;
    /**
     * Set by init and cleared by destroy; AdManager.getAdCache reads it to initialize a registered
     * cache on demand.
     */
    volatile boolean initialized;
    /**
     * Maps a place id to its queue; addCache appends at the tail and pollAd removes from the head.
     */
    protected ConcurrentHashMap<String, LinkedList<T>> cacheMap;
    /**
     * Holds only explicit flags; a place never enabled or disabled has no entry here.
     */
    protected ConcurrentHashMap<String, Boolean> placeEnabled;
    public AdTimestampRecorder timestampStore;
    protected AdTimingHelper refresher;

    /**
     * A second call returns early. Maps and helpers are created only when null, so init after
     * destroy reuses the cleared maps and the existing timing helper.
     */
    public void init(Context con) {

        new StringBuilder("[").append(getSdkId()).append("] init sdk begin");

        if (initialized) {
            new StringBuilder("[").append(getSdkId()).append("] already init sdk");
            return;
        }
        this.context = con;
        this.initialized = true;
        this.sdkName = getSdkId();
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<>();
        }
        if (placeEnabled == null) {
            placeEnabled = new ConcurrentHashMap<>();
        }
        if (timestampStore == null) {
            timestampStore = new AdTimestampRecorder();
        }
        if (refresher == null) {
            refresher = new AdTimingHelper(this);
        }

    }

    private boolean hasPlaceCache(String placeId) {
        return cacheMap != null && cacheMap.get(placeId) != null;
    }

    private void createPlaceCache(String placeId) {
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<>();
        }
        if (cacheMap != null) {
            cacheMap.put(placeId, new LinkedList<T>());
        }
    }

    /**
     * A null list is ignored. An empty list still creates an empty queue for the place, and
     * elements are appended in list order.
     */
    public final void addCache(String placeId, List<T> list) {
        if (list != null) {
            if (!hasPlaceCache(placeId)) {
                createPlaceCache(placeId);
            }
            LinkedList<T> temp = getPlaceCache(placeId);
            if (temp != null) {
                temp.addAll(list);
            } else {
                temp = new LinkedList<>();
                temp.addAll(list);
                cacheMap.put(placeId, temp);
            }
            new StringBuilder("[").append(getSdkId()).append("] add cache , placeId ").append(placeId)
                    .append(" , size ").append(list == null ? 0 : list.size());
        }
    }

    /**
     * Single-ad form of addCache; a null object adds nothing and creates no queue.
     */
    protected final void addCache(String placeId, T object) {
        if (object != null) {
            if (!hasPlaceCache(placeId)) {
                createPlaceCache(placeId);
            }

            LinkedList<T> temp = getPlaceCache(placeId);
            if (temp != null) {
                temp.add(object);
            } else {
                temp = new LinkedList<>();
                temp.add(object);
                cacheMap.put(placeId, temp);
            }
            new StringBuilder("[").append(getSdkId()).append("] add cache , placeId ").append(placeId)
                    .append(" , size 1");
        }
    }

    private LinkedList<T> getPlaceCache(String placeId) {
        if (cacheMap != null) {
            return cacheMap.get(placeId);
        }
        return null;
    }

    public void preload(String placeId) {
        if (!initialized) {
            init(AppGlobals.context);
        }
    }

    /**
     * Returns the oldest queued ad for the place, or null. Before returning null it calls preload,
     * recordEnd or recordStart, depending on whether the place expired, has an empty queue or has
     * no queue.
     */
    public T pollAd(String placeId) {
        boolean expired = false;
        // With no timestamp store nothing expires. Otherwise the place is expired when no
        // timestamp exists or it is 3600000000000 ns (one hour) old or more; for example, one
        // recorded 30 minutes ago gives 1800000000000 < 3600000000000, so it is not expired.
        if (timestampStore != null) {
            Long timestamp = timestampStore.timestamps.get(placeId);
            // cached ads expire after one hour
            expired = timestamp != null && System.nanoTime()
                    - timestamp < 3600000000000L ? false : true;
        }
        // On expiry any ads still queued are discarded and null is returned even if the queue was
        // not empty.
        if (expired) {
            new StringBuilder("[").append(getSdkId()).append("] cache expire , clear and refresh");
            if (hasPlaceCache(placeId)
                    && getPlaceCache(placeId) != null) {
                getPlaceCache(placeId).clear();
                new StringBuilder("[").append(getSdkId()).append("] clear cache");
            }
            preload(placeId);
            return null;
        } else {
            //未过期
            if (hasPlaceCache(placeId)) {
                new StringBuilder("[").append(getSdkId()).append("] in cache , obtain");
                LinkedList<T> temp = getPlaceCache(placeId);
                //1 缓存内  缓存为空
                if (temp == null || temp.size() <= 0) {
                    new StringBuilder("[").append(getSdkId()).append("] refresh when empty");
                    // An existing but empty queue goes to recordEnd; recordStart is used only when
                    // the place has no queue at all.
                    refresher.recordEnd(placeId);
                    return null;
                }

                // The head is the earliest-added ad, since both addCache forms append.
                T ad = temp.remove(0);
                //2 缓存内  有缓存 --》 刷新
                if (temp.size() == 0) {
                    new StringBuilder("[").append(getSdkId()).append("] refresh after obtain");
                    refresher.recordEnd(placeId);
                }
                return ad;
            } else {
                //3 缓存内 没有缓存  刷新
                new StringBuilder("[").append(getSdkId()).append("] not in cache,refresh");
                refresher.recordStart(placeId);
                return null;
            }
        }
    }

    /**
     * Unlike pollAd this ignores the timestamp, so true here can still be followed by a null
     * pollAd for an expired place. With refresh false it only reports whether the queue is
     * non-empty.
     */
    public boolean hasAd(String placeId, boolean refresh) {
        boolean  result = false;

        if (hasPlaceCache(placeId)) {
            LinkedList<T> temp = getPlaceCache(placeId);
            result = temp != null && temp.size() > 0;
            if(!result && refresh){
                refresher.recordEnd(placeId);
            }
        }else{
            //3 缓存内 没有缓存  刷新
            if(refresh) {
                refresher.recordStart(placeId);
            }
        }
        return result;
    }


    /**
     * Clears map contents but keeps the map objects, context and timing helper, so a later init
     * reuses them.
     */
    public void destroy() {

        new StringBuilder("[").append(getSdkId()).append("] destory");

        initialized = false;
        if (timestampStore != null && timestampStore.timestamps != null) {
            timestampStore.timestamps.clear();
        }
        if (cacheMap != null) {
            cacheMap.clear();
        }
        if (placeEnabled != null) {
            placeEnabled.clear();
        }
    }

    /**
     * False for a null place id, a place with no flag, or before init has created the map.
     */
    public final boolean isEnabled(String placeId) {
        return placeEnabled != null && placeId != null && placeEnabled.get(placeId) != null
                && placeEnabled.get(placeId);
    }

    /**
     * Does nothing before init, since the map is still null then; disablePlace behaves the same.
     */
    public final void enablePlace(String placeId) {
        if (placeEnabled != null && placeId != null) {
            placeEnabled.put(placeId, true);
        }
    }

    public final void disablePlace(String placeId) {
        if (placeEnabled != null && placeId != null) {
            placeEnabled.put(placeId, false);
        }
    }
}
