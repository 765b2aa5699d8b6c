/*
 * Contract for keeping report payloads as raw byte arrays: saving them, restoring them and
 * clearing them.
 */
package com.ixriza.business.framework.datareport.a;

import java.util.List;

/**
 * 名称: 数据上报缓存
 */
public interface CacheStore {

    void save(byte[] data);

    List<byte[]> restore();

    void clear();
}
