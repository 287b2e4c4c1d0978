/*
 * Mutable, Serializable pair of a vehicle id and its plate text, set and read through plain
 * accessors.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 车辆ID和车牌
 */
public class CarIdBean implements Serializable {
    private String id;
    private String carNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }
}
