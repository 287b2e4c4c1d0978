/*
 * Mutable record of one vehicle-control command: its text, an int success flag and the time as a
 * string, all with setters.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 控车记录
 */
public class ControlListBean implements Serializable {
    private String command;
    private int succeed;
    private String time;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
