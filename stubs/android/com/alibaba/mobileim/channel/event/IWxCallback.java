/*
 * Stand-in for the Alibaba instant-messaging SDK (com.alibaba.mobileim), which no registry serves:
 * the callback of an IM request.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int errorCode, String errorMessage);

    void onProgress(int progress);
}
