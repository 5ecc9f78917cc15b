/*
 * Custom view that draws one bitmap and lets the user drag, pinch-zoom and twist it with touch
 * gestures. Every touch event goes to three detectors whose listeners update the shared offset,
 * scale and rotation fields and call invalidate(). onDraw then applies those fields as canvas
 * transforms around the bitmap's centre. onResetLocation puts everything back to the start state.
 */
package com.dradario.HairedAndBearded;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector;

public class MovingZoomingRotatingPhotoView extends View {
    private static final String TAG = MovingZoomingRotatingPhotoView.class.getName();
    /**
     * Zoom level, kept between 0.1 and 5.0 by ScaleListener; 1 draws the bitmap at its own size.
     */
    private float scaleFactor = 1.f;
    /**
     * Rotation in degrees about the bitmap centre; it accumulates without wrapping at 360.
     */
    private float rotationFactor = 0f;
    /**
     * Total drag offset in pixels, built up from scroll distances in onMove.
     */
    private float movePositionX;
    private float movePositionY;
    /**
     * This matrix is only ever reset, so it stays the identity and the canvas transforms alone
     * place the bitmap.
     */
    private final Matrix translate = new Matrix();
    private Bitmap photo;
    private final GestureDetector moveGestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private final RotateGestureDetector rotateGestureDetector;
    private int parentWidth;
    private int parentHeight;

    public MovingZoomingRotatingPhotoView(Context context, Bitmap photo) {
        super(context);
        moveGestureDetector = new GestureDetector(context, new GestureListener(this));
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        rotateGestureDetector = new RotateGestureDetector(context, new RotateListener(this));
        this.photo = photo;
    }

    /**
     * Offsets add up across calls, so each scroll step moves the bitmap relative to where it
     * already is.
     */
    public void onMove(float x, float y) {
        movePositionX += x;
        movePositionY += y;
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPhoto(canvas);
    }

    private void drawPhoto(Canvas canvas) {
        int photoCenterPointX = photo.getWidth() / 2;
        int photoCenterPointY = photo.getHeight() / 2;
        canvas.save();
        // Canvas calls compose so that each bitmap point is rotated first, then scaled, then
        // moved. For a 200x100 bitmap (centre 100,50) at scale 2 with offset (30,40), the corner
        // (0,0) scales to (-100,-50) and lands at (-70,-10).
        canvas.translate(movePositionX, movePositionY);
        canvas.scale(scaleFactor, scaleFactor, photoCenterPointX, photoCenterPointY);
        canvas.rotate(rotationFactor, photoCenterPointX, photoCenterPointY);
        canvas.drawBitmap(photo, translate, new Paint());
        canvas.restore();
    }

    public void onResetLocation() {
        // The drag offset, scale and rotation go back to their starting values with the matrix.
        movePositionX = 0;
        movePositionY = 0;
        scaleFactor = 1.f;
        rotationFactor = 0f;
        translate.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to all three detectors, so a pinch can zoom, rotate and move in the
        // same gesture; returning true keeps the rest of the gesture's events coming.
        scaleGestureDetector.onTouchEvent(ev);
        moveGestureDetector.onTouchEvent(ev);
        rotateGestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width and height are stored from the incoming measure specs.
        this.parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.parentHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener(MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView) {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector's ratio multiplies the current zoom, so zoom builds up over a pinch.
            // For example, 4 times 1.5 gives 6, which the next line caps at 5.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
            invalidate();
            return true;
        }
    }

    private class GestureListener implements GestureDetector.OnGestureListener {
        private final MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView;

        public GestureListener(MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView) {
            this.movingZoomingRotatingPhotoView = movingZoomingRotatingPhotoView;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            Log.i(TAG, "onDown");
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            Log.i(TAG, "onScroll");
            // Scroll distances are the last position minus the current one, so they are negated:
            // dragging 10 pixels right gives distanceX of -10 and moves the bitmap by +10.
            movingZoomingRotatingPhotoView.onMove(-distanceX, -distanceY);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
            return false;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        public RotateListener(MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView) {
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The delta is subtracted from the stored angle, and the view redrawn at once.
            rotationFactor -= detector.getRotationDegreesDelta();
            invalidate();
            return true;
        }
    }
}
