/*
 * Dismisses the dialog it was built with on any click; GalleryDialog attaches it to its close
 * button.
 */
package com.ht.ShakeMovie.popup;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
