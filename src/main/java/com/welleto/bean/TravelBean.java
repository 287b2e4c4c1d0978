/*
 * Serializable read-only record of seven strings: id, owner, identification number, engine number
 * and three dates. The dates stay strings; no parsing or comparison happens here.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 行驶证信息
 */
public class TravelBean implements Serializable {
    private String id;
    private String carOwner;
    private String carIdentificationNum;
    private String engineNumber;
    private String registerDate;
    private String examineDate;
    private String expireDate;

    public String getId() {
        return id;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public String getCarIdentificationNum() {
        return carIdentificationNum;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getExamineDate() {
        return examineDate;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
