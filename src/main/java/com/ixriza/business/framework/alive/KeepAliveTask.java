/*
 * Work run by LiveJobService each time its scheduled job starts.
 */
package com.ixriza.business.framework.alive;

public interface KeepAliveTask {
    void execute();
}
