/*
 * Handles taps on account rows. An entry of type C or G whose status is A or C and that has not
 * expired is copied into a Ticket marked as a repayment and opened on the payment screen. Any
 * other G entry with verification info shows that info in a message.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.AccountEntry;
import com.ht.ShakeMovie.model.Ticket;

import will.util.AppUtils;
import will.util.DateUtils;

final class AccountRowClickListener implements AdapterView.OnItemClickListener {

	final UserInfoAccountActivity activity;

	AccountRowClickListener(UserInfoAccountActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		activity.accountAdapter.refresh(true);
		// Taps on an empty list or past the last item, such as on a footer row, are ignored.
		if (activity.accountAdapter.getItems().size() == 0 || position >= activity.accountAdapter.getItems().size()) {
			return;
		}
		AccountEntry account = (AccountEntry) activity.accountAdapter.getItems().get(position);
		// canComplete holds for status A or C; together with type C or G and a non-expired entry,
		// it selects the repay path.
		boolean canComplete = "A".equals(account
			.status) || "C".equals(account.status);
		if (((("C".equals(account.type) || "G"
				.equals(account.type)) && canComplete && !account.expired)))
		{
			Ticket ticket = new Ticket();
			ticket.movieName = account.movie;
			ticket.showTime = account.showtime;
			ticket.orderId = account.orderId;
			ticket.cinemaName = account.cinema;
			ticket.lockId = account.lockId;
			ticket.ticketType = account.ticketType;
			ticket.count = account.count;
			ticket.orderStatus = account.status;
			ticket.hallName = account.hallName;
			ticket.seatInfo = account.seatInfo;
			ticket.price = account.price;
			// yyyyMMdd
			ticket.showDate = DateUtils.convertDate(account.validDate, "yyyyMMdd",
					"yyyy-MM-dd");
			ticket.isRepay = true;
			Navigator.openPayNE(activity, ticket, account.count,
					account.mobile);
		} else if ("G".equals(account.type) && account.verifyInfo != null) {
			AppUtils.showMessage(activity, String.format("%s%s", "您的团购兑换信息为：",
				account.verifyInfo));
		}
	}
}
