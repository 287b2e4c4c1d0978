/*
 * Serializable response whose obj nests an ObjBean with serialNo, question and answer strings; the
 * outer class exposes only obj. The nested class is Serializable too, since a field that is not
 * would make serializing the outer object fail.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 会员安全信息：绑定手机的设备号、密保问题和答案
 */
public class SafeSetUpBean implements Serializable {
    private String status;
    private String message;
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String serialNo;
        private String question;
        private String answer;

        public String getSerialNo() {
            return serialNo;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
