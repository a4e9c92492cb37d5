/*
 * Holds a movie row's poster and its seven text views for reuse across recycled rows.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.TextView;

import will.widget.RemoteImageView;

final class MovieViewHolder {
	RemoteImageView posterImage;
	TextView titleText;
	TextView ratingText;
	TextView durationText;
	TextView castText;
	TextView dateText;
	TextView summaryText;
	TextView tagText;
}
