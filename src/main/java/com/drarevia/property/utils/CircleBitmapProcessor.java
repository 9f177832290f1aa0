/*
 * Image-loader processor that returns a new square ARGB_8888 bitmap holding a circle filled from
 * the source's centre square, with transparent corners.
 */
package com.drarevia.property.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 把图片裁成圆形（头像用）：取中间的正方形，圆外透明
 */
public class CircleBitmapProcessor implements BitmapProcessor {

    @Override
    public Bitmap process(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Moves the centre square of the source under the circle.
        Matrix matrix = new Matrix();
        // For a 300x200 source, size is 200 and the shift is (-50, 0), so source columns 50 to 250
        // land in the circle.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f;
        // The circle touches all four edges of the size-by-size output.
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }
}
