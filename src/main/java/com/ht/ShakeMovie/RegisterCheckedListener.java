package com.ht.ShakeMovie;

import android.widget.CompoundButton;

final class RegisterCheckedListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final UserRegisterActivity activity;

	RegisterCheckedListener(UserRegisterActivity userregisteractivity) {
		activity = userregisteractivity;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean isChecked) {
		byte visibility;
		if (isChecked)
			visibility = 0;
		else
			visibility = 8;
		activity.nextButton.setVisibility(visibility);
	}
}
