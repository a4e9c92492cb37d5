/*
 * Caches the check button, icon and label of one choice row for reuse.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class ChoiceViewHolder {
	ImageButton button;
	ImageView image;
	TextView label;
}
