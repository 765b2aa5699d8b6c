/*
 * Holds a session id and token. expired starts false and retryCount starts at zero, since the
 * constructor sets only the id and token.
 */
package com.ixriza.news.base.message.payload;

// 链接信息类
public final class SessionInfo {
    public long sessionId;
    public String token;
    // 是否失效
    public boolean expired;
    // 重新连接次数
    public int retryCount;

    public SessionInfo(long sessionId, String token) {
        this.sessionId = sessionId;
        this.token = token;
    }
}
