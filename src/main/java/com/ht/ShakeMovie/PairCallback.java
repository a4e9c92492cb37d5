package com.ht.ShakeMovie;

import will.widget.RangeListener;

final class PairCallback implements RangeListener {
    final TaoPiaoActivity activity;

    PairCallback(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRangeChanged(Object obj, Object obj2) {
        // Both values must be Integers or the casts throw.
        Integer min = (Integer) obj;
        Integer max = (Integer) obj2;
        this.activity.priceMin = min;
        this.activity.priceMax = max;
    }
}
