package com.ixriza.news.settings.messagecenter.api;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * Response type whose payload entries are MessageItem; the body stays empty.
 */
@SecondTypeAnnotation
public class MessageCenterRequest extends ApiResponse2<MessageItem> {

}
