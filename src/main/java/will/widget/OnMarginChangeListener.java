/*
 * A single-method callback that receives a horizontal offset in pixels.
 */
package will.widget;

/**
 * Receives the new left margin (the horizontal scroll offset) of a scrolled view.
 */
public interface OnMarginChangeListener {
	void onMarginChanged(int leftMargin);
}
