/*
 * Typed ApiResponse2 wrapper whose payload is a single MediaInfo, with a no-argument constructor.
 */
package com.ixriza.news.news.follow.data;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class MediaInfoDataResponse extends ApiResponse2<MediaInfo> {

    public MediaInfoDataResponse(){}
}
