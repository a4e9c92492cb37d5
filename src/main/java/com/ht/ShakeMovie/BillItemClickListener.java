/*
 * Handles taps on the bill list. A tap on the footer row just past the last item loads the next
 * page when the footer is idle. A tap on a bill either shows its details in a message or, for a
 * payable, unexpired e-ticket or group-buy bill, builds a Ticket from the entry and reopens the
 * payment page.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.AccountEntry;
import com.ht.ShakeMovie.model.Ticket;

import will.util.AppUtils;
import will.util.DateUtils;

final class BillItemClickListener implements AdapterView.OnItemClickListener {

	final UserInfoBillActivity activity;

	BillItemClickListener(UserInfoBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.billAdapter.refresh(true);
		// A position equal to the item count is the footer row, the emptyFlipper; child 1 is its
		// idle state, which BillPageLoadTask sets when a page finishes.
		if (position == activity.billAdapter.getItems().size()
				&& activity.emptyFlipper.getDisplayedChild() == 1) {
			if (!activity.loading) {
				// loadBills's result becomes the loading flag, and only a started load switches
				// the footer to child 0 until the task ends.
				activity.loading = activity.loadBills();
				if (activity.loading) {
					activity.emptyFlipper.setDisplayedChild(0);
				}
			}
		} else if (position < activity.billAdapter.getItems().size()) {
			AccountEntry entry = (AccountEntry) activity.billAdapter.getItems()
					.get(position);
			// Unpaid (A) or closed (C) e-ticket and group-buy bills can be paid again, as on the
			// account screen's list.
			boolean payable = "A".equals(entry.status) || "C".equals(entry.status);
			// Either show the entry's details or reopen the payment page
			if ((!"C".equals(entry.type) && !"G".equals(entry.type))
					|| !payable || entry.expired) {
				// Reached when the type is neither C nor G, the status is neither A nor C, or the
				// entry is expired. Example: type G, status A, not expired goes to payment
				// instead.
				if ("G".equals(entry.type)) {
					if (entry.verifyInfo != null) {
						AppUtils.showMessage(activity, String.format(
								"您的团购兑换信息为：%s", entry.verifyInfo));
					}
				} else {
					if (entry.ruleText != null) {
						AppUtils.showMessage(activity, entry.ruleText);
					} else if (entry.remark != null || entry.notice != null) {
						StringBuilder message = new StringBuilder();
						if (entry.remark != null) {
							message.append(String.format("", entry.remark));
							// The newline separates remark and notice only when both are present.
							if (entry.notice != null) {
								message.append("\n");
							}
						}
						if (entry.notice != null) {
							message.append(String.format("", entry.notice));
						}
						AppUtils.showMessage(activity, message.toString());
					}
				}
			} else {
				Ticket ticket = new Ticket();
				ticket.cinemaId = entry.cid;
				ticket.cinemaAddress = entry.cinemaAddress;
				ticket.orderId = entry.orderId;
				ticket.cinemaName = entry.cinema;
				ticket.showTime = entry.showtime;
				ticket.endTime = entry.endTime;
				ticket.hallName = entry.hallName;
				ticket.seatInfo = entry.seatInfo;
				ticket.movieName = entry.movie;
				ticket.price = entry.price;
				ticket.ticketType = entry.ticketType;

				// validDate arrives as yyyyMMdd and the ticket takes yyyy-MM-dd.
				ticket.showDate = DateUtils.convertDate(entry.validDate, "yyyyMMdd",
						"yyyy-MM-dd");
				ticket.isRepay = true;
				Navigator.openPayNE(activity, ticket, entry.count, entry.mobile);
			}
		}
	}
}
