/*
 * Copies a range selector's bounds into the activity's priceMin and priceMax; both values must be
 * Integers or the casts throw.
 */
package com.ht.ShakeMovie;

import will.widget.RangeListener;

final class PairCallback implements RangeListener {
    final TaoPiaoActivity activity;

    PairCallback(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRangeChanged(Object minValue, Object maxValue) {
        this.activity.priceMin = (Integer) minValue;
        this.activity.priceMax = (Integer) maxValue;
    }
}
