/*
 * Shrinks an image for upload in two decoding passes: the first reads only the size, and the
 * second decodes at the power-of-two sample size that brings the longest side to 1280 pixels or
 * less. The bitmap is written as an 80-quality JPEG into the app's cache directory. A decode or
 * write failure falls back to the original path.
 */
package com.welleto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class BMapUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * 把图片缩到最长边不超过 1280 像素，压缩成 JPEG 存到缓存目录，返回新文件路径；无法读取时返回原路径
     */
    public static String fileTofile2(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: for 4000 x 3000, 4000 / 1 and 4000 / 2 = 2000 both exceed 1280, and 4000 / 4 =
        // 1000 does not, so sample 4 decodes to about 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "upload_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            return path;
        }
        return out.getAbsolutePath();
    }
}
