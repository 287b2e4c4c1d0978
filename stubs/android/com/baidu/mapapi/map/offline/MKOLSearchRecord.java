/*
 * Stand-in for the map SDK's offline map city record (com.baidu.mapapi.map.offline.MKOLSearchRecord),
 * which no registry serves: a city or a province (cityType 1, with its cities in childCities) or
 * the country base map (cityType 0), and the size of its map data in bytes.
 */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public long dataSize;
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
