/*
 * Handles a row selected by a swipe: the entry is stored on the activity, and a BillDetailTask
 * starts with its order id; that task's success path removes the stored entry.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.adapter.OnItemSelectListener;
import com.ht.ShakeMovie.model.AccountEntry;

final class BillSelectCallback implements OnItemSelectListener {

	final UserInfoBillActivity activity;

	BillSelectCallback(UserInfoBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelect(AccountEntry entry) {
		activity.selectedEntry = entry;
		new BillDetailTask(activity, (byte) 0)
				.execute(new String[] { activity.selectedEntry.orderId });
	}
}
