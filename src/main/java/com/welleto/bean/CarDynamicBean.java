/*
 * Read-only snapshot of a vehicle's current state: position, motion, ignition, connectivity, door
 * and sensor readings. The flags and coordinates are primitives, so an absent value reads as 0.
 * Getters that return Double must be null-checked before unboxing.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 车动态：车辆当前状态（位置、方向、速度、点火、在线、车门、电压、温度、里程、油量）
 */
public class CarDynamicBean implements Serializable {
    private double lat; // 纬度（bd09ll），0 为无定位
    private double lon; // 经度（bd09ll）
    private int azimuth; // 方向角，正北为 0，顺时针
    private int speed; // 车速 KM/H
    private int acc; // 点火：1 启动，0 熄火
    private int online; // 1 在线，0 离线
    private String onlineText; // 状态文字
    private String time; // 通讯时间
    private int door; // 车门：0 关，1 开
    /**
     * Boxed so that a missing value is distinguishable from a reading of 0. Assigning a null
     * getter result to a double throws NullPointerException.
     */
    private Double batteryVoltage; // 电瓶电压 V，无数据为 null
    /**
     * Primitive, so a missing temperature reads as 0.0 and cannot be told apart from a real 0 ℃.
     */
    private double sensorTemperature; // 温度 ℃
    private double distanceMile; // 里程 KM
    private Double obdRemainingGas; // 剩余油量，无数据为 null
    private Double obdDashboardMileage; // 仪表盘里程 KM，无数据为 null

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getAzimuth() {
        return azimuth;
    }

    public int getSpeed() {
        return speed;
    }

    public int getAcc() {
        return acc;
    }

    public int getOnline() {
        return online;
    }

    public String getOnlineText() {
        return onlineText;
    }

    public String getTime() {
        return time;
    }

    public int getDoor() {
        return door;
    }

    public Double getBatteryVoltage() {
        return batteryVoltage;
    }

    public double getSensorTemperature() {
        return sensorTemperature;
    }

    public double getDistanceMile() {
        return distanceMile;
    }

    public Double getObdRemainingGas() {
        return obdRemainingGas;
    }

    public Double getObdDashboardMileage() {
        return obdDashboardMileage;
    }
}
