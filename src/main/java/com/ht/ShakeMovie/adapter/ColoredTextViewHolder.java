/*
 * Caches a colored-text row's icon and two text views for reuse.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ColoredTextViewHolder {
	ImageView iconView;
	TextView primaryText;
	TextView secondaryText;
}
