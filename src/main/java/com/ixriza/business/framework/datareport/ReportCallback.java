/*
 * Notified with the cause when a send fails.
 */
package com.ixriza.business.framework.datareport;

/**
 * 上报回调
 *
 */
public interface ReportCallback {

    void onFailure(Throwable cause);
}
