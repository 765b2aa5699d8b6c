package com.ixriza.news.base;

import android.content.Context;
import android.os.Handler;

/**
 * Static slots for the whole process, set by NewsApplication.onCreate.
 */
public final class AppGlobals {
    
    public static Context context;
    
    public static Handler mainHandler;
    
}
