/*
 * On click, passes the bound entry's venderMobile through PhoneNumberParser.cleanPhoneNumber. The
 * result is then handed to AppUtils.dial with the adapter's activity.
 */
package com.ht.ShakeMovie.adapter;

import android.view.View;

import com.ht.ShakeMovie.model.AccountEntry;
import will.util.AppUtils;
import will.util.PhoneNumberParser;

final class ShareClickListener implements View.OnClickListener {
	final TicketSelectAdapter adapter;
	private final AccountEntry item;

	ShareClickListener(final TicketSelectAdapter adapter, final AccountEntry item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(final View view) {
		AppUtils.dial(adapter.activity, PhoneNumberParser.cleanPhoneNumber(item.venderMobile, true));
	}
}
