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
        // Blocks clicks behind the drawer until onClose restores them.
        this.activity.layoutBackdrop.setClickable(false);
        this.activity.filterDrawer.setClickable(false);
    }
}
