/*
 * Stand-in for the map SDK's offline map download state (com.baidu.mapapi.map.offline.MKOLUpdateElement),
 * which no registry serves: how far a city's download has come (size of serversize bytes, ratio
 * in percent) and its status, with the SDK's status codes.
 */
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
    public static final int UNDEFINED = 0;
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;
    public static final int eOLDSInstalling = 10;

    public int cityID;
    public String cityName;
    public long size;
    public long serversize;
    public int ratio;
    public int status;
    public boolean update;
    public LatLng geoPt;

    MKOLUpdateElement copy() {
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = cityID;
        e.cityName = cityName;
        e.size = size;
        e.serversize = serversize;
        e.ratio = ratio;
        e.status = status;
        e.update = update;
        e.geoPt = geoPt;
        return e;
    }
}
