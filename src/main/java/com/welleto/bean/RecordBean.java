package com.welleto.bean;

import java.util.Date;

/**
 * 蓝牙操作记录：命令码（1 自动上锁，2 解锁，3 上锁，4 启动，5 熄火，6 尾箱，7 寻车，
 * 8 降窗，9 升窗）和发送时间
 */
public class RecordBean {
    private int command;
    private Date date;

    public RecordBean(int command, Date date) {
        this.command = command;
        this.date = date;
    }

    public int getCommand() {
        return command;
    }
}
