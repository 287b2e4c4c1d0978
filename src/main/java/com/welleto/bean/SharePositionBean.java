/*
 * Serializable holder of a single id string, read through getId.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 位置分享的结果，id 为分享id
 */
public class SharePositionBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
