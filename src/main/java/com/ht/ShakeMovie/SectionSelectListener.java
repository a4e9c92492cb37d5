/*
 * Treats the picked dialog item as a section index, asks the adapter's section indexer for that
 * section's list position, and moves the cinema list there.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class SectionSelectListener implements DialogInterface.OnClickListener {
    final MovieInfoAcivity activity;

    SectionSelectListener(MovieInfoAcivity movieInfoActivity) {
        this.activity = movieInfoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int index = this.activity.listAdapter.getSectionIndexer().getPositionForSection(which);
        this.activity.cinemaListView.setSelection(index);
    }
}
