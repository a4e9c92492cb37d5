/*
 * On click, reads the EditText's text through AppUtils.getText, passes it to the callback and then
 * dismisses the dialog. With a null callback the click does nothing and the dialog stays open.
 */
package will.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import will.util.AppUtils;

final class InputDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final InputCallback callback;
	private final EditText input;

	InputDialogClickListener(InputCallback callback, EditText input, Dialog dialog) {
		this.callback = callback;
		this.input = input;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (callback != null) {
			callback.submit(AppUtils.getText(input));
			dialog.dismiss();
		}
	}
}
