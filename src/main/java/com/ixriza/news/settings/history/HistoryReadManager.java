/*
 * Runs reading-history operations on the compute thread pool by forwarding to the data-layer
 * HistoryReadManager of the same name. addRecord also does a trim step at most once a day, tracked
 * by two static fields. Those fields are shared by every call in the process.
 */
package com.ixriza.news.settings.history;

import android.text.format.DateUtils;

import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.settings.history.data.HistoryReadInfo;
import com.ixriza.news.settings.history.data.HistoryReadSource;

import java.util.List;

public final class HistoryReadManager {

	/**
	 * The time and flag of the last trim. They are reset only when the process restarts.
	 */
	public static long lastTrimTime = 0;
	public static boolean hasTrimmed = false;

	public static void addRecord(final HistoryReadInfo info) {
		ThreadPool.executeCompute(new Runnable() {
			@Override
			public void run() {
				com.ixriza.news.settings.history.data.HistoryReadManager.recordRead(info);

				// The first call after start always trims, because hasTrimmed is false. After
				// that, a trim runs only once a full day has passed since the last one.
				if (hasTrimmed && (System.currentTimeMillis() - lastTrimTime) <= DateUtils.DAY_IN_MILLIS) {
					return;
				}
				// The time is stamped before the trim is tried, so a trim that throws still waits
				// a day before the next attempt.
				lastTrimTime = System.currentTimeMillis();
				hasTrimmed = true;
				try {
					List<HistoryReadInfo> allRecords = com.ixriza.news.settings.history.data.HistoryReadManager.getAll();
					// Above 100 records, the entries from index 100 to the end are passed to
					// insertAll. For example, 130 records gives 30 entries, at indices 100 through
					// 129.
					if (allRecords != null && allRecords.size() > 100) {
						com.ixriza.news.settings.history.data.HistoryReadManager.insertAll(allRecords.subList(100, allRecords.size()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void updateRecord(final HistoryReadSource source){
		ThreadPool.executeCompute(new Runnable() {
			@Override
			public void run() {
				com.ixriza.news.settings.history.data.HistoryReadManager.updateRecord(source);
			}
		});
	}

	public static void saveRecords(final List<HistoryReadInfo> recordList) {
		ThreadPool.executeCompute(new Runnable() {
			@Override
			public void run() {
				com.ixriza.news.settings.history.data.HistoryReadManager.insertAll(recordList);
			}
		});
	}

	public static void clearRecords() {
		ThreadPool.executeCompute(new Runnable() {
			@Override
			public void run() {
				com.ixriza.news.settings.history.data.HistoryReadManager.clear();
			}
		});
	}
}
