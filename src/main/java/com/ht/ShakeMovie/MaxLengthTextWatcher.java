package com.ht.ShakeMovie;

import android.text.Editable;
import android.text.TextWatcher;

import will.util.StringUtils;

final class MaxLengthTextWatcher
        implements TextWatcher {
    final MoreShareActivity activity;

    MaxLengthTextWatcher(MoreShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String str = editable.toString();
        int surplus = StringUtils.textWidth(str.toString());
        // Width is counted in halves, rounded up. Width 7 gives count 4.
        int count = surplus / 2 + surplus % 2;
        int i = this.activity.maxLength - count;


        // Over the limit, the end is trimmed by -i*2 - width%2 units. Example: maxLength 3, width
        // 9 gives count 5, i = -2, and trims 3 units.
        if ((!StringUtils.isBlank(str)) && (i < 0)) {
            int newcount = str.length();
            // Drop characters from the end until the text fits the limit
            for (int j = 0; j < -i * 2 - surplus % 2; j += StringUtils.charWidth(str.charAt(newcount))) {
                newcount -= 1;
            }
            str = str.substring(0, newcount);
            // setText fires this watcher again. The trimmed text fits, so no second trim follows.
            this.activity.contentEdit.setText(str);

        }

    }

    @Override
    public final void beforeTextChanged(CharSequence text,
                                        int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
