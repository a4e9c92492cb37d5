/*
 * Builds and shows a dialog with a photo gallery sized to the shorter screen side, plus previous,
 * next and close buttons. The arrow buttons move the selection through their click listeners.
 * ArrowStateListener updates their enabled state as the selection changes.
 */
package com.ht.ShakeMovie.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.adapter.StillPhotoAdapter;

import java.util.ArrayList;

public final class GalleryDialog {
    /**
     * Displays a gallery dialog.
     * @param context calling activity.
     * @param photos items shown in the gallery.
     * @param index initial visible index.
     * @param source passed on to the adapter.
     * @return an instance of the displayed dialog.
     */
    public static Dialog showGallery(Activity context, ArrayList photos, int index, String source) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int size = Math.min(metrics.widthPixels, metrics.heightPixels);
        Dialog dialog = new Dialog(context, R.style.GalleryDialog);
        RelativeLayout content = (RelativeLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_gallery, null);
        Gallery gallery = (Gallery)content.findViewById(R.id.photoGallery);
        StillPhotoAdapter adapter = new StillPhotoAdapter(context, source);
        // Subtracts the left padding twice, since the shift by one doubles it. A 720-pixel side
        // with 20 padding gives 680, and the height becomes 680 * 2 / 3 = 453 after integer
        // division.
        size -= gallery.getPaddingLeft()<< 1;
        adapter.setSize(size, size * 2 / 3);
        // The adapter is attached before its items are set, and the selection is set only after
        // the items exist, so index refers to a loaded position.
        gallery.setAdapter(adapter);
        adapter.setItems(photos);
        gallery.setSelection(index);
        ImageButton prev = (ImageButton)content.findViewById(R.id.preBtn);
        ImageButton next = (ImageButton)content.findViewById(R.id.nextBtn);
        ((ImageButton)content.findViewById(R.id.closeBtn)).setOnClickListener(new DismissClickListener(dialog));
        gallery.setOnItemSelectedListener(new ArrowStateListener(prev, gallery, next));
        prev.setOnClickListener(new PrevClickListener(gallery));
        next.setOnClickListener(new NextClickListener(gallery));
        dialog.onWindowAttributesChanged(dialog.getWindow().getAttributes());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
