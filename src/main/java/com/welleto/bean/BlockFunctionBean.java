/*
 * Wraps the data-card function response. Only obj is exposed, and its cardFunctions string encodes
 * one switch per character position.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 流量卡的功能：cardFunctions 每一位是一项功能的开关，如 "101"
 */
public class BlockFunctionBean implements Serializable {
    private String status;
    private String message;
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String cardFunctions;

        public String getCardFunctions() {
            return cardFunctions;
        }
    }
}
