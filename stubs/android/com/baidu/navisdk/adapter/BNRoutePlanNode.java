/*
 * Stand-in for the navigation SDK's route node (com.baidu.navisdk.adapter.BNRoutePlanNode), which
 * no registry serves: a point (longitude first), its name and description, and the coordinate
 * type of the point.
 */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
    public enum CoordinateType {
        GCJ02, WGS84, BD09_MC, BD09LL
    }

    private final double mLongitude;
    private final double mLatitude;
    private final String mName;
    private final String mDescription;
    private final CoordinateType mCoordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
        mLongitude = longitude;
        mLatitude = latitude;
        mName = name;
        mDescription = description;
        mCoordinateType = coordinateType;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public CoordinateType getCoordinateType() {
        return mCoordinateType;
    }
}
