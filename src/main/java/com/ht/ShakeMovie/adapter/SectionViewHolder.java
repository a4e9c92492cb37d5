/*
 * Caches a sectioned row's item text, check icon, header layout and header title.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SectionViewHolder {
	TextView itemText;
	ImageView checkIcon;
	RelativeLayout sectionLayout;
	TextView sectionTitle;
}
