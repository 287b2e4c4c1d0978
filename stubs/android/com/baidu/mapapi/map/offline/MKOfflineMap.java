/*
 * Stand-in for the map SDK's offline maps (com.baidu.mapapi.map.offline.MKOfflineMap), which no
 * registry serves; the SDK downloads map data from a server. This one keeps its own list of
 * cities (CITIES below: ids, names and data sizes of this stand-in, not the SDK's) and its own
 * downloads, for the whole process, in memory:
 *   - start(id) queues a city (a province queues each of its cities): the first queued one is
 *     DOWNLOADING, the others WAITING;
 *   - every 500 ms the downloading city gains 8 MB (the last tick brings it to its full size);
 *     at 100 % it is eOLDSInstalling for one tick, then FINISHED, and the next queued one starts;
 *   - pause(id) makes a queued or downloading city SUSPENDED; start(id) queues it again;
 *   - every change is told to each live MKOfflineMap's listener as
 *     onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID), on the main thread;
 *   - when the last MKOfflineMap is destroyed, the running download is SUSPENDED.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    static final long TICK_MS = 500;
    static final long BYTES_PER_TICK = 8L * 1024 * 1024;
    private static final long MB = 1024 * 1024;

    /**
     * id, name, type (0 country, 1 province, 2 city), size in bytes (a province: the sum of its
     * cities), latitude, longitude, parent province id (0: none).
     */
    private static final Object[][] CITIES = {
            {1, "全国基础包", 0, 8 * MB + 400 * 1024, 39.915, 116.404, 0},
            {2, "北京市", 2, 92 * MB + 600 * 1024, 39.915, 116.404, 0},
            {3, "天津市", 2, 48 * MB + 300 * 1024, 39.143, 117.210, 0},
            {4, "上海市", 2, 81 * MB + 700 * 1024, 31.236, 121.480, 0},
            {5, "重庆市", 2, 63 * MB + 200 * 1024, 29.568, 106.558, 0},
            {10, "广东省", 1, 0L, 23.135, 113.270, 0},
            {11, "广州市", 2, 70 * MB + 500 * 1024, 23.135, 113.270, 10},
            {12, "深圳市", 2, 58 * MB + 900 * 1024, 22.547, 114.066, 10},
            {13, "东莞市", 2, 30 * MB + 200 * 1024, 23.027, 113.758, 10},
            {20, "江苏省", 1, 0L, 32.064, 118.803, 0},
            {21, "南京市", 2, 45 * MB + 100 * 1024, 32.064, 118.803, 20},
            {22, "苏州市", 2, 50 * MB + 800 * 1024, 31.305, 120.592, 20},
            {30, "浙江省", 1, 0L, 30.280, 120.162, 0},
            {31, "杭州市", 2, 52 * MB + 400 * 1024, 30.280, 120.162, 30},
            {32, "宁波市", 2, 35 * MB + 600 * 1024, 29.874, 121.556, 30},
            {40, "四川省", 1, 0L, 30.660, 104.072, 0},
            {41, "成都市", 2, 60 * MB + 300 * 1024, 30.660, 104.072, 40},
    };

    /* ------------------------------------------------------------ the process-wide store */

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final List<MKOfflineMap> sLive = new ArrayList<>();
    private static final Map<Integer, MKOLUpdateElement> sDownloads = new LinkedHashMap<>();
    private static final List<Integer> sQueue = new ArrayList<>();
    private static boolean sTicking;

    private static final Runnable sTick = new Runnable() {
        @Override
        public void run() {
            sTicking = false;
            tick();
        }
    };

    private MKOfflineMapListener mListener;

    public MKOfflineMap() {
    }

    public boolean init(MKOfflineMapListener listener) {
        mListener = listener;
        if (!sLive.contains(this)) {
            sLive.add(this);
        }
        schedule();
        return true;
    }

    public void destroy() {
        sLive.remove(this);
        mListener = null;
        if (sLive.isEmpty() && !sQueue.isEmpty()) {
            MKOLUpdateElement running = sDownloads.get(sQueue.get(0));
            if (running != null && running.status == MKOLUpdateElement.DOWNLOADING) {
                running.status = MKOLUpdateElement.SUSPENDED;
                sQueue.remove(0);
            }
            sHandler.removeCallbacks(sTick);
            sTicking = false;
        }
    }

    /**
     * Every record of the list, country and provinces with their cities, in a fresh copy.
     */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        Map<Integer, MKOLSearchRecord> provinces = new LinkedHashMap<>();
        for (Object[] row : CITIES) {
            MKOLSearchRecord record = new MKOLSearchRecord();
            record.cityID = (Integer) row[0];
            record.cityName = (String) row[1];
            record.cityType = (Integer) row[2];
            record.dataSize = (Long) row[3];
            int parent = (Integer) row[6];
            if (record.cityType == 1) {
                record.childCities = new ArrayList<>();
                provinces.put(record.cityID, record);
            }
            if (parent != 0) {
                MKOLSearchRecord province = provinces.get(parent);
                province.childCities.add(record);
                province.dataSize += record.dataSize;
            } else {
                list.add(record);
            }
        }
        return list;
    }

    /**
     * The download state of a city, or null when it was never started.
     */
    public MKOLUpdateElement getUpdateInfo(int cityID) {
        MKOLUpdateElement element = sDownloads.get(cityID);
        return element == null ? null : element.copy();
    }

    /**
     * Queues the city, or each city of the province. False for an unknown id or one with nothing
     * left to download.
     */
    public boolean start(int cityID) {
        Object[] row = row(cityID);
        if (row == null) {
            return false;
        }
        boolean started = false;
        if ((Integer) row[2] == 1) {
            for (Object[] child : CITIES) {
                if ((Integer) child[6] == cityID) {
                    started |= queue(child);
                }
            }
        } else {
            started = queue(row);
        }
        schedule();
        return started;
    }

    /**
     * Suspends a queued or downloading city. False when it is neither.
     */
    public boolean pause(int cityID) {
        MKOLUpdateElement element = sDownloads.get(cityID);
        if (element == null || !sQueue.contains(cityID)) {
            return false;
        }
        sQueue.remove(Integer.valueOf(cityID));
        element.status = MKOLUpdateElement.SUSPENDED;
        notifyChanged(cityID);
        promote();
        return true;
    }

    private static Object[] row(int cityID) {
        for (Object[] row : CITIES) {
            if ((Integer) row[0] == cityID) {
                return row;
            }
        }
        return null;
    }

    private static boolean queue(Object[] row) {
        int id = (Integer) row[0];
        MKOLUpdateElement element = sDownloads.get(id);
        if (element == null) {
            element = new MKOLUpdateElement();
            element.cityID = id;
            element.cityName = (String) row[1];
            element.serversize = (Long) row[3];
            element.geoPt = new LatLng((Double) row[4], (Double) row[5]);
            sDownloads.put(id, element);
        }
        if (element.status == MKOLUpdateElement.FINISHED || sQueue.contains(id)) {
            return false;
        }
        sQueue.add(id);
        element.status = sQueue.get(0) == id ? MKOLUpdateElement.DOWNLOADING : MKOLUpdateElement.WAITING;
        notifyChanged(id);
        return true;
    }

    /**
     * The head of the queue downloads.
     */
    private static void promote() {
        if (!sQueue.isEmpty()) {
            MKOLUpdateElement head = sDownloads.get(sQueue.get(0));
            if (head.status == MKOLUpdateElement.WAITING) {
                head.status = MKOLUpdateElement.DOWNLOADING;
                notifyChanged(head.cityID);
            }
        }
        schedule();
    }

    private static void schedule() {
        if (!sTicking && !sQueue.isEmpty() && !sLive.isEmpty()) {
            sTicking = true;
            sHandler.postDelayed(sTick, TICK_MS);
        }
    }

    private static void tick() {
        if (sQueue.isEmpty()) {
            return;
        }
        MKOLUpdateElement head = sDownloads.get(sQueue.get(0));
        if (head.status == MKOLUpdateElement.eOLDSInstalling) {
            head.status = MKOLUpdateElement.FINISHED;
            sQueue.remove(0);
            notifyChanged(head.cityID);
            promote();
            return;
        }
        head.status = MKOLUpdateElement.DOWNLOADING;
        head.size = Math.min(head.serversize, head.size + BYTES_PER_TICK);
        head.ratio = (int) (head.size * 100 / head.serversize);
        if (head.size >= head.serversize) {
            head.status = MKOLUpdateElement.eOLDSInstalling;
        }
        notifyChanged(head.cityID);
        schedule();
    }

    private static void notifyChanged(int cityID) {
        for (MKOfflineMap map : new ArrayList<>(sLive)) {
            if (map.mListener != null) {
                map.mListener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
            }
        }
    }
}
