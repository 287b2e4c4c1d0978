/*
 * Wraps the club-join status query. There are two String status fields: the outer one for the
 * request and obj's for the membership state.
 */
package com.welleto.bean;

/**
 * 查询加入俱乐部状态的返回
 */
public class InquiryClueStatusBean {
    private String status;
    private String message;
    private ObjBean obj;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * 加入俱乐部的状态
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
