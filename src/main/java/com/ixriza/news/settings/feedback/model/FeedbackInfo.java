package com.ixriza.news.settings.feedback.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * One feedback entry or reply as the server sends it: author avatar and nickname, text, and the
 * creation time in ms.
 */
@SecondTypeAnnotation
public class FeedbackInfo {

	private String avatar;

	private String nickname;

	private String content;

	private long createTime;

	public String getAvatar() {
		return avatar;
	}

	public String getnickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}
}
