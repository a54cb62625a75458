/*
 * Stand-in for PhotoView's attacher (com.github.chrisbanes.photoview), which is not served by the
 * build's repositories. Written from this app's callers only: keeps the zoom of one ImageView
 * (pinch to zoom between the minimum and maximum scale) in an image matrix.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoViewAttacher {

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float minimumScale = 1.0f;
    private float maximumScale = 3.0f;
    private float scale = 1.0f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        setScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), false);
                        return true;
                    }
                });
    }

    public float getScale() {
        return scale;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    /** Zooms to scale (kept between the minimum and maximum) around the focal point. */
    public void setScale(float newScale, float focalX, float focalY, boolean animate) {
        float target = Math.max(minimumScale, Math.min(maximumScale, newScale));
        if (target == scale) {
            return;
        }
        if (scale == minimumScale || target == minimumScale) {
            // Start from the fitted image, as FIT_CENTER shows it.
            matrix.reset();
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                        new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
            }
        }
        if (target != minimumScale) {
            matrix.postScale(target / scale, target / scale, focalX, focalY);
        }
        scale = target;
        imageView.setScaleType(target == minimumScale ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    boolean onTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return scaleDetector.isInProgress();
    }
}
