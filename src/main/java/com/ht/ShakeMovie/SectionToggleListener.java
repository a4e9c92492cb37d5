package com.ht.ShakeMovie;

import will.widget.pinnedHeader.ScrollListener;

final class SectionToggleListener
        implements ScrollListener {
    final MovieInfoAcivity activity;

    SectionToggleListener(MovieInfoAcivity movieInfoActivity) {
        this.activity = movieInfoActivity;
    }

    @Override
    public final void onTopChanged(boolean atTop) {
        // The at-top state is stored in listAtTop on each change.
        this.activity.listAtTop = atTop;
    }
}
