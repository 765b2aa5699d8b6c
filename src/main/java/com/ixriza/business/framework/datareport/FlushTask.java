/*
 * Sends whatever is in the event and bizTrace batches, regardless of batchSize, then empties both.
 * An empty batch serializes to zero bytes, which upload skips.
 */
package com.ixriza.business.framework.datareport;

/**
 * <p>将两种批量body缓存里面的数据上报</p>
 *
 */
public final class FlushTask implements Runnable {
	final DataReporter reporter;

	public FlushTask(DataReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void run() {
		DataReporter dataReporter = this.reporter;
		dataReporter.upload(dataReporter.eventBody.build().toByteArray(), "eventData");
		dataReporter.eventBody.clear();
		dataReporter.upload(dataReporter.bizTraceBody.build().toByteArray(), "bizTrace");
		dataReporter.bizTraceBody.clear();
	}
}
