/*
 * Stand-in for the audio service's open SDK (com.ximalaya.ting.android.opensdk), which no
 * registry serves: the player. It plays no sound here; it keeps the play list, the current track
 * and whether it is playing. It is not playing until a list is played.
 */
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class XmPlayerManager {
    private static XmPlayerManager sInstance;

    private final List<Track> mPlayList = new ArrayList<>();
    private int mIndex = -1;
    private boolean mPlaying;

    private XmPlayerManager() {
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XmPlayerManager();
        }
        return sInstance;
    }

    /**
     * 播放列表，从 startIndex 开始
     */
    public void playList(List<Track> list, int startIndex) {
        mPlayList.clear();
        if (list != null) {
            mPlayList.addAll(list);
        }
        if (startIndex >= 0 && startIndex < mPlayList.size()) {
            mIndex = startIndex;
            mPlaying = true;
        } else {
            mIndex = -1;
            mPlaying = false;
        }
    }

    /**
     * 继续播放当前曲目
     */
    public void play() {
        mPlaying = getCurrSound() != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public Track getCurrSound() {
        return mIndex >= 0 && mIndex < mPlayList.size() ? mPlayList.get(mIndex) : null;
    }
}
