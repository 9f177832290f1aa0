/*
 * Displayer for the image loader that wraps each bitmap in a drawable clipped to a rectangle with
 * only chosen corners rounded. display builds the drawable. When the view assigns bounds,
 * onBoundsChange scales the bitmap shader onto them and rebuilds the rounded path, and draw fills
 * that path with the shader paint.
 */
package com.drarevia.property.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 只把指定的角做成圆角的显示器，如 corners = CORNER_TOP_LEFT | CORNER_TOP_RIGHT (3) 只圆上面两个角。
 * The image is stretched to the view's bounds.
 */
public class FlexibleRoundedBitmapDisplayer implements BitmapDisplayer {

    /**
     * Bit flags, one per corner, meant to be OR-ed together; 15 rounds all four.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;

    private final int cornerRadius;
    private final int corners;

    /**
     * @param cornerRadius 圆角半径（px）
     * @param corners      要圆的角，CORNER_* 的组合
     */
    public FlexibleRoundedBitmapDisplayer(int cornerRadius, int corners) {
        this.cornerRadius = cornerRadius;
        this.corners = corners;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // A new drawable per display, so each view gets its own path and matrix.
        imageAware.setImageDrawable(new FlexibleRoundedDrawable(bitmap, cornerRadius, corners));
    }

    /**
     * Draws the bitmap clipped to a rectangle whose chosen corners are rounded.
     */
    private static class FlexibleRoundedDrawable extends Drawable {
        private final Bitmap bitmap;
        private final float radius;
        private final int corners;
        private final Paint paint;
        private final BitmapShader shader;
        /**
         * Empty until the first bounds change, so nothing is drawn before bounds are set.
         */
        private final Path path = new Path();

        FlexibleRoundedDrawable(Bitmap bitmap, int radius, int corners) {
            this.bitmap = bitmap;
            this.radius = radius;
            this.corners = corners;
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            RectF rect = new RectF(bounds);
            Matrix matrix = new Matrix();
            // FILL scales x and y independently onto the bounds, so the aspect ratio is not kept.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
            float tl = (corners & CORNER_TOP_LEFT) != 0 ? radius : 0;
            float tr = (corners & CORNER_TOP_RIGHT) != 0 ? radius : 0;
            float bl = (corners & CORNER_BOTTOM_LEFT) != 0 ? radius : 0;
            float br = (corners & CORNER_BOTTOM_RIGHT) != 0 ? radius : 0;
            path.reset();
            // The radii array runs top-left, top-right, bottom-right, bottom-left as x,y pairs;
            // corners 5 (top-left and bottom-left) with radius 10 gives {10,10,0,0,0,0,10,10}.
            path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and color filter act on the one paint, so they take effect on the next draw.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getIntrinsicWidth() {
            // The intrinsic size is the bitmap's own, which wrap_content layout uses before any
            // stretching.
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }
    }
}
