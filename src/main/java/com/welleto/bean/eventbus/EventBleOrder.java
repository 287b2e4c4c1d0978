/*
 * Event holding one command string, set at construction and read back through getOrder.
 */
package com.welleto.bean.eventbus;

/**
 * 交给 BleService 执行的蓝牙命令，如 "sendUnlock"、"sendLock"、"connect"
 */
public class EventBleOrder {
    private String order;

    public EventBleOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }
}
