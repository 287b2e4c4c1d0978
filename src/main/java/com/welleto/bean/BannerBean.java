/*
 * Carries the home-page banner response: a status and message, plus a list of banner entries that
 * each hold an id, a name and an image path.
 */
package com.welleto.bean;

import java.util.List;

/**
 * 首页广告位的返回：obj 为广告列表
 */
public class BannerBean {
    private String status;
    private String message;
    /**
     * Nothing here initializes the list, so it stays null if it was never set.
     */
    private List<ObjBean> obj;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean {
        private String id;
        private String name;
        private String imgPath;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}
