/*
 * Single read-only int score from a vehicle check.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 车辆检测得分（满分100）
 */
public class CarCheckBean implements Serializable {
    private int score;

    public int getScore() {
        return score;
    }
}
