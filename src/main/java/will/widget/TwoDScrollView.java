/*
 * Drags its first child in both directions by scrolling itself. onInterceptTouchEvent watches each
 * gesture and claims it once a single finger has moved past the touch slop; from then on
 * onTouchEvent turns each move into scrollBy. scrollTo clamps every request so the child never
 * leaves the padded viewport. onScrollChanged passes the new horizontal offset to the listener.
 */
package will.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose single child can be dragged in both directions; the horizontal offset is
 * reported to the listener.
 */
public class TwoDScrollView extends FrameLayout {
	private OnMarginChangeListener scrollChangeListener;
	private float lastX, lastY;
	private boolean dragging;
	private final int touchSlop;

	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setScrollChangeListener(OnMarginChangeListener listener) {
		scrollChangeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Requiring one pointer lets multi-finger gestures pass through to the child
			// untouched.
			if (ev.getPointerCount() == 1 && (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop)) {
				dragging = true;
				// Resetting the anchor at the moment of claiming keeps the first scroll from
				// jumping by the slop distance.
				lastX = ev.getX();
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true sends ACTION_CANCEL to the child and routes the rest of the gesture to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is the previous position minus the current one: a finger moving 20 px left
			// scrolls the content 20 px right; scrollBy goes through the clamping scrollTo below.
			if (ev.getPointerCount() == 1)
				scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// Clamps against the viewport inside the padding, so a child narrower than that space
			// never scrolls.
			x = clamp(x, getWidth() - getPaddingLeft() - getPaddingRight(), child.getWidth());
			y = clamp(y, getHeight() - getPaddingTop() - getPaddingBottom(), child.getHeight());
		}
		// Skipping unchanged offsets avoids a listener call for moves that hit the clamp.
		if (x != getScrollX() || y != getScrollY())
			super.scrollTo(x, y);
	}

	private static int clamp(int n, int my, int child) {
		// With a 400 px viewport and a 1000 px child, a request of 700 is cut to 600, and any
		// negative request becomes 0.
		if (my >= child || n < 0)
			return 0;
		if (my + n > child)
			return child - my;
		return n;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeListener != null)
			scrollChangeListener.onMarginChanged(l);
	}
}
