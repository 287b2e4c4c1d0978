/*
 * Part of the stand-in for the map SDK's search services (no registry serves them): the small
 * gazetteer behind the geocoder and the place search, in place of the SDK's servers. It is not
 * a class of the SDK. Coordinates are bd09ll and approximate.
 *
 * Reverse geocoding (address(LatLng)):
 *   1. the city: the nearest entry of CITIES within 80 km; none gives "北纬x 东经y" (4 decimals);
 *   2. the district: the nearest district centre of that city (only Beijing lists districts);
 *   3. the road: the nearest road of ROADS in that city, measured square to its line and within
 *      its length. Within 300 m the address takes a house number: 1 + metres from the road's
 *      start / 40, made even on the north or east side of the road and odd on the other;
 *      within 2 km it ends in "附近"; farther, the address stops at the district.
 *   So "北京市" + "海淀区" + "北四环中路" + "118号", or "北京市海淀区北四环中路附近".
 *
 * Place search (search(...)): every entry of PLACES within the radius whose name holds the
 * keyword, or one of whose tags holds the keyword or is held in it ("附近汽修" finds the tag
 * "汽修"), nearest first.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlaceTable {

    private static final double CITY_RANGE = 80000;
    private static final double NUMBER_RANGE = 300;
    private static final double NEAR_RANGE = 2000;
    private static final double METRES_PER_NUMBER = 40;

    private static final class City {
        final String name;
        final LatLng centre;

        City(String name, double lat, double lng) {
            this.name = name;
            this.centre = new LatLng(lat, lng);
        }
    }

    private static final class District {
        final String city;
        final String name;
        final LatLng centre;

        District(String city, String name, double lat, double lng) {
            this.city = city;
            this.name = name;
            this.centre = new LatLng(lat, lng);
        }
    }

    /**
     * A straight road: east-west at latitude fixed (from and to are longitudes), or north-south
     * at longitude fixed (from and to are latitudes). Numbers run from "from".
     */
    private static final class Road {
        final String city;
        final String name;
        final boolean eastWest;
        final double fixed;
        final double from;
        final double to;

        Road(String city, String name, boolean eastWest, double fixed, double from, double to) {
            this.city = city;
            this.name = name;
            this.eastWest = eastWest;
            this.fixed = fixed;
            this.from = from;
            this.to = to;
        }
    }

    private static final class Place {
        final String name;
        final String[] tags;
        final LatLng location;

        Place(String name, double lat, double lng, String... tags) {
            this.name = name;
            this.tags = tags;
            this.location = new LatLng(lat, lng);
        }
    }

    private static final City[] CITIES = {
            new City("北京市", 39.915, 116.404),
            new City("天津市", 39.143, 117.210),
            new City("上海市", 31.236, 121.480),
            new City("广州市", 23.135, 113.270),
            new City("深圳市", 22.547, 114.066),
            new City("杭州市", 30.280, 120.162),
            new City("南京市", 32.064, 118.803),
            new City("成都市", 30.660, 104.072),
            new City("重庆市", 29.568, 106.558),
    };

    private static final District[] DISTRICTS = {
            new District("北京市", "东城区", 39.935, 116.423),
            new District("北京市", "西城区", 39.918, 116.373),
            new District("北京市", "朝阳区", 39.948, 116.490),
            new District("北京市", "海淀区", 39.965, 116.305),
            new District("北京市", "丰台区", 39.864, 116.293),
            new District("北京市", "石景山区", 39.912, 116.229),
            new District("北京市", "通州区", 39.915, 116.663),
            new District("北京市", "顺义区", 40.136, 116.661),
            new District("北京市", "昌平区", 40.226, 116.238),
            new District("北京市", "大兴区", 39.733, 116.348),
    };

    private static final Road[] ROADS = {
            new Road("北京市", "长安街", true, 39.914, 116.300, 116.500),
            new Road("北京市", "北二环路", true, 39.949, 116.357, 116.440),
            new Road("北京市", "北三环中路", true, 39.968, 116.300, 116.465),
            new Road("北京市", "北四环中路", true, 39.990, 116.280, 116.490),
            new Road("北京市", "北五环路", true, 40.020, 116.280, 116.500),
            new Road("北京市", "西二环路", false, 116.357, 39.870, 39.949),
            new Road("北京市", "东二环路", false, 116.440, 39.870, 39.949),
            new Road("北京市", "西三环路", false, 116.310, 39.860, 39.968),
            new Road("北京市", "东三环路", false, 116.465, 39.860, 39.968),
            new Road("北京市", "学院路", false, 116.358, 39.968, 40.020),
            new Road("北京市", "北辰路", false, 116.398, 39.949, 40.020),
    };

    private static final Place[] PLACES = {
            new Place("中国石化加油站(北四环中路)", 39.9915, 116.3805, "加油站"),
            new Place("中国石油加油站(学院路)", 39.9990, 116.3570, "加油站"),
            new Place("中国石化加油站(北辰路)", 40.0040, 116.3955, "加油站"),
            new Place("北四环中路公共停车场", 39.9925, 116.3700, "停车场"),
            new Place("学院路地下停车场", 40.0020, 116.3600, "停车场"),
            new Place("北辰路停车场", 39.9960, 116.3920, "停车场"),
            new Place("洁车坊汽车美容(学院路店)", 39.9975, 116.3625, "汽车美容", "洗车"),
            new Place("车之美汽车美容(北四环店)", 39.9905, 116.3765, "汽车美容", "洗车"),
            new Place("亮车汽车美容中心", 40.0065, 116.3785, "汽车美容", "洗车"),
            new Place("顺达汽车维修中心", 40.0010, 116.3810, "汽修", "汽车维修"),
            new Place("安驰汽修(北四环店)", 39.9895, 116.3660, "汽修", "汽车维修"),
            new Place("诚信汽车快修", 40.0085, 116.3690, "汽修", "汽车维修"),
            new Place("北京西站", 39.9005, 116.3275, "火车站"),
            new Place("北京南站", 39.8715, 116.3850, "火车站"),
            new Place("北京首都国际机场", 40.0850, 116.6040, "机场"),
            new Place("天安门", 39.9150, 116.4040, "景点"),
            new Place("奥林匹克公园", 40.0080, 116.3980, "公园", "景点"),
            new Place("北京大学", 39.9990, 116.3160, "大学"),
    };

    private PlaceTable() {
    }

    /**
     * The city of the point, or null when no city of the table is within 80 km.
     */
    public static String city(LatLng point) {
        City city = nearestCity(point);
        return city == null ? null : city.name;
    }

    /**
     * The point's address by the rule at the top of this file.
     */
    public static String address(LatLng point) {
        City city = nearestCity(point);
        if (city == null) {
            return String.format(Locale.US, "北纬%.4f 东经%.4f", point.latitude, point.longitude);
        }
        StringBuilder address = new StringBuilder(city.name);
        District district = null;
        double best = Double.MAX_VALUE;
        for (District d : DISTRICTS) {
            double distance = DistanceUtil.getDistance(point, d.centre);
            if (d.city.equals(city.name) && distance < best) {
                best = distance;
                district = d;
            }
        }
        if (district != null) {
            address.append(district.name);
        }
        Road road = null;
        best = Double.MAX_VALUE;
        for (Road r : ROADS) {
            if (!r.city.equals(city.name) || !alongside(r, point)) {
                continue;
            }
            double distance = DistanceUtil.getDistance(point, foot(r, point));
            if (distance < best) {
                best = distance;
                road = r;
            }
        }
        if (road != null && best <= NUMBER_RANGE) {
            LatLng start = road.eastWest ? new LatLng(road.fixed, road.from) : new LatLng(road.from, road.fixed);
            int number = 1 + (int) (DistanceUtil.getDistance(start, foot(road, point)) / METRES_PER_NUMBER);
            boolean evenSide = road.eastWest ? point.latitude >= road.fixed : point.longitude >= road.fixed;
            if ((number % 2 == 0) != evenSide) {
                number++;
            }
            address.append(road.name).append(number).append("号");
        } else if (road != null && best <= NEAR_RANGE) {
            address.append(road.name).append("附近");
        }
        return address.toString();
    }

    /**
     * The places that match the keyword within radius metres of the point, nearest first.
     */
    public static List<PoiInfo> search(String keyword, final LatLng point, int radius) {
        List<PoiInfo> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty() || point == null) {
            return found;
        }
        String word = keyword.trim();
        for (Place place : PLACES) {
            if (DistanceUtil.getDistance(point, place.location) <= radius && matches(place, word)) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.location = place.location;
                info.address = address(place.location);
                info.city = city(place.location);
                found.add(info);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return found;
    }

    private static boolean matches(Place place, String word) {
        if (place.name.contains(word)) {
            return true;
        }
        for (String tag : place.tags) {
            if (tag.contains(word) || word.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    private static City nearestCity(LatLng point) {
        City city = null;
        double best = CITY_RANGE;
        for (City c : CITIES) {
            double distance = DistanceUtil.getDistance(point, c.centre);
            if (distance <= best) {
                best = distance;
                city = c;
            }
        }
        return city;
    }

    private static boolean alongside(Road road, LatLng point) {
        double v = road.eastWest ? point.longitude : point.latitude;
        return v >= Math.min(road.from, road.to) && v <= Math.max(road.from, road.to);
    }

    /**
     * The point of the road square to the given point.
     */
    private static LatLng foot(Road road, LatLng point) {
        return road.eastWest ? new LatLng(road.fixed, point.longitude) : new LatLng(point.latitude, road.fixed);
    }
}
