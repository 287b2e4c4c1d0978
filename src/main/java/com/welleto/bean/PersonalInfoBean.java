/*
 * Read-only profile data: text fields for names and contact details, an int sex code and the club
 * status kept as a String.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 个人信息
 */
public class PersonalInfoBean implements Serializable {
    private String name;
    private String nickName;
    private String phone;
    private String imgPath;
    private String email;
    /**
     * An int code whose values are not defined here; 0 is also what an unset field reads as.
     */
    private int sex;
    private String clubStatus;

    public String getName() {
        return name;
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

    public String getEmail() {
        return email;
    }

    public int getSex() {
        return sex;
    }

    public String getClubStatus() {
        return clubStatus;
    }
}
