/*
 * Turns an ImageView into a zoomable, draggable picture. The view draws through two matrices:
 * baseMatrix fits the drawable centered in the view, and suppMatrix holds the user's zoom and pan
 * on top of that. The pinch and gesture detectors change suppMatrix. checkAndDisplayMatrix then
 * recenters or clamps the result and pushes base followed by supp to the view. update rebuilds the
 * base and clears the zoom; it must run once the view has a size and a drawable, or the image
 * stays unscaled.
 */
package com.drarevia.property.widgets.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上手势：双指缩放、拖动、双击放大/还原、单击回调。
 * 图片先按 fitCenter 放进视图，手势的缩放和平移叠加在其上，并保证图片不会被拖出可见范围。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Scales are relative to the fitted image, where 1 is the fit. Pinch zoom stays between 1 and
     * 4, and double tap jumps to 2.5.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4.0f;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused to hold base followed by supp, so no matrix is allocated per touch event.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];

    private OnViewTapListener onViewTapListener;
    private View.OnClickListener onClickListener;
    /** 拖到左右边缘时交给父视图（如 ViewPager）处理 */
    private boolean allowParentIntercept = true;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // This replaces any touch listener the view had. MATRIX is required for setImageMatrix to
        // take effect.
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Zooming in is allowed below the maximum and zooming out above the minimum. At
                // scale 4, a factor of 1.1 is ignored, while 0.9 is applied.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // The factor is clamped so the result stays in range. At scale 3.8, a factor
                    // of 1.1 would give 4.18, so it becomes 4 / 3.8 ≈ 1.053, giving exactly 4.
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector go on to report scrolls and
                // taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch so the two gestures do not both move the image.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY point opposite to the finger's motion, so they are
                // negated to follow it.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                RectF rect = getDisplayRect();
                // An edge counts only if it is already inside the view and the finger keeps
                // pulling that way. A negative distanceX means a rightward drag, which exposes the
                // left edge.
                boolean atLeft = rect != null && rect.left >= 0 && distanceX < 0;
                boolean atRight = rect != null && rect.right <= imageView.getWidth() && distanceX > 0;
                ViewParent parent = imageView.getParent();
                // The parent gets the gesture back only for a mostly horizontal drag past an edge,
                // for example so a pager can move to the next page.
                if (parent != null && allowParentIntercept && (atLeft || atRight) && Math.abs(distanceX) > Math.abs(distanceY)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap fires only once a double tap is ruled out, and it reaches the tap
                // listener before the click listener.
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                if (onClickListener != null) {
                    onClickListener.onClick(imageView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles the zoom. Below 2.5 it zooms to 2.5 about the tap point;
                // otherwise it returns to 1, so from scale 3 the factor is 1/3.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    /**
     * 单击回调（手势占用了触摸事件，普通的点击监听由这里转发）
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            // Without a drawable, the event is left for the view's normal handling.
            return false;
        }
        ViewParent parent = imageView.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // The parent is blocked from taking the gesture at its start; onScroll may release it
            // later.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector runs first so its in-progress state is current both for the flag and
        // for onScroll.
        scaleDetector.onTouchEvent(event);
        allowParentIntercept = !scaleDetector.isInProgress() && event.getPointerCount() == 1;
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so the view's own click handling never runs; clicks arrive
        // through onSingleTapConfirmed instead.
        return true;
    }

    /**
     * 图片或视图大小变了：重新按 fitCenter 放置并清除缩放
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, a laid-out view or a known intrinsic size, the base stays the
        // identity and the image is drawn unscaled.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // The image is scaled uniformly to fit and then centered. A 2000×1000 image in a
            // 1000×1000 area becomes 1000×500, with 250 px of space above and below.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Reading only X is enough because suppMatrix only ever gets uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's bounds are mapped through the current matrix to find where it is drawn on
        // screen. The shared rect is overwritten on each call.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // An image no taller than the view is centered vertically; a taller one is pulled back
            // only when a gap shows. For example, with a 1000 px view and a 500 px image at top
            // 100, dy = 250 − 100 = 150.
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The same rule applies horizontally: a narrow image is centered, and a wide one has
            // any gap at the left or right edge closed.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            // The correction goes into suppMatrix so the next gesture starts from the clamped
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * 单击图片的回调
     */
    public interface OnViewTapListener {
        /**
         * @param view 被点击的图片视图
         * @param x    点击位置（视图坐标）
         * @param y    点击位置（视图坐标）
         */
        void onViewTap(View view, float x, float y);
    }
}
