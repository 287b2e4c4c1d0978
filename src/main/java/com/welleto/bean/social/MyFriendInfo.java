/*
 * Plain holder for one friend relation record: an id, a creation time, the two FriendInfo sides of
 * the relation, and a position status, car number and logo path. String fields start empty, while
 * self and friend start null until set.
 */
package com.welleto.bean.social;

public class MyFriendInfo {
    private String id = "";
    private String createTime = ""; // 创建时间
    /**
     * Unlike the string fields, self and friend have no default object, so readers must check for
     * null before using them.
     */
    private FriendInfo self;
    private FriendInfo friend;
    private String positionStatus = "";
    private String carNumber = "";
    private String logoPath = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public FriendInfo getSelf() {
        return self;
    }

    public void setSelf(FriendInfo self) {
        this.self = self;
    }

    public FriendInfo getFriend() {
        return friend;
    }

    public void setFriend(FriendInfo friend) {
        this.friend = friend;
    }

    public String getPositionStatus() {
        return positionStatus;
    }

    public void setPositionStatus(String positionStatus) {
        this.positionStatus = positionStatus;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }
}
