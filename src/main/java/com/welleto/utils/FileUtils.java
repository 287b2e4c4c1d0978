/*
 * Fixed paths under the app's private files directory. They are resolved once when the class
 * loads, so BaseApplication's context must already exist the first time any field is read.
 */
package com.welleto.utils;

import com.welleto.base.BaseApplication;

import java.io.File;

/**
 * 应用文件的位置
 */
public class FileUtils {
    private static final String DIR_APP = BaseApplication.getContext().getFilesDir().getAbsolutePath();

    /**
     * 控车动画GIF目录
     */
    public static final String DIR_GIF = DIR_APP + File.separator + "gif";
    /**
     * 下载的新版本安装包
     */
    public static final String PATH_APK = DIR_APP + File.separator + "update.apk";
    /**
     * 拍照、裁剪后的头像
     */
    public static final String PATH_TEMP_IMAGE = DIR_APP + File.separator + "header.jpg";
}
