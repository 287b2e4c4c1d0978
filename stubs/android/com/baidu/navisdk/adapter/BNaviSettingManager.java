/*
 * Stand-in for the navigation SDK's settings (com.baidu.navisdk.adapter.BNaviSettingManager),
 * which no registry serves. It keeps what it is set; the guidance view of BNRouteGuideManager
 * shows the real-time traffic and voice settings.
 */
package com.baidu.navisdk.adapter;

import android.os.Bundle;

public class BNaviSettingManager {
    static int sShowTotalRoadConditionBar = 1;
    static int sVoiceMode = 0;
    static int sRealRoadCondition = 0;
    static boolean sAutoQuitWhenArrived;
    static Bundle sNaviSdkParam = new Bundle();

    private BNaviSettingManager() {
    }

    public static void setShowTotalRoadConditionBar(int mode) {
        sShowTotalRoadConditionBar = mode;
    }

    /**
     * 0 the full voice, 1 a short one, 2 silent.
     */
    public static void setVoiceMode(int mode) {
        sVoiceMode = mode;
    }

    /**
     * 1 on, 0 off.
     */
    public static void setRealRoadCondition(int mode) {
        sRealRoadCondition = mode;
    }

    public static void setIsAutoQuitWhenArrived(boolean autoQuit) {
        sAutoQuitWhenArrived = autoQuit;
    }

    public static void setNaviSdkParam(Bundle bundle) {
        sNaviSdkParam = bundle == null ? new Bundle() : new Bundle(bundle);
    }
}
