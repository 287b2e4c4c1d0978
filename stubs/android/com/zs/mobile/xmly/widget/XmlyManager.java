/*
 * Stand-in for the app's audio module (com.zs.mobile.xmly), which is not served: its entry to
 * the audio service's player and the track it is playing.
 */
package com.zs.mobile.xmly.widget;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class XmlyManager {
    private static XmlyManager sInstance;
    private final XmPlayerManager mPlayerManager;

    private XmlyManager(Context context) {
        mPlayerManager = XmPlayerManager.getInstance(context);
    }

    public static synchronized XmlyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XmlyManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public XmPlayerManager getPlayManager() {
        return mPlayerManager;
    }

    /**
     * 当前播放的曲目，没有时为 null
     */
    public Track getCurrPlayTrack() {
        return mPlayerManager.getCurrSound();
    }
}
