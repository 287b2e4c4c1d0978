/*
 * Serializable response with string status, message and obj; it has getters only, so the fields
 * stay null unless a parser fills them.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 通用返回
 */
public class PublishBean implements Serializable {
    private String status;
    private String message;
    private String obj;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getObj() {
        return obj;
    }
}
