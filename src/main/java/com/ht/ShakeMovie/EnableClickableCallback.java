package com.ht.ShakeMovie;

import will.widget.OnCloseListener;

final class EnableClickableCallback implements OnCloseListener {
    final TaoPiaoActivity activity;

    EnableClickableCallback(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    // 关闭抽屉
    @Override
    public final void onClose() {
        // Restores clicks that were turned off while the drawer was open.
        this.activity.layoutBackdrop.setClickable(true);
        this.activity.filterDrawer.setClickable(true);
    }
}
