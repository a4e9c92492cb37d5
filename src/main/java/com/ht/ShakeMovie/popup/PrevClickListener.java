/*
 * Moves the gallery back one position with animation, doing nothing when the selected item id is
 * already 0.
 */
package com.ht.ShakeMovie.popup;

import android.view.View;
import android.widget.Gallery;

final class PrevClickListener implements View.OnClickListener {
    private final Gallery gallery;

    PrevClickListener(Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View view) {
        if (this.gallery.getSelectedItemId() > 0) {
            this.gallery.setSelection((int)this.gallery.getSelectedItemId() - 1, true);
        }
    }
}
