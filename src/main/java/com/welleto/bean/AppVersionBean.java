/*
 * Holds the latest app version as a version code, release notes and a download address, read
 * through getters only.
 */
package com.welleto.bean;

/**
 * app 最新版本（版本文件 appversions.json 的 obj）
 */
public class AppVersionBean {
    private int versionCode;
    private String content;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
