package com.ixriza.business.framework.datareport.b;

import com.ixriza.business.framework.datareport.DataReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 名称: 调用记录上报器
 * 描述: 封装了调用记录的上报实现
 */
final class TraceReporter {

    static void report(TraceRecord record) {

        // A copy is sent: the record goes back to its pool right after, and the report is read
        // later on the reporter's thread.
        Map<String, Object> context = new HashMap<>(record.toMap());
        DataReporter.Holder.getInstance().report("trace", "-1", context, false, "bizTrace");
    }
}
