/*
 * Adapter that shows an optional header row, one row per section label and an optional footer row.
 * itemTypes stores a layout index per row, which selects the entry in layoutIds to inflate and
 * decides whether a recycled view can be reused. Rows default to type 0. When a header row is
 * present it is disabled.
 */
package will.widget.pinnedHeader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.ShakeMovie.R;

import java.util.ArrayList;
import java.util.List;

public final class SectionHeaderAdapter extends BaseAdapter {
	int[] layoutIds;
	private Context context;
	private List items = new ArrayList();
	private int[] itemTypes;

	public SectionHeaderAdapter(Context context, String header,
			String[] sections, String footer) {
		this.context = context;
		layoutIds = new int[] { R.layout.pinned_section_item, R.layout.pinned_section_header, R.layout.pinned_section_extra,
				R.layout.pinned_section_footer };
		// At most length + 2 rows exist (header, sections, footer), so this array always has room.
		itemTypes = new int[sections.length + 3];
		if ((header != null) && (!"".equals(header))) {
			items.add(header);
			itemTypes[0] = ITEM_TYPE_SECTION_HEADER;
		}
		for (String section : sections) {
			items.add(section);
		}
		if ((footer != null) && (!"".equals(footer))) {
			// The footer type is stored at the current size, which is the footer's own position.
			// For example, a header and 4 sections put it at position 5.
			itemTypes[items.size()] = 3;
			items.add(footer);
		}

	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int itemType = itemTypes[position];
		ViewHolder holder;
		if ((convertView == null)
				|| (((ViewHolder) convertView.getTag()).itemType != itemType)) {
			convertView = View.inflate(this.context, layoutIds[itemType], null);
			holder = new ViewHolder();
			holder.label = ((TextView) convertView.findViewById(R.id.cat_name));
			holder.itemType = itemType;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText((CharSequence) items.get(position));
		return convertView;
	}

	public final boolean isEnabled(int position) {
		if ((position != 0) || (this.itemTypes[0] != ITEM_TYPE_SECTION_HEADER))
			return super.isEnabled(position);
		// Position 0 is disabled only when it holds the header row.
		return false;
	}

	private static final int ITEM_TYPE_SECTION_HEADER = 1;
}
