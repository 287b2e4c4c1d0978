/*
 * Response holder whose obj is a nested object rather than a string, so a parser must map obj to
 * ObjBean with an int day count and an end-time string; getters only.
 */
package com.welleto.bean;

/**
 * 流量卡信息的返回：obj 为剩余天数和到期时间
 */
public class RechargeBigNewBean {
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
        private int days;
        private String endTime;

        public int getDays() {
            return days;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
