/*
 * Per-header cache of the title view, its original text colours and its background, stored as the
 * header view's tag.
 */
package will.widget.pinnedHeader;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

final class HeaderViewHolder {
	public TextView title;
	public ColorStateList defaultColors;
	public Drawable background;

	HeaderViewHolder() {

	}
}
