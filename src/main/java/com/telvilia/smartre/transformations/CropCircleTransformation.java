/*
 * Glide Transformation that crops any bitmap to a circle centered on the source, with the shorter
 * side as its diameter. It takes the bitmap pool from the Glide singleton at construction and
 * ignores the requested output size.
 */
package com.telvilia.smartre.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Glide 圆形头像：取中间的正方形画成圆
 */
public class CropCircleTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    public CropCircleTransformation(Context context) {
        mBitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // A 400 by 300 source gives size 300 and a shift of -50 horizontally and 0 vertically, so
        // the shader samples the central 300 by 300 square; radius 150 then draws a circle that
        // fills it.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        // Wrapping the bitmap with the pool lets Glide return it there when the resource is
        // released.
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public String getId() {
        // The id has no parameters because the output depends only on the input bitmap.
        return getClass().getName();
    }
}
