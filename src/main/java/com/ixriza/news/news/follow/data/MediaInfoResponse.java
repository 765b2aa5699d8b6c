/*
 * Typed ApiResponse2 wrapper whose payload type is MediaCategory.
 */
package com.ixriza.news.news.follow.data;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class MediaInfoResponse extends ApiResponse2<MediaCategory> {
}
