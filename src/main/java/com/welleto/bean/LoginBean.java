/*
 * Read-only member data returned at login, including identifiers, profile fields and the nested
 * organization.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 登录返回的会员信息
 */
public class LoginBean implements Serializable {
    private String id;
    private String account;
    private String appSid;
    private String huanxin;
    private String nickName;
    private String phone;
    private String imgPath;
    private OrgBean org;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getAppSid() {
        return appSid;
    }

    public String getHuanxin() {
        return huanxin;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * Null when no organization object was set, in which case getOrg().getId() throws, so check
     * first.
     */
    public OrgBean getOrg() {
        return org;
    }
}
