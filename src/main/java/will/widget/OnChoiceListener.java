/*
 * A single-method callback that receives the chosen position as an int.
 */
package will.widget;

/**
 * Receives the index of the item picked in a ListDialog.
 */
public interface OnChoiceListener {
	void onChoice(int index);
}
