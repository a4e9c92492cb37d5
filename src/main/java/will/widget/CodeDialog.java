/*
 * Builds a one-field dialog in code: a single-line EditText and a confirm button stacked
 * vertically inside an AlertDialog. The button's listener receives the callback, the field and the
 * dialog. The keyboard request is posted to the caller's handler, which runs it after the dialog
 * has appeared.
 */
package will.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a code, pre-filled with the current one; the confirm button hands the text to the
 * callback. The handler brings up the keyboard once the dialog shows.
 */
public final class CodeDialog {

	public static Dialog show(final Context context, Handler handler, String currentCode, InputCallback callback) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(context);
		input.setSingleLine(true);
		if (currentCode != null)
			input.setText(currentCode);
		Button ok = new Button(context);
		ok.setText("确定");
		layout.addView(input);
		layout.addView(ok);

		// The dialog is shown before the listener is attached because the listener needs the
		// Dialog that show returns.
		Dialog dialog = new AlertDialog.Builder(context).setTitle("兑换码").setView(layout).show();
		ok.setOnClickListener(new InputDialogClickListener(callback, input, dialog));

		input.requestFocus();
		// The 200 ms delay lets the window appear first; a keyboard request made before the field
		// sits in a shown window can have no effect.
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.showSoftInput(input, 0);
			}
		}, 200);
		return dialog;
	}
}
