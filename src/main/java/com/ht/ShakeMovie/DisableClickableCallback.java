package com.ht.ShakeMovie;

import will.widget.OnOpenListener;

final class DisableClickableCallback implements OnOpenListener {
    final TaoPiaoActivity activity;

    DisableClickableCallback(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    // 打开抽屉
    @Override
    public final void onOpen() {
        // The backdrop takes the taps outside the open drawer (clickOutofFilterDrawer).
        this.activity.layoutBackdrop.setClickable(true);
        this.activity.filterDrawer.setClickable(true);
    }
}
