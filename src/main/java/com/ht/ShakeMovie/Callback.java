/*
 * Single-action hook that BaseClickListener runs when an activity's callback field is set.
 */
package com.ht.ShakeMovie;

public interface Callback {
	public abstract void execute();
}
