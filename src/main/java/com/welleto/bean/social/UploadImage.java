/*
 * Serializable holder of the uploaded image's path string, read through getImgPath.
 */
package com.welleto.bean.social;

import java.io.Serializable;

/**
 * 上传图片返回
 */
public class UploadImage implements Serializable {
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
