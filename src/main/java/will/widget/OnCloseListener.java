/*
 * Single-method callback, onClose, taking no arguments and returning nothing.
 */
package will.widget;

public interface OnCloseListener {
	public abstract void onClose();
}
