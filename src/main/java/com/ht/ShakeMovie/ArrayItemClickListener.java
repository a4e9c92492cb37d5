/*
 * Dials the phone number picked from a list of strings, after PhoneNumberParser cleans it.
 */
package com.ht.ShakeMovie;

import android.content.Context;

import will.util.AppUtils;
import will.util.PhoneNumberParser;
import will.widget.OnChoiceListener;

final class ArrayItemClickListener implements OnChoiceListener {
	private final String[] items;
	private final Context context;

	ArrayItemClickListener(String[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public final void onChoice(int i) {
		// A choice index at or beyond items.length dials nothing, so indices past the array end
		// are ignored.
		if (i < items.length) {
			AppUtils.dial(context, PhoneNumberParser
					.cleanPhoneNumber(items[i], true));
		}
	}
}
