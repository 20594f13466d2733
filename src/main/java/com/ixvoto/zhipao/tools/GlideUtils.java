/*
 * Loads web images into ImageViews through GlideApp, either plain, circular or with rounded
 * corners, after getting an application Context from the host object the caller passes. The two
 * nested transformations first produce a cropped bitmap, then paint it through a clamped
 * BitmapShader onto a pooled or new ARGB_8888 bitmap. Each adds its class name to Glide's disk
 * cache key, so transformed results are cached apart from plain ones.
 */
package com.ixvoto.zhipao.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.belrovio.utils.GlideApp;

import java.security.MessageDigest;

/**
 * GlideUtils使用
 */

public class GlideUtils {

    /**
     * 加载网络图片
     */
    public static void loadNetImg(Object object, String imageUrl,int errorIcon, ImageView targetView) {
        // Shows errorIcon when the load fails; unlike the circular variant, no placeholder is set.
        GlideApp.with(getContext(object))
                .load(imageUrl)
                .error(errorIcon)
                .into(targetView);
    }

    public static void loadNetImgCircle(Object object, String imageUrl,int errorIcon, ImageView targetView) {
        GlideApp.with(getContext(object))
                .load(imageUrl)
                .placeholder(errorIcon)//设置占位图
                .error(errorIcon)//设置报错图
                .centerCrop()
                .transform(new GlideCircleTransform())//设置圆形变换
                .into(targetView);
    }

    /**
     * 加载网络圆角图片
     */
    public static void loadNetImgRoundedCorners(Object object, String imageUrl,int errorIcon, ImageView targetView) {
        // Corners use an 8 dp radius, and building this transformation also overwrites the radius
        // shared by every GlideRoundTransform instance.
        GlideApp.with(getContext(object))
                .load(imageUrl)
                .transform(new GlideRoundTransform(8))
                .error(errorIcon)
                .into(targetView);
    }

    /**
     * Every branch converts to the application context, so requests follow the application's
     * lifetime rather than the caller's. A Fragment that isn't attached returns null from
     * getActivity() and throws here, and any other object type yields null.
     */
    private static Context getContext(Object object) {
        Context context;
        if (object instanceof Fragment) {
            context = ((Fragment) object).getActivity().getApplicationContext();
        } else if (object instanceof android.app.Fragment) {
            context = ((android.app.Fragment) object).getActivity().getApplicationContext();
        } else if (object instanceof FragmentActivity) {
            context = ((FragmentActivity) object).getApplicationContext();
        } else if (object instanceof Activity) {
            context = ((Activity) object).getApplicationContext();
        } else if (object instanceof Context) {
            context = ((Context) object).getApplicationContext();
        } else {
            context = null;
        }
        return context;
    }

    /**
     * 使用圆角Transformation
     */
    public static class GlideRoundTransform extends CenterCrop {

        /**
         * The field is static, so one radius is shared by all instances, and the most recently
         * constructed instance decides the radius that every instance draws with.
         */
        private static float radius = 0f;

        public GlideRoundTransform() {
            this(4);
        }

        public GlideRoundTransform(int dp) {
            // Converts dp to pixels with the system display density; for example, density 3 and 8
            // dp give a radius of 24 pixels.
            radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // CenterCrop first scales and crops to outWidth by outHeight, so the rounded rectangle
            // is drawn over the final size.
            Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
            return roundCrop(pool, bitmap);
        }

        private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The radius is part of the cache key, so results with different radii are stored
            // separately.
            messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            // Any two instances compare equal whatever their radius, which matches the class-name
            // hashCode below.
            return o instanceof GlideRoundTransform;
        }

        @Override
        public int hashCode() {
            return getClass().getName().hashCode();
        }
    }

    /**
     * 使用圆图Glide
     */
    public static class GlideCircleTransform extends BitmapTransformation {

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the output size comes only from the source's
            // shorter side.
            return circleCrop(pool, toTransform);
        }

        private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Takes the largest square at the centre of the source: a 300×200 bitmap gives size
            // 200, x = 50 and y = 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The circle is centred in the square and its radius is half the square's side, so
            // only the inscribed circle is painted.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(getClass().getName().getBytes(CHARSET));
        }
    }

}
