/*
 * Caches the icon, progress bar and remote image of one grid cell.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import will.widget.RemoteImageView;

final class ImageViewHolder {
	ImageView icon;
	ProgressBar progress;
	RemoteImageView image;
}
