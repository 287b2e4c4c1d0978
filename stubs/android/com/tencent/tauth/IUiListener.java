/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: the callback of a
 * QQ sign-in or share request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
