/*
 * Builds analytics events and uploads them as protobuf batches. report queues work on a single
 * worker thread. That worker turns each event plus device data into a ReportItem and either sends
 * it at once or adds it to the event or bizTrace batch, sending the batch when it reaches
 * batchSize. upload hands bytes to the sender, and payloads that fail to send are saved to the
 * matching local cache on the same thread. Nothing is recorded until config is set, and nothing is
 * sent until sender is set.
 */
package com.ixriza.business.framework.datareport;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixriza.business.framework.datareport.a.CacheStore;
import com.ixriza.business.framework.datareport.a.LocalCache;
import com.ixriza.business.framework.datareport.protobuf.DataEvent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DataReporter {

	/**
	 * 打点Sdk工作在单线程环境中
	 */
	public ThreadPoolExecutor executor;

	/**
	 * 保存界面信息
	 */
	public String currentPage;

	/**
	 * 上传批量默认数量
	 */
	public int batchSize = 5;

	/**
	 * 客户端时间与服务端时间偏移值
	 */
	public long timeOffset;

	/**
	 * 上报发送器
	 */
	public ReportSender sender;

	/**
	 * sdk接入基础数据信息
	 */
	public ReportInfo config;

	/**
	 * 批量上报body构造器
	 */
	public DataEvent.Body.Builder eventBody;

	/**
	 * 批量上报body构造器
	 */
	DataEvent.Body.Builder bizTraceBody;

	/**
	 * 立即上报body构造器
	 */
	DataEvent.Body.Builder immediateBody;

	/**
	 * 发送失败时的性能数据本地缓存
	 */
	CacheStore bizTraceStore;

	/**
	 * 发送失败时的事件数据本地缓存
	 */
	CacheStore eventStore;

	public static final class Holder {
		private static DataReporter INSTANCE = new DataReporter();
		public static DataReporter getInstance() {
			return INSTANCE;
		}
	}

	private DataReporter() {
		LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

		// One worker thread with an unbounded queue. Tasks on it never run at the same time and
		// run in submission order, which lets them share the builders and caches without locks.
		executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, queue, Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
		eventBody = DataEvent.Body.newBuilder();
		bizTraceBody = DataEvent.Body.newBuilder();
		immediateBody = DataEvent.Body.newBuilder();
		bizTraceStore = new LocalCache("bizTrace");
		eventStore = new LocalCache("eventData");
	}

	public final void report(final String what, final String from, final Map<String, Object> context, final boolean immediate, final String type) {
		executor.execute(new Runnable() {
			@Override
			public final void run() {
				if (config != null) {
					// Copies the context as strings, dropping null keys and null values.
					Map<String, String> xcontext = new HashMap<>();
					if (context != null) {
						Set<String> keys = context.keySet();
						for (String key : keys) {
							if (key != null) {
								Object value = context.get(key);
								if (value != null) {
									xcontext.put(key, String.valueOf(value));
								}
							}
						}
					}

					String networkOperatorName = "";
					TelephonyManager tm = (TelephonyManager) config.getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null) {
						networkOperatorName = tm.getSimOperator();
					}

					DataEvent.Device device = DataEvent.Device.newBuilder()
							.setPlatform("android")
							.setChannel(ReportUtils.valueOrDefault(config.getChannel()))
							.setCarrier(ReportUtils.valueOrDefault(networkOperatorName))
							.setUserId(ReportUtils.valueOrDefault(config.getUserId()))
							.setDeviceLang(ReportUtils.valueOrDefault(Locale.getDefault().getLanguage()))
							.setDeviceid(ReportUtils.valueOrDefault(config.getDeviceId()))
							.setNetwork(ReportUtils.valueOrDefault(config.getNetwork()))
							.setAppversion(ReportUtils.valueOrDefault(config.getAppVersion()))
							.build();

					// Server-adjusted time in whole seconds: now 10,999 ms with offset 2,000 gives
					// 12,999 / 1000 = 12.
					long xwhen = (System.currentTimeMillis() + timeOffset) / 1000;
					DataEvent.ReportItem data = DataEvent.ReportItem.newBuilder()
							.setDevice(device)
							.setXwho(ReportUtils.valueOrDefault(config.getDeviceId()))
							.setXwhen(xwhen)
							.setXwhat(ReportUtils.valueOrDefault(what))
							.setXwhere(ReportUtils.valueOrDefault(currentPage))
							.setXfrom(ReportUtils.valueOrDefault(from))
							.setAppid(ReportUtils.valueOrDefault(config.getAppId()))
							.putAllXcontext(xcontext)
							.build();

					// Immediate events skip batching and are sent alone; the builder is cleared
					// after each send.
					if (immediate) {
						immediateBody.addReportList(data);
						byte[] bytes = immediateBody.build().toByteArray();
						upload(bytes, type);
						immediateBody.clear();
						return;
					}
					// Any type other than bizTrace goes to the event batch.
					if (type.equals("bizTrace")) {
						bizTraceBody.addReportList(data);
						// With batchSize 5, the fifth queued item triggers the send. The builder
						// is cleared before upload, so the next event starts a new batch.
						if (bizTraceBody.getReportListCount() >= batchSize) {
							byte[] message = bizTraceBody.build().toByteArray();
							bizTraceBody.clear();
							upload(message, type);
						}
					} else {
						eventBody.addReportList(data);
						if (eventBody.getReportListCount() >= batchSize) {
							byte[] message = eventBody.build().toByteArray();
							eventBody.clear();
							upload(message, type);
						}
					}
				}
			}
		});
	}

	final void upload(final byte[] data, final String type) {
		// A null sender or a zero-length payload, such as a serialized empty builder, sends
		// nothing and is not cached.
		if (sender != null && data.length > 0) {
			sender.send(data, type, new ReportCallbackAdapter() {
				@Override
				public final void onFailure(Throwable cause) {
					super.onFailure(cause);
					new StringBuilder().append(type).append(": Report failure! data prepare sync to local.");
					// The save is queued on the worker so cache writes stay on that thread,
					// whatever thread reports the failure.
					executor.execute(new Runnable() {
						@Override
						public final void run() {
							if ("bizTrace".equals(type)) {
								bizTraceStore.save(data);
							} else {
								eventStore.save(data);
							}
						}
					});
				}
			});
		}
	}
}
