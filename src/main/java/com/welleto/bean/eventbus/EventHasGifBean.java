/*
 * Event carrying one boolean set at construction, read back through isHasGif.
 */
package com.welleto.bean.eventbus;

/**
 * 当前车型的图片已在本地
 */
public class EventHasGifBean {
    private boolean hasGif;

    public EventHasGifBean(boolean hasGif) {
        this.hasGif = hasGif;
    }

    public boolean isHasGif() {
        return hasGif;
    }
}
