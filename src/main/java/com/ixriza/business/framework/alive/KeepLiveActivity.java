package com.ixriza.business.framework.alive;

import android.app.Activity;

/**
 * The one-pixel keep-alive activity KeepAliveManager may point at; it has no behaviour of its own.
 */
public class KeepLiveActivity extends Activity {
}
