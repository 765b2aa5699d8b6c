/*
 * Plain settings holder for one board: a content source, a board id and a flag. In ContentReporter
 * a set config replaces the reporter's default source and board id, and its flag decides whether
 * any event is reported.
 */
package com.ixriza.news.news.content.report2;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class BoardConfig {

    /**
     * Passed as the content source of every event while this config is set on a reporter.
     */
    private String contentSource;

    /**
     * Sent as the "boardId" property, or as -1 when BoardManager treats the id as special.
     */
    private long boardId;

    /**
     * When false, the reporter's isReportEnabled returns false and every reporting entry point
     * stops early.
     */
    private boolean needReportEvent;

    public final String getContentSource() {
        return contentSource;
    }

    public final void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public final long getBoardId() {
        return boardId;
    }

    public final void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public final boolean isNeedReportEvent() {
        return needReportEvent;
    }

    public final void setNeedReportEvent(boolean needReportEvent) {
        this.needReportEvent = needReportEvent;
    }
}
