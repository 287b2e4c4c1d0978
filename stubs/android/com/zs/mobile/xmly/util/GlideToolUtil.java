/*
 * Stand-in for the app's audio module (com.zs.mobile.xmly), which is not served: its image
 * helper, here a picture loaded round with Glide.
 */
package com.zs.mobile.xmly.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Loads a url's image through Glide, cuts out its centred square (for a 160x100 bitmap, side 100
 * starting at x 30) and paints it as a circle of that diameter into the view.
 */
public class GlideToolUtil {

    /**
     * 把 url 的图片裁成圆形放进 imageView
     */
    public void setRoundImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asBitmap().transform(new CircleTransform(context)).into(imageView);
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "GlideToolUtil.CircleTransform";
        }
    }
}
