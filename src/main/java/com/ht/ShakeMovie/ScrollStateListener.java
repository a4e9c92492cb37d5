/*
 * Allows the header to expand only while the list's first item is the top visible row;
 * scroll-state changes are ignored.
 */
package com.ht.ShakeMovie;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
    final TaoPiaoActivity activity;

    ScrollStateListener(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    // 滚动条滚动状态
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    // 滚动条监听
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. a firstVisibleItem of 0 sets true and 3 sets false.
        this.activity.expandAllowed =
 firstVisibleItem == 0;
    }
}
