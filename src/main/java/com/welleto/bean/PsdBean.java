/*
 * Serializable pair of a string dId and an int flag no_off, each read and written through plain
 * getters and setters, with no other logic.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 账号的安全密码检测开关
 */
public class PsdBean implements Serializable {
    private String dId;
    private int no_off;

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public int getNo_off() {
        return no_off;
    }

    public void setNo_off(int no_off) {
        this.no_off = no_off;
    }
}
