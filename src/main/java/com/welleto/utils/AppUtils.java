/*
 * Static helpers that launch system activities by Intent: dialing, installing a package, picking
 * an image, taking a photo and cropping. callPhone and installApk start from the application
 * context, so they add FLAG_ACTIVITY_NEW_TASK. The other three start from the given activity with
 * startActivityForResult, so the result comes back to that activity's onActivityResult under
 * requestCode.
 */
package com.welleto.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.welleto.base.BaseApplication;

import java.io.File;

/**
 * 调用系统功能：电话、安装、相册、相机、裁剪
 */
public class AppUtils {

    public static void callPhone(String phone) {
        // ACTION_CALL places the call at once instead of opening the dialer, and it needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Required because the activity is started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    public static void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a file Uri from path; the package-archive MIME type routes the intent to the
        // system installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    public static void oPenAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照保存到 path
     */
    public static void oPenCamera(Activity activity, int requestCode, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full photo to path, so the result is read from
        // that file rather than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪成正方形头像，裁剪后的图片在返回的 "data" 里
     */
    public static void cutImage(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with 200 x 200 output gives a square image 200 pixels on a side.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data asks the crop activity to put the bitmap into the result intent instead of
        // writing a file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
