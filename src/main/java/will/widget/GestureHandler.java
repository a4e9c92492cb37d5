package will.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Detects pinch gestures in the touch events it is given and reports each scale step.
 */
public final class GestureHandler {
	private final ScaleGestureDetector detector;

	private GestureHandler(Context context, final TouchSettings settings) {
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				settings.onScale(d.getScaleFactor());
				return true;
			}
		});
	}

	public static GestureHandler create(Context context, TouchSettings settings) {
		return new GestureHandler(context, settings);
	}

	public final boolean handleTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
