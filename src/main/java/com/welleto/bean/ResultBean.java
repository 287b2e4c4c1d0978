/*
 * Serializable response holding a status string and the obj value as a plain string; getters only.
 */
package com.welleto.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 通用返回，result 为 obj 的内容
 */
public class ResultBean implements Serializable {
    private String status;
    /**
     * Gson reads the JSON key obj into this field, so callers use getResult for it.
     */
    @SerializedName("obj")
    private String result;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
