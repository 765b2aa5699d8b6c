/*
 * Re-sends payloads cached after failed uploads, bizTrace first and then event data, on the
 * reporter's worker thread.
 */
package com.ixriza.business.framework.datareport;

import java.util.List;

public final class ReportRetrier {

	/**
	 * 重报之前发送失败的数据
	 */
	public static void resendFailedData() {
		final DataReporter reporter = DataReporter.Holder.getInstance();
		reporter.executor.execute(new Runnable() {
			@Override
			public final void run() {
				// 重报性能追踪数据
				List<byte[]> bizTrace = reporter.bizTraceStore.restore();
				if (bizTrace != null && !bizTrace.isEmpty()) {
					new StringBuilder("bizTrace: trace failure data start resend，size: ").append(bizTrace.size());
					for (byte[] data : bizTrace) {
						reporter.upload(data, "bizTrace");
					}
					// Clearing here does not lose payloads that fail again. Their save tasks are
					// queued on this same single thread, so they run after this task ends.
					reporter.bizTraceStore.clear();
				}

				// 重报事件数据
				List<byte[]> eventData = reporter.eventStore.restore();
				if (eventData != null && !eventData.isEmpty()) {
					new StringBuilder("eventData: event failure data resend，size: ").append(eventData.size());
					for (byte[] data : eventData) {
						reporter.upload(data, "eventData");
					}
					reporter.eventStore.clear();
				}
			}
		});
	}
}
