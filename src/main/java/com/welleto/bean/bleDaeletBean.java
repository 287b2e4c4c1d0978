/*
 * Serializable holder of a single int result, exposed through a getter only.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 删除蓝牙配对的设备回复，result 为 0 时删除成功
 */
public class bleDaeletBean implements Serializable {
    private int result;

    public int getResult() {
        return result;
    }
}
