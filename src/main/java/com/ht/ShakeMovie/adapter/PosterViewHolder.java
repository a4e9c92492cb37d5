/*
 * Holds the one icon view of a PosterAdapter cell.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageView;

final class PosterViewHolder {
	ImageView seatView;
}
