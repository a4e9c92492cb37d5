/*
 * AlertDialog's item list dismisses itself on a tap, so the listener receives only the zero-based
 * index; the shown Dialog is returned so the caller can close it sooner.
 */
package will.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled list of items; a click closes it and reports the index.
 */
public final class ListDialog {

	public static Dialog show(Context context, String title, String[] items, final OnChoiceListener listener) {
		return new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onChoice(which);
					}
				}).show();
	}
}
