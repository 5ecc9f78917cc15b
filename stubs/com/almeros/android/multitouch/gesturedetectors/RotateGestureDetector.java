// Small replacement for the multitouch library's rotation detector, which no registry serves.
// While two fingers are down, each move reports how far, in degrees, the line between them has
// turned since the last event: negative when it turns clockwise on the screen.
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector {
    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener listener;
    private boolean inProgress;
    private double previousAngle;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    previousAngle = angle(event);
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    double currentAngle = angle(event);
                    // Kept within -180..180 so that crossing the x axis is not a whole turn.
                    rotationDegreesDelta = (float) ((previousAngle - currentAngle + 540) % 360 - 180);
                    previousAngle = currentAngle;
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onRotateEnd(this);
                }
                break;
        }
        return true;
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    private static double angle(MotionEvent event) {
        return Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
