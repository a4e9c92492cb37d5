/*
 * A horizontal TranslateAnimation in absolute pixels with no Y movement; no duration is set here.
 */
package will.widget;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Moves a view along X from fromX to toX.
 */
public class SlideAnimation extends TranslateAnimation {

	public SlideAnimation(View view, int fromX, int toX) {
		super(fromX, toX, 0, 0);
	}
}
