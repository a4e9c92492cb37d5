/*
 * Shows account entries as selectable rows with a date, subject, ticket count, total price and an
 * expiry note. select toggles one row and clears all the others, and clearSelection resets every
 * row. A selected row swaps its dial button for a buy button. The row stored in selectedPosition
 * plays a grow or shrink animation, and onButtonAnimationEnd clears that position so it does not
 * play again. Both animations are shared objects, so their listeners are reset on every bind.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.model.AccountEntry;
import will.util.AppUtils;
import will.util.DateUtils;
import will.util.StringUtils;
import will.widget.IndexableListAdapter;

public final class TicketSelectAdapter extends IndexableListAdapter {
	OnItemSelectListener listener;
	/**
	 * Both animations scale only horizontally around the centre, from zero to full width or back,
	 * over 200 ms, and keep their final state.
	 */
	private ScaleAnimation growAnimation;
	private ScaleAnimation shrinkAnimation;
	/**
	 * Row whose buy button animates on the next bind; -1 means no row.
	 */
	int selectedPosition = -1;

	public TicketSelectAdapter(Activity activity,
			OnItemSelectListener listener) {
		super(activity);
		this.listener = listener;
		shrinkAnimation = new ScaleAnimation(1f, 0.0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		shrinkAnimation.setDuration(200);
		shrinkAnimation.setFillAfter(true);
		growAnimation = new ScaleAnimation(0.0f, 1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		growAnimation.setDuration(200);
		growAnimation.setFillAfter(true);
	}

	public final void clearSelection() {
		// A null or empty list is skipped, but selectedPosition is reset in either case.
		if (getItems() != null && getItems().size() > 0) {
			for (AccountEntry item : (ArrayList<AccountEntry>) getItems()) {
				item.selected = false;
			}
		}
		selectedPosition = -1;
	}

	public final void select(int position) {
		// An out-of-range position, including -1, clears every selection and redraws. Tapping row
		// 2 twice first sets its flag and then clears it, with selectedPosition 2 both times, so
		// the first redraw grows the button and the second shrinks it.
		if (getItems() != null && getItems().size() > 0 && position >= 0
				&& position < getItems().size()) {
			AccountEntry entry = (AccountEntry) getItems()
					.get(position);
			entry.selected = !entry.selected;
			selectedPosition = position;
			for (AccountEntry e : (ArrayList<AccountEntry>) getItems()) {
				if (e != entry) {
					e.selected = false;
				}
			}
			refresh(false);
		} else {
			refresh(true);
		}
	}

	/**
	 * true clears all flags before the redraw; false redraws with the flags as they are.
	 */
	public final void refresh(boolean clearSelection) {
		if (clearSelection) {
			clearSelection();
		}
		super.notifyDataSetChanged();
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		DetailViewHolder holder;
		{
			if (convertView == null) {
				holder = new DetailViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.ticket_listitem_1, null);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.ticket_date);
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.subtitle);
				holder.countView = (TextView) convertView
						.findViewById(R.id.time);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.price);
				holder.expiryView = (TextView) convertView
						.findViewById(R.id.ticket_expire);
				holder.dialButton = (ImageButton) convertView
						.findViewById(R.id.favorite_button);
				holder.buyButton = (Button) convertView
						.findViewById(R.id.buy_button);
				convertView.setTag(holder);
			} else {
				holder = (DetailViewHolder) convertView.getTag();
			}
			// refresh elements
			AccountEntry entry = ((ArrayList<AccountEntry>) getItems())
					.get(position);
			// Status values A and C count as unpaid; any other value, including null, counts as
			// paid.
			boolean payed = !"A".equals(entry.status) && !"C".equals(entry.status);
			holder.dateView.setText(DateUtils.formatDate(entry.createTime,
					"yy-MM-dd HH:mm:ss"));
			holder.subtitleView.setText(payed ? entry.subject : String.format(
					"【未支付】%s", entry.subject));
			AppUtils.setStyledText(holder.countView, new String[] {
					String.valueOf(entry.count), "张" }, new int[] {
					activity.getResources().getColor(R.color.theme_orange_normal),
					activity.getResources().getColor(R.color.gray_600) }, new int[] {
					(int) activity.getResources().getDimension(
							R.dimen.textsize_medium),
					(int) activity.getResources().getDimension(
							R.dimen.textsize_small) });
			// The price string must parse as a float, and the total is rounded to one decimal. For
			// example, '12.33' with count 2 gives 24.66, which becomes 246.6, rounds to 247 and
			// shows as 24.7.
			Float price = Float.parseFloat(entry.price) * entry.count;
			price = Math.round(price * 10.0f) / 10f;
			AppUtils.setStyledText(
					holder.priceView,
					new String[] { StringUtils.formatFloat(price), "元" },
					new int[] {
							activity.getResources().getColor(
									R.color.theme_green_normal),
							activity.getResources().getColor(R.color.gray_600) },
					new int[] {
							(int) activity.getResources().getDimension(
									R.dimen.textsize_medium),
							(int) activity.getResources().getDimension(
									R.dimen.textsize_small) });
			if (payed) {
				// Types C and G count down to validDate. A positive day difference shows that
				// number followed by 天 in a fixed colour, and zero or less shows 已过期.
				if ("C".equals(entry.type) || "G".equals(entry.type)) {
					holder.expiryView.setVisibility(View.VISIBLE);
					int daysLeft = (int) DateUtils.dayDifference(entry.validDate,
							"yyyyMMdd");
					if (daysLeft > 0) {
						AppUtils.setStyledText(holder.expiryView, new String[] {
								String.valueOf(daysLeft), "天" }, new int[] {
								-13717722,
								activity.getResources().getColor(
										R.color.gray_600) }, new int[] {
								(int) activity.getResources().getDimension(
										R.dimen.textsize_medium),
								(int) activity.getResources().getDimension(
										R.dimen.textsize_small) });
					} else {
						AppUtils.setStyledText(holder.expiryView, new String[] { "已过期" },
								new int[] { activity.getResources().getColor(
										R.color.gray_600) },
								new int[] { (int) activity.getResources()
										.getDimension(R.dimen.textsize_small) });
					}
				} else if ("S".equals(entry.type) && entry.showtime != null) {
					try {
						// showtime is split on spaces into a yyyyMMdd date and an HH:mm time. A
						// past date means expired. On the same day, the date and time are joined
						// without the colon into a yyyyMMddHHmm number and compared with the
						// current time in that format.
						String[] parts = entry.showtime.split(" ");
						boolean expired = false;
						int days = (int) DateUtils.dayDifference(parts[0],
								"yyyyMMdd");
						if (days < 0) {
							expired = true;
						} else if (days == 0) {
							long plan = Long.parseLong(String.format("%s%s",
									parts[0], parts[1].replace(":", "")));
							long current = Long.parseLong(DateUtils
									.formatNow("yyyyMMddHHmm"));
							if (current >= plan) {
								expired = true;
							}
						}
						if (expired) {
							holder.expiryView.setVisibility(View.VISIBLE);
							AppUtils.setStyledText(holder.expiryView,
									new String[] { "已过期" },
									new int[] { activity.getResources().getColor(
											R.color.gray_600) },
									new int[] { (int) activity.getResources()
											.getDimension(
													R.dimen.textsize_small) });
						} else {
							holder.expiryView.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
						// Any parse failure, such as a showtime with no time part, hides the note
						// instead of failing the bind.
						holder.expiryView.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.expiryView.setVisibility(View.INVISIBLE);
				}
			} else {
				// Unpaid entries and types other than C, G and S hide the note with INVISIBLE,
				// which keeps its space in the layout.
				holder.expiryView.setVisibility(View.INVISIBLE);
			}
			if (entry.selected) {
				holder.dialButton.setVisibility(View.INVISIBLE);
				holder.buyButton.setVisibility(View.VISIBLE);
			} else {
				holder.dialButton.setVisibility(View.VISIBLE);
				holder.buyButton.setVisibility(View.GONE);
			}
			// Listeners are recreated on each bind so that they refer to the entry now shown in
			// this recycled view.
			holder.dialButton
					.setOnClickListener(new ShareClickListener(this, entry));
			holder.buyButton.setOnClickListener(new SelectClickListener(this,
					entry));
			// The shared animations may still hold listeners bound to another row's button, so
			// both are cleared before this row's animation is decided.
			holder.buyButton.setAnimation(null);
			growAnimation.setAnimationListener(null);
			shrinkAnimation.setAnimationListener(null);
			// Only the row at selectedPosition animates. Its button is made visible first so that
			// the shrink can play even though the flag is now false.
			if (selectedPosition == position) {
				holder.buyButton.setVisibility(View.VISIBLE);
				if (entry.selected) {
					holder.buyButton.startAnimation(growAnimation);
					growAnimation
							.setAnimationListener(new HideAnimationListener(this));
				} else {
					holder.buyButton.startAnimation(shrinkAnimation);
					shrinkAnimation.setAnimationListener(new HideButtonAnimationListener(
							this, holder.buyButton));
				}
			}
		}
		return convertView;
	}

	/**
	 * 按钮动画结束后不再重放
	 */
	final void onButtonAnimationEnd() {
		// -1 matches no row, so later binds start no animation until select records a position
		// again.
		selectedPosition = -1;
	}
}
