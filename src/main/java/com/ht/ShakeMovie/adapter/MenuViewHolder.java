/*
 * Caches a menu row's icon and label for reuse.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuViewHolder {
	ImageView iconView;
	TextView labelView;
}
