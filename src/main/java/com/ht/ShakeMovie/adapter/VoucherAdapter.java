/*
 * Renders order vouchers with the order name, the cinema, an optional redeem code and one detail
 * line that depends on the order type. Each bind reads the OrderItem at its position and resets
 * visibility, so a recycled row does not keep another order's code or detail.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.model.OrderItem;
import will.widget.IndexableListAdapter;

public final class VoucherAdapter extends IndexableListAdapter {
	public VoucherAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		VoucherViewHolder holder;
		{
			if (convertView == null) {
				holder = new VoucherViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.order_listitem_2, null);
				// The order name goes into the view with id subtitle, and the cinema into the view
				// with id title.
				holder.nameText = (TextView) convertView
						.findViewById(R.id.subtitle);
				holder.cinemaText = (TextView) convertView
						.findViewById(R.id.title);
				holder.codeText = (TextView) convertView
						.findViewById(R.id.exchange_code);
				holder.detailText = (TextView) convertView
						.findViewById(R.id.extra_info);
				convertView.setTag(holder);
			} else {
				holder = (VoucherViewHolder) convertView.getTag();
			}
			OrderItem order = (OrderItem) getItems()
					.get(position);
			holder.nameText.setText(order.name);
			holder.cinemaText.setText(order.cinema);
			// The code row appears only when redeemCode is non-null, and the code is prefixed with
			// 兑换码.
			if (order.redeemCode != null) {
				holder.codeText.setVisibility(View.VISIBLE);
				holder.codeText.setText(String.format("兑换码：%s",
						order.redeemCode));
			} else {
				holder.codeText.setVisibility(View.GONE);
			}
			// After these two calls the detail line is hidden, and only the branches below can
			// show it.
			holder.detailText.setVisibility(View.VISIBLE);
			holder.detailText.setVisibility(View.GONE);
			// online-seat orders show showTime and e-ticket orders show validUntil. Any other
			// type, or a null value, leaves the line hidden.
			if ("online-seat".equals(order.type)) {
				if (order.showTime != null) {
					holder.detailText.setText(String.format("时间：%s",
							order.showTime));
					holder.detailText.setVisibility(View.VISIBLE);
				}
			} else if ("e-ticket".equals(order.type) && order.validUntil != null) {
				holder.detailText.setText(String.format("有效期：%s",
						order.validUntil));
				holder.detailText.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
