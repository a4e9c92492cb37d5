/*
 * Wraps a ScaleGestureDetector whose listener forwards each scale step's factor to
 * TouchSettings.onScale. The owning view must pass every touch event through handleTouchEvent for
 * a pinch to be detected.
 */
package will.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Detects pinch gestures in the touch events it is given and reports each scale step.
 */
public final class GestureHandler {
	private final ScaleGestureDetector detector;

	private GestureHandler(Context context, final TouchSettings listener) {
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				listener.onScale(d.getScaleFactor());
				// Returning true marks the step as consumed, so the next factor is measured from
				// this span rather than from the gesture's start.
				return true;
			}
		});
	}

	public static GestureHandler create(Context context, TouchSettings listener) {
		return new GestureHandler(context, listener);
	}

	public final boolean handleTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
