/*
 * One A/B test entry: an id, a version id, and a map from flag names to values of any JSON type.
 * trackList is transient, so Java and Gson serialization skip it. When the ab_tests slot stores an
 * AbTestList, each track list is dropped and reads back as null.
 */
package com.ixriza.news.base.config.model.abtest;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.List;
import java.util.Map;

@SecondTypeAnnotation
public final class AbTest {
    
    private String id;
    private String versionId;
    private Map<String, Object> flags;
    private transient List<AbTestTrack> trackList;
    
    public final String getId() {
        return id;
    }
    
    public final String getVersionId() {
        return versionId;
    }
    
    public final void setId(String id) {
        this.id = id;
    }
    
    public final void setVersionId(String versionId) {
        this.versionId = versionId;
    }
    
    public final Map<String, Object> getFlags() {
        return flags;
    }
    
    public final void setFlags(Map<String, Object> flags) {
        this.flags = flags;
    }
    
    public final List<AbTestTrack> getTrackList() {
        return trackList;
    }
    
    public final void setTrackList(List<AbTestTrack> trackList) {
        this.trackList = trackList;
    }
}
