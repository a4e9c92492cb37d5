/*
 * Callback that receives the row index a user picks in the choice list.
 */
package com.ht.ShakeMovie.adapter;

public interface ChoiceListener {
	void onSelected(int selected);
}
