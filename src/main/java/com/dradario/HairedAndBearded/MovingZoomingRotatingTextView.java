package com.dradario.HairedAndBearded;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector;

public class MovingZoomingRotatingTextView extends View {

    private static final String TAG = MovingZoomingRotatingTextView.class.getName();

    private String text;

    private Bitmap bitmap;

    private float movePositionX;
    private float movePositionY;

    private float scaleFactor = 1.f;
    private float rotationFactor = 0;

    private int parentHeight;
    private int parentWidth;

    private Matrix translate;

    private final GestureDetector moveGestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private final RotateGestureDetector rotateGestureDetector;

    public MovingZoomingRotatingTextView(Context context, String text) {
        super(context);

        this.text = text;
        translate = new Matrix();

        moveGestureDetector = new GestureDetector(context, new GestureListener(this));
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        rotateGestureDetector = new RotateGestureDetector(context, new RotateListener(this));

        bitmap = convertToImg(text, context);
    }

    /**
     * Offsets accumulate in pixels across scrolls.
     */
    public void onMove(float x, float y) {
        movePositionX += x;
        movePositionY += y;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division rounds down, so an odd width of 101 puts the pivot at 50.
        int photoCenterPointX = bitmap.getWidth() / 2;
        int photoCenterPointY = bitmap.getHeight() / 2;

        // Save the current canvas state.
        canvas.save();

        // PARAM 1 - the amount of pixels to translate along the x axis.
        // PARAM 2 - the amount of pixels to translate along the y axis.
        canvas.translate(movePositionX, movePositionY);
        /***
         * PARAM 1 - x axis scaling.
         * PARAM 2 - y axis scaling.
         * PARAM 3 - x coordinate of the scaling anchor point.
         * PARAM 4 - y coordinate of the scaling anchor point.
         */
        canvas.scale(scaleFactor, scaleFactor, photoCenterPointX, photoCenterPointY);
        // The canvas operations are applied in reverse order to the bitmap: rotate, then scale,
        // then translate. Because translate comes first, the pivots are in bitmap coordinates, so
        // scaling and rotating stay centred on the text wherever it has been moved.
        canvas.rotate(rotationFactor, photoCenterPointX,  photoCenterPointY);
        // translate is still the identity matrix, so the bitmap is drawn at the transformed
        // origin.
        canvas.drawBitmap(bitmap,translate,new Paint());

        // Restore the saved canvas state.
        canvas.restore();
    }

    private Bitmap convertToImg(String text, Context context) {
        // Get size of text as a bitmap to avoid clipping.
        Paint TextPaint = new Paint();
        TextPaint.setAntiAlias(true);
        TextPaint.setTextAlign(Paint.Align.LEFT);
        TextPaint.setStyle(Paint.Style.STROKE);
        TextPaint.setStrokeWidth(4f);
        // TODO change the colour of the Text
        TextPaint.setColor(Color.parseColor("#a52a2a"));
        // TODO get the font size from somewhere else
        TextPaint.setTextSize(80f);

        // create a bitmap of the size of the text to print.
        // measure the text size; at least 1 pixel, since a bitmap can't be 0 wide.
        int Width = Math.max(1, (int) (TextPaint.measureText(text))) ;
        // The ascent is negative, so descent minus ascent gives the full line height. With an
        // ascent of -70 and a descent of 20, the height is 90.
        int Height = (int)(TextPaint.descent()-TextPaint.ascent());

        // create a bitmap of that size
        Bitmap btmText = Bitmap.createBitmap(Width,Height, Bitmap.Config.ARGB_4444);
        Canvas cnvText = new Canvas(btmText);

        // write text on the canvas.
        cnvText.drawText(text, 0,  1- TextPaint.ascent(),  TextPaint);
        return btmText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every detector sees every event. Returning true keeps the rest of the gesture coming to
        // this view.
        scaleGestureDetector.onTouchEvent(ev);
        moveGestureDetector.onTouchEvent(ev);
        rotateGestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    private class GestureListener implements GestureDetector.OnGestureListener {

        private final MovingZoomingRotatingTextView movingZoomingRotatingTextView;

        public GestureListener(MovingZoomingRotatingTextView movingZoomingRotatingTextView) {
            this.movingZoomingRotatingTextView = movingZoomingRotatingTextView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.i(TAG, "onDown");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i(TAG, "onScroll");
            // onScroll reports the distance as previous position minus current, so it is negated
            // to follow the finger. If the finger moves 10 px right, distanceX is -10 and the text
            // moves +10.
            movingZoomingRotatingTextView.onMove(-distanceX, -distanceY);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            return false;
        }
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        public ScaleListener(MovingZoomingRotatingTextView movingZoomingRotatingTextView) {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            scaleFactor *= scaleGestureDetector.getScaleFactor();

            // don't let the object get too small or too large.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));

            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

        }
    }

    private class RotateListener implements RotateGestureDetector.OnRotateGestureListener {

        public RotateListener(MovingZoomingRotatingTextView movingZoomingRotatingTextView) {
        }

        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            // Degrees accumulate without bound and are used directly by canvas.rotate.
            rotationFactor -= rotateGestureDetector.getRotationDegreesDelta();
            invalidate();
            return true;
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector rotateGestureDetector) {
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector rotateGestureDetector) {
        }
    }

}
