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
        String text = editable.toString();
        int width = StringUtils.textWidth(text);
        // Width is counted in halves, rounded up. Width 7 gives count 4.
        int count = width / 2 + width % 2;
        int remaining = this.activity.maxLength - count;


        // Over the limit, the end is trimmed by -remaining*2 - width%2 units. Example: maxLength 3, width
        // 9 gives count 5, remaining = -2, and trims 3 units.
        if ((!StringUtils.isBlank(text)) && (remaining < 0)) {
            int end = text.length();
            // Drop characters from the end until the text fits the limit
            for (int j = 0; j < -remaining * 2 - width % 2; j += StringUtils.charWidth(text.charAt(end))) {
                end -= 1;
            }
            text = text.substring(0, end);
            // setText fires this watcher again. The trimmed text fits, so no second trim follows.
            this.activity.contentEdit.setText(text);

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
