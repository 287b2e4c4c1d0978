/*
 * Describes one of the member's vehicles: ids, display names, a logo path, the Bluetooth MAC and a
 * nested Device. Only getters exist, so every field is read-only to other code.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 会员的车辆
 */
public class CarBean implements Serializable {
    private String id;
    private String carNumber;
    private String dId;
    /**
     * Each of the cp, cx and cxg entries comes as an id paired with its display name.
     */
    private String cpId;
    private String cpName;
    private String cxId;
    private String cxName;
    private String cxgId;
    private String cxgName;
    private String logoPath;
    private String bluetoothMac;
    /**
     * Nested device data holding a category id and a controller string. It stays null unless it
     * was set.
     */
    private Device device;

    public String getId() {
        return id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getdId() {
        return dId;
    }

    public String getCpId() {
        return cpId;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCxId() {
        return cxId;
    }

    public String getCxName() {
        return cxName;
    }

    public String getCxgId() {
        return cxgId;
    }

    public String getCxgName() {
        return cxgName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public Device getDevice() {
        return device;
    }

    public static class Device implements Serializable {
        private String categoryId;
        private String controller;

        public String getCategoryId() {
            return categoryId;
        }

        public String getController() {
            return controller;
        }
    }
}
