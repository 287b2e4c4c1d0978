/*
 * Immutable menu entry pairing a title with an int logo value.
 */
package com.welleto.bean;

/**
 * 更多功能里的一项：名称和图标
 */
public class MenuBean {
    private String title;
    private int logo;

    public MenuBean(String title, int logo) {
        this.title = title;
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public int getLogo() {
        return logo;
    }
}
