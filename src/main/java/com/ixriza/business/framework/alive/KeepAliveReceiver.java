package com.ixriza.business.framework.alive;

import android.content.BroadcastReceiver;

/**
 * 保活相关广播接收器的基类.
 */
public abstract class KeepAliveReceiver extends BroadcastReceiver {
}
