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
	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		activity.adapter.refresh(true);
		if (position == activity.adapter.getItems().size()
				&& activity.flipper.getDisplayedChild() == 1) {
			if (!activity.loading) {
				activity.loading = activity.loadMoreBills();
				if (activity.loading) {
					activity.flipper.setDisplayedChild(0);
				}
			}
		} else if (position < activity.adapter.getItems().size()) {
			AccountEntry entry = (AccountEntry) activity.adapter.getItems()
					.get(position);
			boolean isTicket = (!"".equals(entry.couponCode) && !""
					.equals(entry.couponCode)) ? false : true;
			// Either show the entry's details or reopen the payment page
			if ((!"".equals(entry.groupNo) && !"".equals(entry.groupNo))
					|| !isTicket || entry.refundable) {
				if ("".equals(entry.groupNo)) {
					if (entry.exchangeInfo != null) {
						AppUtils.showAlert(activity, String.format(
								"您的团购兑换信息为：%s", entry.exchangeInfo));
					}
				} else {
					if (entry.ruleText != null) {
						AppUtils.showAlert(activity, entry.ruleText);
					} else if (entry.remark != null || entry.notice != null) {
						StringBuilder message = new StringBuilder();
						if (entry.remark != null) {
							message.append(String.format("", entry.remark));
							if (entry.notice != null) {
								message.append("\n");
							}
						}
						if (entry.notice != null) {
							message.append(String.format("", entry.notice));
						}
						AppUtils.showAlert(activity, message.toString());
					}
				}
			} else {
				Ticket ticket = new Ticket();
				ticket.cinemaId = entry.cinemaId;
				ticket.cinemaAddress = entry.cinemaAddress;
				ticket.orderId = entry.id;
				ticket.cinemaName = entry.cinemaName;
				ticket.startTime = entry.startTime;
				ticket.endTime = entry.endTime;
				ticket.roomName = entry.roomName;
				ticket.seatInfo = entry.seatInfo;
				ticket.movieTitle = entry.movieTitle;
				ticket.priceText = entry.priceText;
				ticket.ticketType = entry.ticketType;

				ticket.showDate = DateUtils.format(entry.date, "",
						"yyyy-MM-dd");
				ticket.fromBill = true;
				Navigator.openPayNE(activity, ticket, entry.quantity, entry.orderNo);
			}
		}
	}
}
