/*
 * Stand-in for the location SDK's fix (com.baidu.location.BDLocation), which no registry serves:
 * where the device is, how precise that is (metres), and, when the option asked for it, its
 * address and city.
 */
package com.baidu.location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final String mAddrStr;
    private final String mCity;

    BDLocation(double latitude, double longitude, float radius, String addrStr, String city) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mAddrStr = addrStr;
        mCity = city;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    /**
     * Null unless LocationClientOption.setIsNeedAddress(true).
     */
    public String getAddrStr() {
        return mAddrStr;
    }

    public String getCity() {
        return mCity;
    }
}
