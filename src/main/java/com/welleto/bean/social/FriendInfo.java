/*
 * Read-only friend record with id, nickname and account; each field starts as an empty string
 * rather than null.
 */
package com.welleto.bean.social;

/**
 * 好友关系中的一方（MyFriendInfo 的 self、friend）
 */
public class FriendInfo {
    private String id = "";
    private String nickName = ""; // 昵称
    private String account = ""; // 账号

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccount() {
        return account;
    }
}
