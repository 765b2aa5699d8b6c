/*
 * One-method contract for sending share content, together with its source, from an activity.
 */
package com.ixriza.news.share.platform;

import android.app.Activity;

import com.ixriza.news.share.ShareContent;
import com.ixriza.news.share.ShareSource;

public interface Sharer2 {
    void share(final Activity activity, final ShareContent shareContent, ShareSource shareSource);
}
