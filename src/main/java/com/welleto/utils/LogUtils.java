/*
 * Debug-only logging of request URLs and response bodies under one fixed tag. When
 * ApkInfo.IS_DEBUG is false, both methods do nothing.
 */
package com.welleto.utils;

import android.util.Log;

import com.welleto.info.ApkInfo;

/**
 * 接口日志，调试版才输出
 */
public class LogUtils {
    private static final String TAG = "welleto";

    public static void showUrl(String name, String url) {
        if (ApkInfo.IS_DEBUG) {
            Log.d(TAG, name + " url: " + url);
        }
    }

    public static void showResult(String name, String result) {
        if (ApkInfo.IS_DEBUG) {
            Log.d(TAG, name + " : " + result);
        }
    }
}
