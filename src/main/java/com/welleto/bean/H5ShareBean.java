/*
 * Holds the result of an H5 vehicle-control share. The share id is reached through
 * getObj().getId(), where obj is null if it was never set.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 车辆控制H5分享的结果，id 为分享id
 */
public class H5ShareBean implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
