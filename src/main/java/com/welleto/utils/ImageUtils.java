/*
 * Two independent helpers. One is a Glide load that resets the ImageView's height when the image
 * arrives, so the image fills the width at its own aspect ratio. The other writes a bitmap to a
 * file as JPEG.
 */
package com.welleto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：按宽度加载网络图片、保存图片
 */
public class ImageUtils {

    /**
     * 加载网络图片，图片宽度铺满 ImageView，高度按图片比例调整
     *
     * @param errorImageId 加载中和加载失败时显示的资源
     */
    public static void loadIntoUseFitWidth(Context context, final String url, int errorImageId, final ImageView imageView) {
        // The listener only adjusts layout. Both callbacks return false, so Glide still shows the
        // placeholder, the error image or the loaded drawable itself.
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        int drawableWidth = resource.getIntrinsicWidth();
                        int drawableHeight = resource.getIntrinsicHeight();
                        int padding = imageView.getPaddingLeft() + imageView.getPaddingRight();
                        // Uses the laid-out width. A view that has not been measured yet has width
                        // 0 and is left unchanged.
                        int viewWidth = imageView.getWidth() - padding;
                        // Zero sizes are skipped, which avoids dividing by zero and setting a
                        // height of 0.
                        if (drawableWidth <= 0 || drawableHeight <= 0 || viewWidth <= 0) {
                            return false;
                        }
                        // FIT_XY stretches the image to the new bounds, which already share its
                        // aspect ratio.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // Height scales with the content width, and the vertical padding is added
                        // back. For example, a 400x200 image in a view 300 wide with no padding
                        // gets a height of 200*300/400 = 150.
                        params.height = Math.round(drawableHeight * (float) viewWidth / drawableWidth)
                                + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        imageView.setLayoutParams(params);
                        return false;
                    }
                })
                .placeholder(errorImageId)
                .error(errorImageId)
                .into(imageView);
    }

    /**
     * 把图片以 JPEG 保存到 path，上级目录不存在时创建
     */
    public static boolean saveImage(Bitmap bitmap, String path) {
        // VerifyUtils.isNull also rejects the literal text "null".
        if (bitmap == null || VerifyUtils.isNull(path)) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // The mkdirs result is not checked. If it fails, opening the stream throws
        // FileNotFoundException, which is an IOException, and the method returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum. The result is compress's own success flag.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path, including after a failed compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
