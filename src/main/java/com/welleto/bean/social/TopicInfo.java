/*
 * Read-only post record with id, poster nickname, content, creation time, and like and comment
 * counts. Strings start empty and counts start at zero, so an unset value reads as empty or 0
 * rather than null.
 */
package com.welleto.bean.social;

/**
 * 车友圈的一条动态
 */
public class TopicInfo {
    private String id = "";
    private String nickName = ""; // 发布人昵称
    private String topicContent = ""; // 内容
    private String createTime = ""; // 发布时间
    private int likeNum = 0; // 点赞数量
    private int commentNum = 0; // 评论数量

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
