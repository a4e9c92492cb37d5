/*
 * Stores the account picked in the list as the activity's selected account and starts an
 * AccountActionTask with its order id, so a successful deletion removes that same account.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.adapter.OnItemSelectListener;
import com.ht.ShakeMovie.model.AccountEntry;

final class AccountSelectCallback implements OnItemSelectListener {

	final UserInfoAccountActivity activity;

	AccountSelectCallback(UserInfoAccountActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final void onItemSelect(AccountEntry account) {
		activity.selectedAccount = account;
		new AccountActionTask(activity, (byte) 0).execute(new String[]{activity.selectedAccount.orderId});
	}
}
