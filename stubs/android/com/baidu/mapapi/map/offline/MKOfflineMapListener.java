/*
 * Stand-in for the map SDK's offline map listener (com.baidu.mapapi.map.offline.MKOfflineMapListener),
 * which no registry serves. For TYPE_DOWNLOAD_UPDATE, state is the city id whose download moved.
 */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
