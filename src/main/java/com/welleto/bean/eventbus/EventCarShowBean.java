/*
 * Event holding three display strings for distance, remaining fuel and dashboard mileage. It has
 * setters but no getters, so values are written here one at a time and cannot be read back through
 * this class's own methods.
 */
package com.welleto.bean.eventbus;

/**
 * 车辆数据展示事件：行驶里程、剩余油量、仪表盘里程
 */
public class EventCarShowBean {
    private String distanceMile;
    private String obdRemainingGas;
    private String obdDashboardMileage;

    public void setDistanceMile(String distanceMile) {
        this.distanceMile = distanceMile;
    }

    public void setObdRemainingGas(String obdRemainingGas) {
        this.obdRemainingGas = obdRemainingGas;
    }

    public void setObdDashboardMileage(String obdDashboardMileage) {
        this.obdDashboardMileage = obdDashboardMileage;
    }
}
