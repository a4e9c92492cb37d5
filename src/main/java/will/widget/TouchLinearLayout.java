/*
 * A MyLinearLayout that sends every touch event to a GestureHandler before normal dispatch.
 * initialize must be called first to build the handler from a TouchSettings.
 */
package will.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchLinearLayout extends MyLinearLayout
{
	private GestureHandler gestureHandler;

    public TouchLinearLayout(final Context context) {
        super(context);
    }

    public TouchLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this runs gestureHandler is null, and dispatchTouchEvent calls it for each touch.
     */
    public final void initialize(final Context context, final TouchSettings scaleListener) {
        this.gestureHandler = GestureHandler.create(context, scaleListener);
    }

    public boolean dispatchTouchEvent(final MotionEvent motionEvent)
    {
        // The handler gets every event, including those a child later consumes, and cannot stop
        // dispatch to children.
        this.gestureHandler.handleTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
