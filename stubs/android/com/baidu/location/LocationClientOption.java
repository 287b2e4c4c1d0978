/*
 * Stand-in for the location SDK's options (com.baidu.location.LocationClientOption), which no
 * registry serves. The stand-in reports bd09ll whatever coordinate type is asked for (the setting
 * it reads is bd09ll, the type the app asks for); the mode changes nothing, since the position is
 * a setting.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    String mCoorType = "gcj02";
    boolean mIsNeedAddress;
    LocationMode mLocationMode = LocationMode.Hight_Accuracy;

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }
}
