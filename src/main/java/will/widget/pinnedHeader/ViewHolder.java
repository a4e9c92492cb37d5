/*
 * Row view cache holding the label view and the row's layout type.
 */
package will.widget.pinnedHeader;

import android.widget.TextView;

final class ViewHolder {
	TextView label;
	int itemType;

	ViewHolder() {

	}
}
