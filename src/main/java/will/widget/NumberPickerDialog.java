/*
 * Builds a NumberPicker over the option strings and shows it in an AlertDialog. Confirming hands
 * the picker's current index, not the button id, to selectListener. The negative button and the
 * back key both end in cancelListener.
 */
package will.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Lets the user pick one of the given strings; the chosen index goes to the select listener.
 */
public final class NumberPickerDialog {

	public static Dialog show(Context context, String[] options, int selected,
			final DialogInterface.OnClickListener selectListener, DialogInterface.OnCancelListener cancelListener) {
		final NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		// options needs at least one entry; the selectable values are the indexes 0 to length - 1.
		picker.setMaxValue(options.length - 1);
		picker.setDisplayedValues(options);
		picker.setWrapSelectorWheel(false);
		picker.setValue(selected);

		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setView(picker);
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The which argument of the positive button is replaced by the picked index before
				// it is passed on.
				selectListener.onClick(dialog, picker.getValue());
			}
		});
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling rather than dismissing routes this button through the same
				// OnCancelListener as the back key.
				dialog.cancel();
			}
		});
		b.setOnCancelListener(cancelListener);
		return b.show();
	}
}
