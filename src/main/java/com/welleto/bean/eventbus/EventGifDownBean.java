/*
 * Event carrying one boolean, set at construction, that tells whether the download succeeded.
 */
package com.welleto.bean.eventbus;

/**
 * 车型图片下载完成事件
 */
public class EventGifDownBean {
    private boolean downSucceed;

    public EventGifDownBean(boolean downSucceed) {
        this.downSucceed = downSucceed;
    }

    public boolean isDownSucceed() {
        return downSucceed;
    }
}
