/*
 * Keeps the app's A/B test list in memory and in RemoteConfig's abTests cache. It serves as the
 * network service for the A/B test domain through BaseApiService2, where createCall sends every
 * request to the single POST endpoint. The constructor loads the cached list. updateConfigs turns
 * each test's flag keys into track entries, then replaces both the in-memory and cached lists.
 */
package com.ixriza.news.config.abtest;

import io.reactivex.Observable;

import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.apiservice.ApiResponse;
import com.ixriza.news.base.apiservice.BaseApiService2;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.abtest.AbTest;
import com.ixriza.news.base.config.model.abtest.AbTestList;
import com.ixriza.news.base.config.model.abtest.AbTestTrack;
import com.ixriza.news.baseapi.domain.DomainType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * @description AB测试管理器
 */
public class ABTestManager extends BaseApiService2<ABTestApiService> {
    private List<AbTest> items;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built manager
     * to another thread.
     */
    private static volatile ABTestManager instance = null;

    public static ABTestManager getInstance() {
        if (instance == null) {
            synchronized (ABTestManager.class) {
                if (instance == null) {
                    instance = new ABTestManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final DomainType getServerConfig() {
        return DomainType.ABTEST;
    }

    @Override
    protected final Class getServiceClass() {
        return ABTestApiService.class;
    }

    @Override
    protected final Observable<Response<ApiResponse>> createCall(String path, RequestBody responseBody) {
        // The path and body are passed through unchanged to the interface's only POST method.
        return service
                .executePost(path, responseBody);
    }

    private ABTestManager() {
        // Starts from the cached list, so items stays null when nothing was cached.
        AbTestList abtestList = RemoteConfig.SingletonHolder.getInstance().abTests.get();
        if (abtestList != null) {
            items = abtestList.getList();
        }
    }

    public final void updateConfigs(final AbTestList result) {

        // A null result or null list clears the cache to an AbTestList holding a null list, but
        // leaves the in-memory items as they were.
        if (result != null && result.getList() != null) {
            // 将flags转换成应用的key值List
            for (AbTest at : result.getList()) {
                Map<String, Object> mOption = at.getFlags();
                if (mOption != null) {
                    List<AbTestTrack> mtTrackList = new ArrayList<>();
                    // Only the flag keys are used; each key becomes one AbTestTrack, so a test
                    // with flags {a, b} gets two track entries. Tests without flags keep their
                    // existing track list.
                    Set<String> mkeyList = mOption.keySet();
                    for (String key : mkeyList) {

                        AbTestTrack at_track = new AbTestTrack();
                        at_track.setKey(key);
                        mtTrackList.add(at_track);
                    }
                    at.setTrackList(mtTrackList);
                }
            }

            items = result.getList();
            cacheConfigList(items);
        } else {
            cacheConfigList(null);
        }
    }


    /**
     * 缓存Abtest列表数据
     *
     * @param list 数据列表
     */
    private static void cacheConfigList(List<AbTest> list) {

        // A fresh AbTestList wrapper is stored each time, replacing the previous cache entry.
        CacheEntry<AbTestList> cache = RemoteConfig.SingletonHolder.getInstance().abTests;
        AbTestList configList = new AbTestList();
        configList.setList(list);
        cache.set(configList);
    }

}
