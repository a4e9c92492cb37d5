/*
 * Advances the gallery one position with animation, stopping at the last item; the selected item
 * id is used as the position.
 */
package com.ht.ShakeMovie.popup;

import android.view.View;
import android.widget.Gallery;

final class NextClickListener implements View.OnClickListener {
    private final Gallery gallery;

    NextClickListener(Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View view) {
        if (this.gallery.getSelectedItemId() < this.gallery.getCount() - 1) {
            this.gallery.setSelection((int)this.gallery.getSelectedItemId() + 1, true);
        }
    }
}
