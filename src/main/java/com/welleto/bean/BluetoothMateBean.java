/*
 * Holds the status and message of the pairing-password response. The nested ObjBean's reply
 * carries the device's JSON text, which still needs parsing.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 蓝牙配对密码命令的返回，obj.reply 是设备回的 JSON，如 {"pw":"1234"}
 */
public class BluetoothMateBean implements Serializable {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public static class ObjBean implements Serializable {
        private String reply;

        public String getReply() {
            return reply;
        }
    }
}
