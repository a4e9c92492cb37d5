/*
 * RelativeLayout that lets a TouchInterceptor see every touch event offered for interception,
 * without changing the normal interception decision.
 */
package will.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ContainerLayout extends RelativeLayout {
	private TouchInterceptor touchListener;
	
	public ContainerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContainerLayout(Context context) {
		super(context);
	}

	public final void setTouchListener(TouchInterceptor listener) {
		this.touchListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.touchListener != null) {
			// The listener's result is ignored, and super alone decides whether the layout takes
			// the gesture.
			this.touchListener.intercept(event);
		}
		return super.onInterceptTouchEvent(event);
	}
	
}
