package com.ixriza.news.settings.messagecenter;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.ResultCallback2;
import com.ixriza.news.base.message.payload.CountHolder;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.news.NewsApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心
 * <p>
 * 主要方法：
 * <p>
 * resetUnreadCount()
 * 重置未读消息数量
 * <p>
 * fetchUnreadCount()
 * 获取未读消息数量
 * <p>
 * markMessageRead(long messageId)
 * 设置消息已读的方法
 */
public final class MessageCenter {

	/**
	 * Static, so every caller shares one count; only resetUnreadCount and a successful fetch
	 * change it.
	 */
	private static int unreadCount = 0;   // 未读消息数量

	/**
	 * 重置未读消息数量，并通过 EventBus 通知订阅者
	 */
	public static void resetUnreadCount() {
		unreadCount = 0;
		EventBus.getDefault().post(new CountHolder(unreadCount));
	}

	/**
	 * 获取未读消息数量，结果通过 EventBus 通知订阅者
	 */
	public static void fetchUnreadCount() {
		// With no network nothing is sent and no event is posted, so subscribers keep the old
		// count.
		if (NetworkUtils.isNetworkAvailable()){
			// 创建请求参数
			Map<String, Object> params = new HashMap<>();
			// 创建ResultCallback2
			ResultCallback2 callback = new ResultCallback2() {
				@Override
				public void onResult(Object data) {
					if (data != null) {
						try {
							Map<String, Object> listObjData = (Map<String, Object>) data;
							// The number arrives as a Double and is truncated to int. A missing
							// key or another type throws, and the exception is caught below,
							// leaving the count and subscribers unchanged.
							unreadCount = ((Double) listObjData.get("newsCount")).intValue();
							CountHolder countHolder = new CountHolder(unreadCount);
							EventBus.getDefault().post(countHolder);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			//使用ApiRequestBuilder构建一个ApiRequest
			ApiRequest request = new ApiRequest.ApiRequestBuilder<Map>()
					.setUrl("message/getNewMessageCount")
					.setParams(params)
					.setDataClass(Map.class).setCallback(callback).build();
			//使用NewsApiClient发送这个请求
			NewsApiClient.getInstance().request(request);
		}
	}

	/**
	 * 把消息设置为已读
	 */
	public static void markMessageRead(long messageId) {
		// No callback is set, so the local unread count is not lowered here; fetchUnreadCount
		// refreshes it.
		if (NetworkUtils.isNetworkAvailable()) {
			//构建参数
			Map<String, Object> params = new HashMap<>();
			params.put("messageId", messageId);
			//使用ApiRequestBuilder构建一个ApiRequest
			ApiRequest request = new ApiRequest.ApiRequestBuilder<String>()
					.setUrl("message/setMessageRead")
					.setParams(params)
					.setDataClass(String.class).setCallback(null).build();
			//使用NewsApiClient发送这个请求
			NewsApiClient.getInstance().request(request);
		}
	}

}
