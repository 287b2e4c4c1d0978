/*
 * Read-only pair of a fault code and its description text.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 一条故障码及其说明
 */
public class FaultCodeBean implements Serializable {
    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
