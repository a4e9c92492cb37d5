/*
 * Binds Ticket items into movie_item rows under section headers. The mode is fixed at
 * construction. Without cacheViews, rows are recycled through convertView with a MovieItemHolder
 * tag. With cacheViews, each row is inflated and bound once and stored under a key made of
 * sectionIndex and position, and setItems empties that store. bindItem picks the flipper page from
 * the vender, then sets the header, poster, badge and background, and fills either the price page
 * or the seller page.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.Ticket;
import will.util.StringUtils;
import will.widget.MyViewFlipper;
import will.widget.RemoteImageView;
import will.widget.pinnedHeader.IndexableHeaderAdapter;

public final class MovieListAdapter extends IndexableHeaderAdapter {
	/**
	 * Indexed by the rate's first digit minus one, so only classes 1 to 4 have an icon.
	 */
	private int[] starIcons = { R.drawable.one_star, R.drawable.two_star, R.drawable.three_star, R.drawable.four_star };

	/**
	 * Keys are strings built in getView, and values are fully bound rows. Used only when
	 * cacheViews is true.
	 */
	private HashMap viewCache;
	private int sectionIndex;
	private boolean cacheViews;

	public MovieListAdapter(Activity activity, boolean cacheViews) {
		super(activity);

		viewCache = new HashMap();
		sectionIndex = 0;
		this.cacheViews = cacheViews;
	}

	/**
	 * Recycling path: a fresh row gets a new holder in its tag, and a reused row takes the holder
	 * from its tag and is rebound.
	 */
	private View getItemView(int position, View convertView) {
		MovieItemHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.movie_item, null);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MovieItemHolder) convertView.getTag();
		}

		bindItem(position, holder);

		return convertView;
	}

	/**
	 * The price, seller and star views are looked up inside detailFlipper, so detailFlipper must
	 * be found first.
	 */
	private static MovieItemHolder createHolder(View convertView) {
		MovieItemHolder holder = new MovieItemHolder();

		holder.rootView = convertView;
		holder.posterView = (RemoteImageView) convertView.findViewById(R.id.poster);
		holder.badgeView = (ImageView) convertView.findViewById(R.id.show_time);
		holder.titleView = (TextView) convertView.findViewById(R.id.address);
		holder.coverView = (RemoteImageView) convertView.findViewById(R.id.cover);
		holder.detailFlipper = (MyViewFlipper) convertView.findViewById(R.id.details);
		holder.priceText = (TextView) holder.detailFlipper.findViewById(R.id.price_text);
		holder.originalPriceText = (TextView) holder.detailFlipper.findViewById(R.id.orig_price);
		holder.typeIcon = (ImageView) holder.detailFlipper.findViewById(R.id.type_flag);

		holder.flipTitle = (TextView) holder.detailFlipper.findViewById(R.id.theater);
		holder.flipPrice = (TextView) holder.detailFlipper.findViewById(R.id.price2);
		holder.salesText = (TextView) holder.detailFlipper.findViewById(R.id.sales_amount);
		holder.starsLayout = (LinearLayout) holder.detailFlipper.findViewById(R.id.stars);
		holder.serviceImage = (RemoteImageView) holder.detailFlipper.findViewById(R.id.customer_service);

		holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.row_layout);
		holder.sectionTitle = (TextView) convertView.findViewById(R.id.section_title);
		return holder;
	}

	private void bindItem(int position, MovieItemHolder holder) {
		Ticket item = (Ticket) getItems().get(position);
		// Vender 12 shows the flipper's second child (shop, sales, stars). Any other number
		// shows the first child (price, format). A null or non-numeric vender throws
		// NumberFormatException.
		holder.detailFlipper.setDisplayedChild(Integer.parseInt(item.vender) == 12 ? 1 : 0);
		holder.titleView.setText(item.title);

		// The header shows only on a section's first position. With a section starting at position
		// 5, row 5 shows the title and row 6 hides it.
		int section = getSectionForPosition(position);
		if (getPositionForSection(section) == position) {
			holder.sectionTitle.setText((String) sectionIndexer.getSections()[section]);
			holder.rowLayout.setVisibility(View.VISIBLE);
		} else {
			holder.rowLayout.setVisibility(View.GONE);
		}

		// Only the exact string "true" counts as available. Null or any other text takes the cover
		// branch.
		if ("true".equals(item.available)) {
			// Without view caching, the poster stays hidden even for available items, and only the
			// badge and data change.
			holder.posterView.setVisibility(cacheViews ? View.VISIBLE : View.GONE);
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.coverView.setVisibility(View.GONE);
			if (item.icon != null) {
				holder.posterView.loadWithCache(MovieApi.buildAssetUrl(item.icon), true);
			}

			// Sale status 1 and 3 take priority over the seat limit. Backgrounds change only in
			// cached mode, so recycled rows keep their inflated background.
			if (item.saleStatus == 1) {
				if (cacheViews) {
					holder.rootView.setBackgroundResource(R.drawable.shop_item_blue_bg);
				}
				holder.badgeView.setImageResource(R.drawable.advance_sale);
			} else if (item.saleStatus == 3) {
				if (cacheViews) {
					holder.rootView.setBackgroundResource(R.drawable.shop_item_yellow_bg);
				}
				holder.badgeView.setImageResource(R.drawable.minimum);
			} else if (item.isSeatLimited()) {
				if (cacheViews) {
					holder.rootView.setBackgroundResource(R.drawable.shop_item_red_bg);
				}
				holder.badgeView.setImageResource(R.drawable.limit);
			} else {
				if (cacheViews) {
					holder.rootView.setBackgroundResource(R.drawable.shop_item_white_bg);
				}
				holder.badgeView.setVisibility(View.GONE);
			}
		} else {
			// Unavailable rows get the white background in both modes.
			holder.rootView.setBackgroundResource(R.drawable.shop_item_white_bg);
			holder.posterView.setVisibility(View.GONE);
			holder.badgeView.setVisibility(View.GONE);
			holder.coverView.setVisibility(View.VISIBLE);
			// A defaultImageId of zero or below keeps whatever default the cover view already has.
			if (item.defaultImageId > 0) {
				holder.coverView.setDefaultImageResId(item.defaultImageId);
			}

			if (item.icon != null) {
				holder.coverView.loadWithCache(MovieApi.buildAssetUrl(item.icon), true);
			}
		}

		// The page was chosen from the vender at the top, so this branch follows that choice.
		if (holder.detailFlipper.getDisplayedChild() == 0) {
			holder.priceText.setVisibility(View.VISIBLE);
			try {
				// Both bounds negative means there is no range, and the price string is shown.
				// Otherwise the low and high bounds are joined by a hyphen.
				if (item.lowPrice < 0 && item.highPrice < 0) {
					holder.priceText.setText(Html
							.fromHtml(String.format("¥<b><i>%s</i></b>元",
									StringUtils.trimTrailingZeros(item.price))));
				} else {
					String price = String.format("%s-%s", StringUtils.formatFloat(item.lowPrice),
							StringUtils.formatFloat(item.highPrice));
					holder.priceText.setText(Html.fromHtml(String.format("¥<b><i>%s</i></b>元", price)));
				}
			} catch (Exception e) {
				// Any exception while formatting hides the price rather than showing partial text.
				holder.priceText.setVisibility(View.GONE);
			}

			// Hidden unless shown below, so a recycled row drops the previous item's original price.
			holder.originalPriceText.setVisibility(View.GONE);
			if (item.original != null && !"".equals(item.original)) {
				try {
					float origPrice = Float.parseFloat(item.original);
					// Compares against the fixed price, or against the low bound of a range. With
					// an original of "50" and a range of 30 to 45, 50 > 30 so it is shown. An
					// original of "30" against a price of "30" stays hidden.
					float price = item.lowPrice < 0 && item.highPrice < 0 ? Float.parseFloat(item.price) : item.lowPrice;
					if (origPrice > price) {
						Paint paint = holder.originalPriceText.getPaint();
						// setFlags replaces all paint flags with strike-through, so anti-aliasing
						// has to be turned back on afterwards.
						paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						paint.setAntiAlias(true);
						holder.originalPriceText.setText(String
								.format("(原价%s元)", StringUtils.trimTrailingZeros(item.original)));
						holder.originalPriceText.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					holder.originalPriceText.setVisibility(View.GONE);
				}
			}

			// "ALL", "2D" and unknown formats hide the format icon. 3D and imax set their own image.
			if ("ALL".equals(item.type)) {
				holder.typeIcon.setVisibility(View.GONE);
			} else {
				holder.typeIcon.setVisibility(View.VISIBLE);
				if ("2D".equals(item.type)) {
					holder.typeIcon.setVisibility(View.GONE);
				} else if ("3D".equals(item.type)) {
					holder.typeIcon.setImageResource(R.drawable.ic_3d);
				} else if ("imax".equalsIgnoreCase(item.type)) {
					holder.typeIcon.setImageResource(R.drawable.ic_imax);
				} else {
					holder.typeIcon.setVisibility(View.GONE);
				}
			}
		} else if (holder.detailFlipper.getDisplayedChild() == 1) {
			holder.flipTitle.setText(item.sellerName);
			holder.salesText.setText(String.format("本月销量 %d", item.sales));

			holder.flipPrice.setVisibility(View.VISIBLE);
			try {
				if (item.lowPrice < 0 && item.highPrice < 0) {
					holder.flipPrice.setText(Html
							.fromHtml(String.format("¥<b><i>%s</i></b>元",
									StringUtils.trimTrailingZeros(item.price))));
				} else {
					String price = String.format("%s-%s", StringUtils.formatFloat(item.lowPrice),
							StringUtils.formatFloat(item.highPrice));
					holder.flipPrice.setText(Html.fromHtml(String.format("¥<b><i>%s</i></b>元", price)));
				}
			} catch (Exception e) {
				holder.flipPrice.setVisibility(View.GONE);
			}

			// first digit selects the star icon, second digit the number of stars shown
			if (item.rate == null || item.rate.length() != 2) {
				holder.starsLayout.setVisibility(View.GONE);
			} else {
				// Rate "35" gives class 3, which is the three_star icon, and count 5, which makes
				// the first five star views visible.
				int cls = Integer.parseInt(item.rate.substring(0, 1));
				int count = Integer.parseInt(item.rate.substring(1));

				if (cls > 0) {
					holder.starsLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < holder.starsLayout.getChildCount(); ++i) {
						ImageView img = (ImageView) holder.starsLayout.getChildAt(i);
						if (i < count) {
							img.setVisibility(View.VISIBLE);
							// A class above 4 keeps the star views visible but leaves their
							// previous images in place.
							if (cls <= starIcons.length) {
								img.setImageResource(starIcons[cls - 1]);
							}
						} else {
							img.setVisibility(View.GONE);
						}
					}
				} else {
					holder.starsLayout.setVisibility(View.GONE);
				}
			}

			// Builds a seller status image address from the URL-encoded seller name. It is loaded
			// with false as the second argument, unlike the poster loads, which pass true.
			String url = String
					.format("http://amos.alicdn.com/online.aw?v=2&uid=%s&site=cntaobao&s=2&charset=utf-8",
							URLEncoder.encode(item.sellerName));
			holder.serviceImage.loadWithCache(url, false);
		}
	}

	public final void setItems(ArrayList items, int sectionIndex) {
		// Cached rows are keyed by position, so they must be dropped before new items arrive.
		// Otherwise old rows would show at the same positions.
		if (viewCache != null)
			viewCache.clear();

		this.sectionIndex = sectionIndex;
		super.setItems(items);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (!cacheViews) {
			view = getItemView(position, convertView);
		} else {
			// The key is the two numbers written one after the other, so section 0 and position 7
			// give "07".
			String hash = String.format("%d%d", sectionIndex, position);

			view = (View) viewCache.get(hash);

			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.movie_item, null);
				// Cached rows are built once and never rebound. A changed item shows only after
				// setItems clears the cache.
				bindItem(position, createHolder(view));
				viewCache.put(hash, view);
			}
		}

		return view;
	}
}
