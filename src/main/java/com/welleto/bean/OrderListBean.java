/*
 * Models one page of the sent-command history. obj holds the page count and the rows, and each row
 * carries a status code, its message, a creation time and the command's name. Rows have setters,
 * so they can be built or adjusted in code.
 */
package com.welleto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下发命令记录列表（分页）
 */
public class OrderListBean implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * Total number of pages. A value of 0 reads the same as a field that was never set.
         */
        private int tatolPage;
        private List<RowsBean> rows;

        public int getTatolPage() {
            return tatolPage;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * 一条命令记录：status "2" 失败，"3" 已执行；createTime 形如 yyyy-MM-dd HH:mm:ss
         */
        public static class RowsBean implements Serializable {
            /**
             * A String code, so compare with equals("2") or equals("3"); == would compare
             * references.
             */
            private String status;
            private String statuMsg;
            private String createTime;
            private CommandBean command;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatuMsg() {
                return statuMsg;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public CommandBean getCommand() {
                // Null when the row carries no command, so check it before calling
                // getCommand().getName().
                return command;
            }

            public void setCommand(CommandBean command) {
                this.command = command;
            }

            /**
             * 命令名称，如“解锁”
             */
            public static class CommandBean implements Serializable {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
