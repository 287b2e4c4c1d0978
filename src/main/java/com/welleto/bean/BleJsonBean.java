/*
 * Wraps the response to the delete-pairing command: a status string and an obj whose reply holds
 * the device's JSON as text, still to be parsed.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 删除蓝牙配对命令的返回，obj.reply 是设备回的 JSON，如 {"result":0}
 */
public class BleJsonBean implements Serializable {
    private String status;
    private ObjBean obj;

    public String getStatus() {
        return status;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String reply;

        public String getReply() {
            return reply;
        }
    }
}
