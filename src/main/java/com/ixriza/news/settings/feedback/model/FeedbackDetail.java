/*
 * Holds a FeedbackInfo with two extra fields: an official nickname and a list of replies, where
 * each reply is itself a FeedbackInfo. It has plain getters and setters and no logic.
 */
package com.ixriza.news.settings.feedback.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.ArrayList;

@SecondTypeAnnotation
public class FeedbackDetail extends FeedbackInfo {

	private String officialNickname;

	private ArrayList<FeedbackInfo> replys;

	public String getOfficialNickname() {
		return officialNickname;
	}

	public void setOfficialNickname(String officialNickname) {
		this.officialNickname = officialNickname;
	}

	public ArrayList<FeedbackInfo> getReplys() {
		return replys;
	}

	public void setReplys(ArrayList<FeedbackInfo> replys) {
		this.replys = replys;
	}


}
