/*
 * A vertical TranslateAnimation in absolute pixels with no X movement, fixed to run for 200 ms.
 */
package will.widget;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Moves a view along Y from fromY to toY.
 */
public class VerticalSlideAnimation extends TranslateAnimation {

	public VerticalSlideAnimation(View view, int fromY, int toY) {
		super(0, 0, fromY, toY);
		setDuration(200L);
	}
}
