/*
 * Caches a numbered row's index and content text views.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.TextView;

final class NumberedViewHolder {
	TextView indexText;
	TextView contentText;
}
