package com.ht.ShakeMovie;

import android.widget.CompoundButton;

final class RegisterCheckedListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final UserRegisterActivity activity;

	RegisterCheckedListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		byte visibility;
		if (isChecked)
			visibility = 0;
		else
			visibility = 8;
		activity.nextButton.setVisibility(visibility);
	}
}
