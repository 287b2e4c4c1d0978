/*
 * Serializable response keeping only its obj string, read through getObj.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 服务器时间戳
 */
public class TimestampResultBean implements Serializable {
    private String obj;

    public String getObj() {
        return obj;
    }
}
