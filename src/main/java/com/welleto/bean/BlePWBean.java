/*
 * Single-field holder for the password read from the device's JSON reply.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 设备回的蓝牙配对密码 {"pw":"..."}
 */
public class BlePWBean implements Serializable {
    private String pw;

    public String getPw() {
        return pw;
    }
}
