/*
 * One page of reminder rows plus a total count; each Row carries id, content and createTime as
 * received, and a checked flag kept only in memory for edit mode.
 */
package com.welleto.bean;

import java.util.List;

/**
 * 提醒消息的一页（obj），rows 为消息
 */
public class RemindBean {
    private int total;
    private List<Row> rows;

    public int getTotal() {
        return total;
    }

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
        private String id;
        private String content;
        private String createTime;
        /**
         * 编辑时的勾选状态，只在本地使用
         */
        private transient boolean checked;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * checked is transient, so Java serialization and Gson both skip it and a freshly parsed
         * Row always starts unchecked.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
