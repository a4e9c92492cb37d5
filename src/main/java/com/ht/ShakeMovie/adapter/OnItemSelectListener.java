/*
 * Callback that SelectClickListener calls with the AccountEntry the user picked.
 */
package com.ht.ShakeMovie.adapter;

import com.ht.ShakeMovie.model.AccountEntry;

public interface OnItemSelectListener {
	public abstract void onItemSelect(AccountEntry entry);
}
