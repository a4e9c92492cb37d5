/*
 * Closes the movie intro overlay on any click through PopupOverlay.hide.
 */
package com.ht.ShakeMovie.popup;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        PopupOverlay.hide();
    }
}
