/*
 * Forwards to Log.d with the caller's tag, but only when ApkInfo.IS_DEBUG is true.
 */
package com.welleto.utils;

import android.util.Log;

import com.welleto.info.ApkInfo;

public class LogcatUtils {

    public static void d(String tag, String msg) {
        if (ApkInfo.IS_DEBUG) {
            Log.d(tag, msg);
        }
    }
}
