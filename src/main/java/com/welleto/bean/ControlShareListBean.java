/*
 * Wraps the list of vehicle-control shares. Each entry exposes only its id and end time, and obj
 * stays null when no list was set.
 */
package com.welleto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆控制分享记录
 */
public class ControlShareListBean implements Serializable {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String id;
        private String endTime;

        public String getId() {
            return id;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
