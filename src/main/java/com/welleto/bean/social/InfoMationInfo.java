/*
 * Serializable data holder for one news item, with string fields for its title, images, counts,
 * times, author, editors and status, plus an int like count. Every string field starts as an empty
 * string rather than null, so getters return non-null values until a setter passes null in.
 * getImgList is the only method with logic: it turns the three image fields, in order, into a list
 * of absolute image addresses and skips blank ones.
 */
package com.welleto.bean.social;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoMationInfo implements Serializable {
    private String id = ""; // 资讯Id
    private String infName = ""; // 资讯标题
    private String infImageOne = ""; // 第一张图片
    private String infImageTwo = ""; // 第二张图片
    private String infImageThree = ""; // 第三张图片
    /**
     * Read count is kept as text while likeNum is an int, so callers that compare or sum the two
     * must parse this one first.
     */
    private String readNum = ""; // 阅读数量
    private int likeNum = 0; // 点赞数量
    private String infContentUrl = ""; // 资讯展示页面的URL
    private String infType = ""; // 资讯的类型 0驾驶资讯 1车辆资讯 2企业资讯
    private String penName = ""; // 作者
    private String infKey = ""; // 资讯关键词
    private String pubTime = "";    // 发布时间
    private String createTime = ""; // 创建时间
    private String updateTime = "";//更新时间
    private String createMember = ""; // 创建人的id
    private String updateMember = ""; // 最后编辑人的id
    private String pubStatus = "";//    发布状态
    private String comTimestape = ""; // WEB端调用服务端公用时间
    private String likeState = ""; //0:点赞；1：不点赞

    public InfoMationInfo() {
    }

    public String getLikeState() {
        return likeState;
    }

    public void setLikeState(String likeState) {
        this.likeState = likeState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfName() {
        return infName;
    }

    public void setInfName(String infName) {
        this.infName = infName;
    }

    public String getInfImageOne() {
        return infImageOne;
    }

    public void setInfImageOne(String infImageOne) {
        this.infImageOne = infImageOne;
    }

    public String getInfImageTwo() {
        return infImageTwo;
    }

    public void setInfImageTwo(String infImageTwo) {
        this.infImageTwo = infImageTwo;
    }

    public String getInfImageThree() {
        return infImageThree;
    }

    public void setInfImageThree(String infImageThree) {
        this.infImageThree = infImageThree;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getInfContentUrl() {
        return infContentUrl;
    }

    public void setInfContentUrl(String infContentUrl) {
        this.infContentUrl = infContentUrl;
    }

    public String getInfType() {
        return infType;
    }

    public void setInfType(String infType) {
        this.infType = infType;
    }

    public String getPenName() {
        return penName;
    }

    public void setPenName(String penName) {
        this.penName = penName;
    }

    public String getInfKey() {
        return infKey;
    }

    public void setInfKey(String infKey) {
        this.infKey = infKey;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateMember() {
        return createMember;
    }

    public void setCreateMember(String createMember) {
        this.createMember = createMember;
    }

    public String getUpdateMember() {
        return updateMember;
    }

    public void setUpdateMember(String updateMember) {
        this.updateMember = updateMember;
    }

    public String getPubStatus() {
        return pubStatus;
    }

    public void setPubStatus(String pubStatus) {
        this.pubStatus = pubStatus;
    }

    public String getComTimestape() {
        return comTimestape;
    }

    public void setComTimestape(String comTimestape) {
        this.comTimestape = comTimestape;
    }

    /**
     * Builds a new list on every call, so a caller may change it without touching this object; it
     * holds at most three entries, always in the order one, two, three.
     */
    public List<String> getImgList() {
        List<String> imgList = new ArrayList<>();
        if (infImageOne != null && infImageOne.length() > 0) {
            // A value containing either scheme anywhere is kept as is; anything else is treated as
            // a server path and gets the fixed host prefix prepended with no separator added, so
            // /c.jpg becomes the host followed by /c.jpg.
            if (infImageOne.contains("http://") || infImageOne.contains("https://")) {
                imgList.add(infImageOne);
            } else {
                imgList.add("http://app.vehicle.example" + infImageOne);
            }
        }
        // Same null, empty and scheme rules as the first image, applied to the second.
        if (infImageTwo != null && infImageTwo.length() > 0) {
            if (infImageTwo.contains("http://") || infImageTwo.contains("https://")) {
                imgList.add(infImageTwo);
            } else {
                imgList.add("http://app.vehicle.example" + infImageTwo);
            }
        }
        // Same rules again for the third image, so its entry, if any, is always last.
        if (infImageThree != null && infImageThree.length() > 0) {
            if (infImageThree.contains("http://") || infImageThree.contains("https://")) {
                imgList.add(infImageThree);
            } else {
                imgList.add("http://app.vehicle.example" + infImageThree);
            }
        }
        return imgList;
    }
}
