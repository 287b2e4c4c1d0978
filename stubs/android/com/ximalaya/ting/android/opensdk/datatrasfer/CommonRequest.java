/*
 * Stand-in for the audio service's open SDK (com.ximalaya.ting.android.opensdk), which no
 * registry serves: its request entry point, of which the app uses only the main-thread handler.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

public class CommonRequest {
    /**
     * 主线程 Handler
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
}
