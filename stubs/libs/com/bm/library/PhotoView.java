// 替身：bm-x PhotoView (com.bm.library)：enable() 后可双指缩放（不超过 setMaxScale）、拖动、双击放大/还原的 ImageView。
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean mZoomEnabled;
    private float mMaxScale = 2.5f;
    private float mScale = 1f;
    // 缩放前的 scaleType，还原时用
    private ScaleType mBaseScaleType;
    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // Panning has no edge limits here, so the image can be dragged wholly out of
                    // view; the library's PhotoView stops it at the image edges.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(mScale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** 打开缩放手势 */
    public void enable() {
        mZoomEnabled = true;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(mMaxScale, scale));
        if (scale == 1f) {
            resetZoom();
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            mBaseScaleType = getScaleType();
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            mScale = 1f;
        }
        float factor = scale / mScale;
        // The new scale is applied at once, with none of the library's zoom animation.
        mMatrix.postScale(factor, factor, focusX, focusY);
        mScale = scale;
        setImageMatrix(mMatrix);
    }

    private void resetZoom() {
        mScale = 1f;
        if (mBaseScaleType != null && getScaleType() == ScaleType.MATRIX) {
            setScaleType(mBaseScaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // 换图时回到未缩放状态（构造期间字段还没初始化）
        if (mScaleDetector != null) {
            resetZoom();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 保留长按等普通处理
        super.onTouchEvent(event);
        return true;
    }
}
