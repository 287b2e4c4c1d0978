/*
 * Stand-in for the audio service's open SDK (com.ximalaya.ting.android.opensdk), which no
 * registry serves: one audio track, its title and small cover.
 */
package com.ximalaya.ting.android.opensdk.model.track;

public class Track {
    private String trackTitle;
    private String coverUrlSmall;

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }
}
