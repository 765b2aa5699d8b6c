/*
 * Stores the selected region as JSON in a private file through FileStorage. set serializes and
 * writes on a ThreadPool compute thread, so a get made right after set may still read the earlier
 * content. get parses on the calling thread and deletes the file when its content cannot be
 * parsed.
 */
package com.ixriza.news.news.region;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.util.FileStorage;
import com.ixriza.news.news.region.model.RegionInfo;

public final class RegionCache implements CacheEntry<RegionInfo> {

    @Override
    public RegionInfo get() {
        return readFromPrefs();
    }

    @Override
    public void set(final RegionInfo regionInfo) {
        // A null region is ignored; removing the stored region has to go through clear().
        if (regionInfo == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String data = gson.toJson(regionInfo);
                FileStorage.writeFile(NewsApplication.getInstance(), KEY_REGION_SELECTION, data);
            }
        };
        ThreadPool.executeCompute(runnable);
    }

    @Override
    public void clear() {
        FileStorage.deleteFile(NewsApplication.getInstance(), KEY_REGION_SELECTION);
    }

    private RegionInfo readFromPrefs() {
        String srcRegionStr = FileStorage.readFile(NewsApplication.getInstance(), KEY_REGION_SELECTION);
        // A missing or empty file means no region has been saved, so null is returned.
        if (TextUtils.isEmpty(srcRegionStr)) {
            return null;
        } else {
            Gson gson = new Gson();
            RegionInfo selectedRegion = null;
            try {
                selectedRegion = gson.fromJson(srcRegionStr, RegionInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                // Unparseable content is deleted so later reads return null instead of failing
                // again; this call also returns null.
                clear();
            }
            return selectedRegion;
        }
    }

    private static final String KEY_REGION_SELECTION = "region_selected";
}
