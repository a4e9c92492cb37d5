/*
 * Base for user screens: touches on the content layout go to ActivityTouchListener, and going back
 * first takes focus off input fields and hides the keyboard. It closes with RESULT_OK when the
 * screen it started with request code 0 returns RESULT_OK.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import will.util.AppUtils;

public class UserBaseActivity extends BaseActivity {
	protected final void clearFocus() {
		if (contentLayout != null) {
			// A focusable layout can take focus away from any text field before the keyboard is
			// hidden.
			contentLayout.setFocusable(true);
			contentLayout.setFocusableInTouchMode(true);
			contentLayout.requestFocus();
		}
		AppUtils.hideKeyboard(this);
	}

	@Override
	public void clickBtnBack(View v) {
		this.clearFocus();
		super.clickBtnBack(v);
	}

	protected LinearLayout contentLayout;
	private View.OnTouchListener touchListener = new ActivityTouchListener(
			this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0
				&& resultCode == RESULT_OK) {
			this.setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing or non-LinearLayout layout_content is tolerated; the touch listener is then
		// not attached.
		try {
			this.contentLayout = (LinearLayout) findViewById(R.id.layout_content);
			this.contentLayout
					.setOnTouchListener(this.touchListener);
		} catch (Exception e) {
		}
	}
}
