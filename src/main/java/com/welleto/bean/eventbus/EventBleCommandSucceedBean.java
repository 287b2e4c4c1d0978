package com.welleto.bean.eventbus;

/**
 * 蓝牙命令的执行结果：0 降窗，1 升窗，2 启动，3 熄火，4 解锁，5 上锁，6 寻车，7 尾箱，
 * 8 到 15 上一条命令还在执行
 */
public class EventBleCommandSucceedBean {
    private int succeedState;

    public EventBleCommandSucceedBean(int succeedState) {
        this.succeedState = succeedState;
    }

    public int getSucceedState() {
        return succeedState;
    }
}
