/*
 * App status reported by the server: an audit flag, the server time, a new-version flag and an ip
 * string. isNewVersion returns true only when isNewVer equals "1", so "true", "0" or null give
 * false. The audit flag is exposed only as its raw string. serverTime is a long and reads 0 until
 * set.
 */
package com.ixriza.news.base.config.model.appcenter;

import com.ixriza.news.base.config.model.ConfigModel;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class AppCenterStatus {
    
    private String isAuditStatus;
    private long serverTime;
    private String isNewVer;
    private String ip;
    
    public final boolean isNewVersion() {
        return ConfigModel.TRUE.equals(isNewVer);
    }
    
    public final String getIsAuditStatus() {
        return isAuditStatus;
    }
    
    public final void setIsAuditStatus(String isAuditStatus) {
        this.isAuditStatus = isAuditStatus;
    }
    
    public final long getServerTime() {
        return this.serverTime;
    }
    
    public final void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
    
    public final String getIsNewVer() {
        return isNewVer;
    }
    
    public final void setIsNewVer(String isNewVer) {
        this.isNewVer = isNewVer;
    }
    
    public final String getIp() {
        return ip;
    }
    
    public final void setIp(String ip) {
        this.ip = ip;
    }
}
