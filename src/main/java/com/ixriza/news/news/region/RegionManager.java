/*
 * Process-wide holder of the selected region, created lazily by getInstance. The constructor moves
 * a region stored as JSON in shared preferences into RegionCache and removes the preference entry;
 * otherwise it loads the region from the cache. setSelectedRegion ignores null and same-id
 * regions; for a new one it stores it, resets board refresh data and cached content, and posts a
 * FlagState event.
 */
package com.ixriza.news.news.region;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.message.payload.FlagState;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.board.data.ContentInfoHelper;
import com.ixriza.news.news.region.model.RegionInfo;

import org.greenrobot.eventbus.EventBus;

public class RegionManager {
    public RegionInfo selectedRegion;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RegionManager instance = null;

    private CacheEntry<RegionInfo> store = new RegionCache();

    private RegionManager() {
        String srcRegionStr = SharedPrefs.getString(KEY_REGION_SELECTION, null);
        if (!TextUtils.isEmpty(srcRegionStr)) {
            // 从旧的缓存恢复
            try {
                Gson gson = new Gson();
                selectedRegion = gson.fromJson(srcRegionStr, RegionInfo.class);
                // The field is already set when the background write starts, so callers see the
                // moved region at once.
                store.set(selectedRegion);
                SharedPreferences preferences = SharedPrefs.getPreferences("news_sp_main");
                preferences.edit().remove(KEY_REGION_SELECTION).apply();
            } catch (Exception e) {
                // On a parse failure the preference entry stays in place and selectedRegion stays
                // null.
                e.printStackTrace();
            }
        } else {
            selectedRegion = store.get();
        }
    }

    public static RegionManager getInstance() {
        if (instance == null) {
            synchronized (RegionManager.class) {
                if (instance == null) {
                    instance = new RegionManager();
                }
            }
        }
        return instance;
    }

    public void setSelectedRegion(RegionInfo info, boolean refreshRecord) {
        if (info == null || (selectedRegion != null && selectedRegion.getId() == info.getId())) {
            return;
        }
        selectedRegion = info;
        store.set(selectedRegion);
        // Channel 1's refresh time and content are reset; channel 0's hotspot content is deleted
        // as well unless the new region's id is 1.
        BoardManager.getInstance().updateRefreshTime(1L, 0L);
        ContentInfoHelper.deleteByChannel(1L);
        if (selectedRegion.getId() != 1L) {
            ContentInfoHelper.deleteByChannelAndCode(0L, "hotspot");
        }
        FlagState state = new FlagState();
        // refreshRecord is carried as flagged; RegionChooseActivity passes true.
        state.flagged = refreshRecord;
        EventBus.getDefault().post(state);
    }

    private static final String KEY_REGION_SELECTION = "region_selected";
}
