/*
 * Login and register entry screen whose bottom navigation buttons are disabled; on login it drops
 * the bookmarked cinema cache, opens the home screen and finishes.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ht.ShakeMovie.api.MovieApi;

/**
 * 登录注册入口
 */
public class UserHomeActivity extends UserBaseLogonActivity {
	private LinearLayout navLayout;

	@Override
	public final void onLoggedIn() {
		// The shared list is emptied as well as dropped, so any other holder of the same list also
		// sees it empty.
		if (MovieApi.bookmarkedCinemas != null) {
			MovieApi.bookmarkedCinemas.clear();
			MovieApi.bookmarkedCinemas = null;
		}

		Navigator.openHomeTop(this);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_userhome);
		this.initTitleBar();
		this.navLayout = (LinearLayout) this
				.findViewById(R.id.relate_layout_bottom);

		// 禁用底部导航按钮
		for (int i = 0; i < navLayout.getChildCount(); i++) {
			View child = navLayout.getChildAt(i);
			if (child instanceof ImageButton)
				((ImageButton) child)
						.setEnabled(false);
		}
	}
}
