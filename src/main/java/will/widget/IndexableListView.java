/*
 * ListView that hands its section index to an IndexOverlay, which exists only while fast scroll is
 * enabled. Drawing, size changes, adapter changes and touches are forwarded to the overlay. A
 * touch the overlay consumes stops there; otherwise it also feeds a lazily built GestureDetector
 * before the normal list handling.
 */
package will.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {
	private boolean fastScrollEnabled = false;
	IndexOverlay indexOverlay = null;
	private GestureDetector gestureDetector = null;
	
	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void scrollToSection(int sectionIndex) {
		if (indexOverlay != null) {
			indexOverlay.scrollToSection(sectionIndex);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (indexOverlay != null) {
			indexOverlay.draw(canvas);
		}
	}
	
	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never intercepts, so child views receive touches before the list itself does.
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if (indexOverlay != null) {
			indexOverlay.onSizeChanged(w, h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (indexOverlay != null) {
			// When the overlay consumes the event, the list neither scrolls nor runs the gesture
			// detector.
			if (indexOverlay != null && indexOverlay.onTouchEvent(event)) {
				return true;
			}
			if (gestureDetector == null) {
				// The detector is built once, on the first touch that reaches this point while the
				// overlay exists.
				gestureDetector = new GestureDetector(
						getContext(), new ScrollGestureListener(this));
			}
			gestureDetector.onTouchEvent(event);								
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		
		if (indexOverlay != null) {
			indexOverlay.setAdapter(adapter);
		}
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		fastScrollEnabled = enabled;
		
		if (fastScrollEnabled) {
			if (indexOverlay == null) {
				indexOverlay = new IndexOverlay(getContext(), this);			
			}
		} else {
			if (indexOverlay != null) {
				// The overlay is hidden before the reference is dropped, so it does not stay
				// visible once it is no longer drawn.
				indexOverlay.hide();
				indexOverlay = null;
			}
		}
	}
}
