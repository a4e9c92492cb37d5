/*
 * Shows the register activity's next button only while the compound button is checked.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.CompoundButton;

final class RegisterCheckedListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final UserRegisterActivity activity;

	RegisterCheckedListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		int visibility;
		if (isChecked)
			visibility = View.VISIBLE;
		else
			visibility = View.GONE;
		// GONE rather than INVISIBLE, so an unchecked box also frees the button's layout space.
		activity.nextButton.setVisibility(visibility);
	}
}
