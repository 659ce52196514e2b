/*
 * Touch contract: takes MotionEvents, reports whether scaling, and accepts an OnGestureListener to
 * notify.
 */
package net.kk.bangkok.zoom_imageview.image.gestures;

import android.view.MotionEvent;

public interface GestureDetector
{
    public boolean onTouchEvent(MotionEvent event);
    public boolean isScaling();
    public void setOnGestureListener(OnGestureListener listener);
}
