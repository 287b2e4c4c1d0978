/*
 * Gathers the fields of a club activity being created or edited: ids, contact, times, text, the
 * gathering point and a list of waypoints. The image is held both as a String and as a local File.
 * The gathering coordinates are Strings here while waypoints use doubles, so the two are stored in
 * different formats.
 */
package com.welleto.bean;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 俱乐部活动（新增、修改时提交）
 */
public class FoundNewBean implements Serializable {
    private String id;
    private String club_id;
    private String club_name;
    private String telephone;
    private String startTime;
    private String endTime;
    private String cutoffTime;
    private String title;
    private String idCard;
    /**
     * image holds a text reference and imageFile a local file; nothing here enforces that only one
     * of them is set.
     */
    private String image;
    private File imageFile;
    private String detail;
    private String remark;
    private String frequency;
    private String cost;
    private String gather_address;
    private String gather_latitude;
    private String gather_longitude;
    /**
     * Waypoints in submission order, read through getmList.
     */
    private List<ApproachList> mList;

    public String getId() {
        return id;
    }

    public String getClub_id() {
        return club_id;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCutoffTime() {
        return cutoffTime;
    }

    public String getTitle() {
        return title;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getImage() {
        return image;
    }

    public File getImageFile() {
        return imageFile;
    }

    public String getDetail() {
        return detail;
    }

    public String getRemark() {
        return remark;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getCost() {
        return cost;
    }

    public String getGather_address() {
        return gather_address;
    }

    public String getGather_latitude() {
        return gather_latitude;
    }

    public String getGather_longitude() {
        return gather_longitude;
    }

    public List<ApproachList> getmList() {
        return mList;
    }

    /**
     * Holds the same three values as CircuitDetailedBean's ApproachListBeanX but is a distinct
     * type, so converting between them means copying each field.
     */
    public static class ApproachList implements Serializable {
        private double longitude;
        private double latitude;
        private String address;

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getAddress() {
            return address;
        }
    }
}
