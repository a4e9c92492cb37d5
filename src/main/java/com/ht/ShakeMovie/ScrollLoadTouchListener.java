/*
 * Loads more accounts when a drag reaches the bottom of the scroll view and refreshes the adapter
 * when the finger lifts. It never consumes the event.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

final class ScrollLoadTouchListener implements View.OnTouchListener {

	final UserInfoAccountActivity activity;

	ScrollLoadTouchListener(UserInfoAccountActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
    	case MotionEvent.ACTION_MOVE:
    		View view = ((ScrollView) v).getChildAt(0);
    		// The bottom is reached when the child's measured height is at most scrollY plus the
    		// view height, e.g. 2000 <= 1200 + 800. The loading flag keeps loads to one at a time.
    		if (!activity.loading
    				&& view.getMeasuredHeight() <=
    				((ScrollView) v).getScrollY() +
                    ((ScrollView) v).getHeight()) {
    			activity.loading = activity.loadAccounts();
				if (activity.loading) {
					activity.listFlipper.setDisplayedChild(0);
				}
    		}
			break;
    	case MotionEvent.ACTION_UP:
    		if (activity.accountAdapter != null) {
				activity.accountAdapter.refresh(true);
			}
			break;
		}
		return false;
	}
}
