/*
 * Handles taps on the order list. A tap on the row after the last item starts the next page, but
 * only while the footer shows child 1 and nothing is loading. A tap on an order shows its
 * verification info if it has any.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.OrderItem;

import will.util.AppUtils;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {

	final UserInfo0MainActivity activity;

	OrderItemClickListener(UserInfo0MainActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// 最后一行 准备重载
		if (position == activity.ticketAdapter.getItems().size()
				&& activity.emptyFooter.getDisplayedChild() == 1
				&& !activity.loading) {
			activity.loading = activity.loadNextPage();
			// Footer child 0 is shown only when loadNextPage reports that a load started.
			if (activity.loading) {
				activity.emptyFooter.setDisplayedChild(0);
			}
		}
		// 显示消息
		if (position < activity.ticketAdapter.getItems().size()) {
			// Any exception while reading or showing the item is swallowed, so a bad row does
			// nothing.
			try {
				OrderItem item = (OrderItem) activity.ticketAdapter.getItems().get(position);
				if (item.verifyInfo != null) {
					AppUtils.showMessage(activity, item.verifyInfo);
				}
			} catch (Exception e) {
			}
		}
	}
}
