/*
 * Encodes bytes as lowercase hex text, with two characters per byte.
 */
package com.welleto.utils;

/**
 * 字节与十六进制字符串
 */
public class HexUtil {

    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 每个字节两位小写十六进制，如 {0xab, 0x4b} 得到 "ab4b"；null 得到 ""
     */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            // Masking with 0xf0 before the unsigned shift keeps a negative byte from
            // sign-extending. For example, 0xab masks to 0xa0 and shifts to index 10, which is
            // 'a'.
            out[j++] = DIGITS_LOWER[(data[i] & 0xf0) >>> 4];
            // The low nibble of 0xab is 11, which is 'b'.
            out[j++] = DIGITS_LOWER[data[i] & 0x0f];
        }
        return new String(out);
    }
}
