/*
 * Binds cinema rows for an indexed list with section headers, in which a row can open to show a
 * grid of schedule entries. getView reuses a cached holder and resets every badge and panel. It
 * then fills them from the Cinema item, the shared tables in MovieApi and this adapter's per-row
 * expanded flags. Items must be set through setKeyedItems or setItems so the expanded array
 * matches the list. The callback field is handed to the two click listeners attached to expanded
 * rows.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.DistanceCalculator;
import com.ht.ShakeMovie.city.PriceLabel;
import com.ht.ShakeMovie.model.Cinema;
import com.ht.ShakeMovie.model.Setting;
import will.widget.MultiGridView;
import will.widget.MyViewFlipper;
import will.widget.pinnedHeader.IndexableHeaderAdapter;

public final class ExpandableTicketAdapter extends IndexableHeaderAdapter {
	/**
	 * One flag per item, rebuilt all false whenever the items are replaced; getView shows the
	 * schedule panel only for rows whose flag is true.
	 */
	private boolean[] expanded;
	/**
	 * Chooses the schedule group: 0 uses normalGroup and 1 uses specialGroup. Any other value
	 * finds no entries, so an expanded row shows flipper child 0. The value is also passed to the
	 * grid adapter's setFilterExpired.
	 */
	private int mode;
	/**
	 * Combined with each cinema id in priceTable.getComposite to look up the row's price tag; it
	 * stays null until setKeyedItems runs.
	 */
	private String key;
	/**
	 * Read by ExpandButtonListener and ExpandItemClickListener, which are attached only to rows
	 * whose panel and arrow are both visible.
	 */
	ExpandCallback listener;
	
	public ExpandableTicketAdapter(Activity activity) {
		super(activity);
	}
	
	@Override
	public final int adjustPosition(int position) {
		return position;
	}

	/**
	 * Resizes the flag array to the new list and records the price key before passing the items to
	 * the base class, which collapses every row.
	 */
	public final void setKeyedItems(ArrayList items, String key) {
		this.expanded = new boolean[items.size()];
		this.key = key;
		super.setItems(items);
		
	}
	
	@Override
	public final void setItems(Object[] items) {
		// The cast requires a Cinema[] array, and any other array type throws ClassCastException.
		// Like setKeyedItems it collapses all rows, but it leaves key as it was.
		Cinema[] cinemas = (Cinema[]) items;
		this.expanded = new boolean[cinemas.length];
		super.setItems(cinemas);
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ExpandableTicketViewHolder holder;
		{
			// A recycled row carries its holder in the view tag, so the view lookups and the grid
			// adapter are created only when a new view is inflated.
			if (convertView == null) {
				holder = new ExpandableTicketViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.movie_listitem_8, null);
				holder.sectionHeader = (RelativeLayout) convertView
						.findViewById(R.id.cinema_header);
				holder.actionLayout = (LinearLayout) convertView
						.findViewById(R.id.action_layout);
				holder.sectionText = (TextView) holder.sectionHeader
						.findViewById(R.id.cinema_header_text);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.distance);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.transport);
				holder.expandText = (TextView) convertView
						.findViewById(R.id.expand_text);
				holder.expandLayout = (RelativeLayout) convertView
						.findViewById(R.id.expand_layout);
				holder.expandArrow = (ImageView) holder.expandLayout
						.findViewById(R.id.expand_arrow);
				holder.flipper = (MyViewFlipper) holder.expandLayout
						.findViewById(R.id.flipper);
				holder.gridView = (MultiGridView) holder.expandLayout
						.findViewById(R.id.gridview);
				holder.gridAdapter = new ScheduleAdapter(activity, 6, false);
				holder.gridView.setAdapter(holder.gridAdapter);
				holder.icon1 = (ImageView) convertView
						.findViewById(R.id.group_icon_1);
				holder.icon2 = (ImageView) convertView
						.findViewById(R.id.group_icon_2);
				holder.icon3 = (ImageView) convertView
						.findViewById(R.id.group_icon_3);
				holder.icon4 = (ImageView) convertView
						.findViewById(R.id.group_icon_4);
				holder.tagText = (TextView) convertView
						.findViewById(R.id.group_tag);
				convertView.setTag(holder);
			} else {
				holder = (ExpandableTicketViewHolder) convertView.getTag();
			}
			final Cinema data = (Cinema) getItems()
					.get(position);
			// All four badges are hidden first because a recycled view may still show the previous
			// cinema's badges. A null table or a cinema with no Setting keeps them hidden.
			holder.icon1.setVisibility(View.GONE);
			holder.icon2.setVisibility(View.GONE);
			holder.icon3.setVisibility(View.GONE);
			holder.icon4.setVisibility(View.GONE);
			if (MovieApi.officialTickets != null) {
				Setting setting = (Setting) MovieApi.officialTickets.get(data.id);
				if (setting != null) {
					holder.icon1.setVisibility(setting.eticket ? View.VISIBLE
							: View.GONE);
					holder.icon2.setVisibility(setting.group ? View.VISIBLE
							: View.GONE);
					holder.icon3.setVisibility(setting.seat ? View.VISIBLE
							: View.GONE);
					holder.icon4.setVisibility(setting.taobao ? View.VISIBLE
							: View.GONE);
				}
			}
			// Hidden first for the same reuse reason; when priceTable exists, PriceLabel.setPrice
			// then receives the looked-up price together with the tag view.
			holder.tagText.setVisibility(View.GONE);
			if (MovieApi.priceTable != null) {
				String specialPrice = MovieApi.priceTable.getComposite(
						key, data.id);
				PriceLabel.setPrice(activity, holder.tagText,
						specialPrice);
			}
			holder.nameText.setText(data.name);
			holder.addressText.setText(data.addr);
			// A header shows only on the first row of its section. For example, if section 2
			// starts at position 5, row 5 shows the section title and rows 6 onward hide it.
			final int section = getSectionForPosition(position);
			if (getPositionForSection(section) == position) {
				holder.sectionText.setText((String) sectionIndexer
						.getSections()[section]);
				holder.sectionHeader.setVisibility(View.VISIBLE);
			} else {
				holder.sectionHeader.setVisibility(View.GONE);
			}
			// A null array or a false flag collapses the row. The arrow and hint are hidden first
			// and made visible again below only when the data calls for them.
			if (expanded != null && expanded[position]) {
				holder.expandLayout.setVisibility(View.VISIBLE);
				holder.expandArrow.setVisibility(View.GONE);
				holder.expandText.setVisibility(View.GONE);
				// With one show or none, flipper child 2 is displayed and no group entries are
				// read.
				if (data.showCount <= 1) {
					holder.flipper.setDisplayedChild(2);
				} else {
					ArrayList items = null;
					if (mode == 0) {
						if (data.normalGroup != null) {
							items = data.normalGroup.entries;
							if (data.normalGroup.hasEnabledEntry()) {
								holder.expandArrow.setVisibility(View.VISIBLE);
							}
						}
					} else if (mode == 1) {
						if (data.specialGroup != null) {
							items = data.specialGroup.entries;
							if (data.specialGroup.hasEnabledEntry()) {
								holder.expandArrow.setVisibility(View.VISIBLE);
							}
						}
					}
					// Child 1 shows the grid filled with the chosen entries; a missing group or an
					// empty list falls back to child 0.
					if (items != null && items.size() > 0) {
						holder.flipper.setDisplayedChild(1);
						holder.gridAdapter.setFilterExpired(mode);
						holder.gridAdapter.setItems(items);
					} else {
						holder.flipper.setDisplayedChild(0);
					}
					// The hint appears only when the grid is shown and the group has no enabled
					// entry. For example, mode 0 with three shows and four normal entries, none of
					// them enabled, displays the grid and the hint with no arrow.
					if (holder.expandArrow.getVisibility() != View.VISIBLE
							&& holder.flipper.getDisplayedChild() == 1) {
						holder.expandText.setVisibility(View.VISIBLE);
					}
				}
			} else {
				holder.expandLayout.setVisibility(View.GONE);
			}
			// Click handlers are attached only when the arrow is visible and cleared otherwise, so
			// a recycled view never keeps handlers that point at another row's position.
			if (holder.expandLayout.getVisibility() == View.VISIBLE
					&& holder.expandArrow.getVisibility() == View.VISIBLE) {
				holder.expandLayout
						.setOnClickListener(new ExpandButtonListener(this,
								position));
				holder.gridView
						.setOnItemClickListener(new ExpandItemClickListener(
								this, position));
			} else {
				holder.expandLayout.setOnClickListener(null);
				holder.gridView.setOnItemClickListener(null);
			}
			// Distance text is formatted only when both coordinates exist. Otherwise a placeholder
			// is shown and the action area's click handler is removed.
			if (data.latitude != null && data.longitude != null) {
				holder.distanceText.setText(DistanceCalculator
						.formatDistance(data.distance));
			} else {
				holder.actionLayout.setOnClickListener(null);
				holder.distanceText.setText("-公里");
			}
		}
		return convertView;
	}
}
