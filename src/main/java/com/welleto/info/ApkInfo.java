/*
 * Compile-time constants for the debug switch, package name and version code; as static final
 * primitives and strings, they are inlined wherever they are used.
 */
package com.welleto.info;

/**
 * 应用信息
 */
public class ApkInfo {
    public static final boolean IS_DEBUG = true;
    public static final String PACKAGE_NAME = "com.welleto.main";
    public static final int VERSION_CODE = 1;
}
