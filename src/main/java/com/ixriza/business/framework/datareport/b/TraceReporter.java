package com.ixriza.business.framework.datareport.b;

import com.ixriza.business.framework.datareport.DataReporter;

import java.util.Map;

/**
 * 名称: 调用记录上报器
 * 描述: 封装了调用记录的上报实现
 */
final class TraceReporter {

    static void report(TraceRecord record) {

        Map<String, Object> context = record.toMap();
        // Sends the record's own context map, which toMap rewrites in full on each call.
        DataReporter.Holder.getInstance().report("trace", "-1", context, false, "bizTrace");
    }
}
