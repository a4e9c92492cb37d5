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
        // The closed drawer and its backdrop let touches through to the list again.
        this.activity.layoutBackdrop.setClickable(false);
        this.activity.filterDrawer.setClickable(false);
    }
}
