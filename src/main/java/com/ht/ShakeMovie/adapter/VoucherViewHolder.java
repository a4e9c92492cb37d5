/*
 * Caches the four text views of one voucher row for reuse.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.TextView;

final class VoucherViewHolder {
	TextView cinemaText;
	TextView nameText;
	TextView codeText;
	TextView detailText;
}
