/*
 * Returns a fixed key string through getHttpSign; it is a compile-time constant, with no lookup at
 * run time.
 */
package com.welleto.net;

/**
 * 接口签名密钥：签名 = MD5(设备id + 时间戳 + 签名密钥)
 */
public class EncryptUtil {
    private static final String HTTP_SIGN = "YOUR_HTTP_SIGN_KEY";

    public static String getHttpSign() {
        return HTTP_SIGN;
    }
}
