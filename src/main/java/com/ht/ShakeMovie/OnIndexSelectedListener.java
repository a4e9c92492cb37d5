/*
 * Callback for a selected index, which is handed to onIndexSelected as an int.
 */
package com.ht.ShakeMovie;

public abstract interface OnIndexSelectedListener
{
  public abstract void onIndexSelected(int index);
}
