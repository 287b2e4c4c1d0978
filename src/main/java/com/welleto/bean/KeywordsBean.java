/*
 * Holds one command's voice keywords. With String.split on "-", a value ending in "-" yields only
 * the words, e.g. "开门-解锁-" gives two entries and no trailing empty one.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 一种控车命令的语音关键字，keywords 以“-”分隔，如“开门-解锁-”
 */
public class KeywordsBean implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String id;
        private String keywords;
        private String type;

        public String getId() {
            return id;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getType() {
            return type;
        }
    }
}
