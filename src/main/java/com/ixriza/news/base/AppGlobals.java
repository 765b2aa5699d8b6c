package com.ixriza.news.base;

import android.app.Application;
import android.os.Handler;

/**
 * Static slots for the whole process. Nothing in this class assigns them, so they stay null until
 * set.
 */
public final class AppGlobals {
    
    public static Application application;
    
    public static Handler handler;
    
}
