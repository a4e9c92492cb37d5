/*
 * A gesture callback bound to one IndexableListView. Each fling shows the list's index overlay
 * when it has one. It then returns the default answer, false, so the fling is not reported as
 * consumed.
 */
package will.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Shows the index bar of an IndexableListView when the list is flung.
 */
final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final IndexableListView listView;

	ScrollGestureListener(IndexableListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (listView.indexOverlay != null)
			listView.indexOverlay.show();
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
