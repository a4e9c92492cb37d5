/*
 * Jumps TaoPiaoActivity's list to a section picked from a dialog, which relies on the dialog's
 * items being in section order.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class TicketSectionSelectListener implements DialogInterface.OnClickListener {
    final TaoPiaoActivity activity;

    TicketSectionSelectListener(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // Treats the dialog's item index as a section index and jumps to that section's first row.
        this.activity.listView.setSelection(this.activity.ticketAdapter.getSectionIndexer().getPositionForSection(i));
    }
}
