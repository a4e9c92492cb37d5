/*
 * Single-method callback, onOpen, taking no arguments and returning nothing.
 */
package will.widget;

public interface OnOpenListener {
	public abstract void onOpen();
}
