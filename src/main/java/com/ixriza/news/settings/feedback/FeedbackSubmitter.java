/*
 * Sends a feedback post to the "support/feedback" endpoint. It builds a parameter map and wraps it
 * in an ApiRequest that decodes the reply as FeedbackInfo. The request is tied to the given
 * lifecycle and passed to the shared NewsApiClient.
 */
package com.ixriza.news.settings.feedback;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.settings.feedback.model.FeedbackInfo;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackSubmitter {

	/**
	 * post feedback
	 */
	public static void submitFeedback(String content, long feedbackId, String gradeNote, com.trello.rxlifecycle2.LifecycleProvider lifecycle, LogCallback<FeedbackInfo> callback) {
		Map<String, Object> params = new HashMap<>();
		params.put("content", content);
		params.put("feedbackType", gradeNote);
		// A feedbackId of -1 means "none": the key is left out of the map rather than sent as -1.
		if (feedbackId != -1L) {
			params.put("feedbackId", feedbackId);
		}

		// The callback receives the response parsed into FeedbackInfo. The lifecycle provider is
		// handed to the request along with it.
		ApiRequest request = new ApiRequest.ApiRequestBuilder<>()
				.setUrl("support/feedback")
				.setParams(params)
				.setCallback(callback)
				.setDataClass(FeedbackInfo.class)
				.setLifecycle(lifecycle)
				.build();

		NewsApiClient.getInstance().request(request);
	}
}
