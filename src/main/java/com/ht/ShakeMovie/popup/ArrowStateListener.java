/*
 * Keeps the gallery's previous and next arrow buttons in step with the selected position,
 * disabling and dimming whichever one points past an end. GalleryDialog attaches it as the
 * gallery's item-selected listener.
 */
package com.ht.ShakeMovie.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;

final class ArrowStateListener implements AdapterView.OnItemSelectedListener {
    private final Gallery gallery;
    private final ImageButton nextButton;
    private final ImageButton prevButton;

    ArrowStateListener(ImageButton prevButton, Gallery gallery, ImageButton nextButton) {
        this.prevButton = prevButton;
        this.gallery = gallery;
        this.nextButton = nextButton;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Disabled arrows are drawn at alpha 100 of 255 and enabled ones at the full 255; position
        // 0 disables only the previous button.
        if (position == 0) {
            this.prevButton.setEnabled(false);
            this.prevButton.getBackground().setAlpha(100);
            this.nextButton.setEnabled(true);
            this.nextButton.getBackground().setAlpha(255);
        } else if (position == this.gallery.getCount() - 1) {
            // Reached when the position is count - 1: with 5 items, position 4 disables next.
            this.nextButton.setEnabled(false);
            this.nextButton.getBackground().setAlpha(100);
            this.prevButton.setEnabled(true);
            this.prevButton.getBackground().setAlpha(255);
        }else{
            this.prevButton.setEnabled(true);
            this.nextButton.setEnabled(true);
            this.prevButton.getBackground().setAlpha(255);
            this.nextButton.getBackground().setAlpha(255);
        }
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
