/*
 * Binds cinema rows for an indexed list with pinned section headers and no expandable panel. Each
 * getView call reuses or creates a cached holder. It then fills the name, address, section header,
 * price tag, four service badges and distance from the Cinema at that position and from the shared
 * MovieApi tables. Every optional element is reset before it is filled, because rows are recycled
 * between cinemas.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.DistanceCalculator;
import com.ht.ShakeMovie.city.PriceLabel;
import com.ht.ShakeMovie.model.Cinema;
import com.ht.ShakeMovie.model.Setting;
import com.ht.ShakeMovie.model.TextMap;
import will.widget.pinnedHeader.IndexableHeaderAdapter;

public final class PinnedTicketAdapter extends IndexableHeaderAdapter {

	public PinnedTicketAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PinnedTicketViewHolder holder;
		{
			// The holder is built once per inflated view and stored in its tag, so later calls
			// only rebind data.
			if (convertView == null) {
				holder = new PinnedTicketViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.movie_listitem_7, null);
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
				holder = (PinnedTicketViewHolder) convertView.getTag();
			}
			final Cinema data = (Cinema) getItems()
					.get(position);

			// The tag stays hidden when priceTable is null. Otherwise setPrice receives null when
			// there is no cinemaPrices map or no entry for this cinema.
			holder.tagText.setVisibility(View.GONE);
			if (MovieApi.priceTable != null) {
				TextMap priceTable = MovieApi.priceTable;
				String specialPrice = null;
				if (priceTable.cinemaPrices != null) {
					specialPrice = (String) priceTable.cinemaPrices.get(data.id);
				}
				PriceLabel.setPrice(activity, holder.tagText,
						specialPrice);
			}
			// Badges start hidden. Each one shows only when officialTickets has a Setting for this
			// cinema id with the matching flag set, so a null table or a missing id leaves all
			// four hidden.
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
			holder.nameText.setText(data.name);
			holder.addressText.setText(data.addr);
			// The section title shows only on the row where its section begins, and later rows in
			// the same section hide the header.
			final int section = getSectionForPosition(position);
			if (getPositionForSection(section) == position) {
				holder.sectionText.setText((String) sectionIndexer
						.getSections()[section]);
				holder.sectionHeader.setVisibility(View.VISIBLE);
			} else {
				holder.sectionHeader.setVisibility(View.GONE);
			}
			// Without both coordinates the row shows a placeholder distance and both click
			// handlers are removed; with coordinates no handler is set here.
			if (data.latitude != null && data.longitude != null) {
				holder.distanceText.setText(DistanceCalculator
						.formatDistance(data.distance));
			} else {
				holder.distanceText.setOnClickListener(null);
				holder.actionLayout.setOnClickListener(null);
				holder.distanceText.setText("-公里");
			}
		}
		return convertView;
	}
}
