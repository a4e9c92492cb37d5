/*
 * Renders string items whose text carries its own markup: an optional one-letter prefix that shows
 * an icon, "&#&" separators for styled segments, or a "TT" separator that splits off a second
 * line. getView reuses row views through a ColoredTextViewHolder tag and applies the icon, then
 * one of two text branches, on every bind.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import will.util.AppUtils;
import will.widget.IndexableListAdapter;

public final class ColoredTextAdapter extends IndexableListAdapter {

	public ColoredTextAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ColoredTextViewHolder holder = null;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.colored_text_item, null);
			holder = new ColoredTextViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.iconView);
			holder.primaryText = (TextView) convertView.findViewById(R.id.primaryText);
			holder.secondaryText = (TextView) convertView.findViewById(R.id.secondaryText);
			convertView.setTag(holder);
		} else {
			holder = (ColoredTextViewHolder) convertView.getTag();
		}
		
		// A leading "T", "E" or "W" marks the row and shows the icon
		String text = (String) getItems().get(position);
		// Only one character is stripped, so "Wfoo&#&bar" shows the icon and continues as
		// "foo&#&bar".
		if (text.startsWith("T") || text.startsWith("E") || text.startsWith("W")) {
			text = text.substring(1);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		
		// Hidden first on every bind so a recycled row never keeps the second line of an earlier
		// item; only the "TT" branch shows it again.
		holder.secondaryText.setVisibility(View.GONE);
		// Segments split by "&#&" are styled separately: the first one stands out
		String[] parts = text.split("&#&");
		// For "foo&#&bar&#&baz" there are three parts: "foo" gets the orange color and normal
		// content size, while "bar" and "baz" get the small text color and small size.
		if (parts.length != 1) {
			int[] colorIds = new int[parts.length];
			colorIds[0] = this.activity.getResources().getColor(R.color.color_orange);
			for (int i = 1; i < colorIds.length; i++) {
				colorIds[i] = this.activity.getResources().getColor(R.color.text_small);
			}
			
			int[] textSizes = new int[parts.length];
			textSizes[0] = (int) this.activity.getResources().getDimension(R.dimen.listview_content);
			// colorIds.length equals parts.length, so this loop fills every text size after the
			// first.
			for (int i = 1; i < colorIds.length; i++) {
				textSizes[i] = (int) this.activity.getResources().getDimension(R.dimen.listview_content_small);
			}
			
			AppUtils.setStyledText(holder.primaryText, parts, colorIds, textSizes);
		} else {

			// Without "&#&", "xTTy" yields "x" as the primary line and "y" as the visible second
			// line; "xTT" yields only "x" because split drops trailing empty strings, and three or
			// more parts show only the first.
			parts = text.split("TT");
			// Color and size are set here on every bind, since the same TextView may have been
			// styled by the other branch for an earlier item.
			holder.primaryText.setTextColor(this.activity.getResources().getColor(R.color.color_orange));
			holder.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.activity.getResources().getDimension(R.dimen.listview_content));
			holder.primaryText.setText(parts[0]);

			if (parts.length == 2) {
				holder.secondaryText.setVisibility(View.VISIBLE);
				holder.secondaryText.setText(parts[1]);
			}
		}
		
		return convertView;
	}
}
